/*
 * Describes how certificates are trusted: a Source (system store, pins or a bundled asset), a
 * Depth (leaf only or full chain) and a strict flag, all final and set once. Each subclass fixes
 * the source: CertificateTrustSpecs and P12TrustSpecs name a local asset, the P12 form adding a
 * password, PinTrustSpecs uses pins and SystemTrustSpecs the system store. Four final subclasses
 * expose a shared INSTANCE with preset values.
 */
package com.lanrilor.solleno;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TrustSpecs {
   public final TrustSpecs.Depth depth;
   public final TrustSpecs.Source source;
   public final boolean strict;

   public TrustSpecs(TrustSpecs.Source source, TrustSpecs.Depth depth, boolean strict) {
      this.source = source;
      this.depth = depth;
      this.strict = strict;
   }

   // Overload taking Kotlin's default-constructor marker.
   public TrustSpecs(TrustSpecs.Source source, TrustSpecs.Depth depth, boolean strict, DefaultConstructorMarker marker) {
      this(source, depth, strict);
   }

   public final TrustSpecs.Depth getDepth() {
      return this.depth;
   }

   public final TrustSpecs.Source getSource() {
      return this.source;
   }

   public final boolean getStrict() {
      return this.strict;
   }

   public static enum Source {
      SYSTEM,
      PIN,
      LOCAL_ASSET;
   }

   public static enum Depth {
      LEAF,
      CHAIN;
   }

   /**
    * Preset: P12 asset checked at leaf depth, not strict.
    */
   public static final class AutoDiscoveryTrustSpecs extends TrustSpecs.P12TrustSpecs {
      public static final TrustSpecs.AutoDiscoveryTrustSpecs INSTANCE = new TrustSpecs.AutoDiscoveryTrustSpecs();

      public AutoDiscoveryTrustSpecs() {
         super("AutoDiscoveryTrust.p12", "P12_PASSWORD_PLACEHOLDER", TrustSpecs.Depth.LEAF, false);
      }
   }

   /**
    * Source is always LOCAL_ASSET whatever the caller passes; only the asset name, depth and
    * strictness vary.
    */
   public static class CertificateTrustSpecs extends TrustSpecs {
      public final String assetId;

      public CertificateTrustSpecs(String assetId, TrustSpecs.Depth depth, boolean strict) {
         super(TrustSpecs.Source.LOCAL_ASSET, depth, strict, (DefaultConstructorMarker)null);
         this.assetId = assetId;
      }

      public final String getAssetId() {
         return this.assetId;
      }
   }

   /**
    * Like CertificateTrustSpecs but the asset is a P12 store that needs the password.
    */
   public static class P12TrustSpecs extends TrustSpecs {
      public final String assetId;
      public final String password;

      public P12TrustSpecs(String assetId, String password, TrustSpecs.Depth depth, boolean strict) {
         super(TrustSpecs.Source.LOCAL_ASSET, depth, strict, (DefaultConstructorMarker)null);
         this.assetId = assetId;
         this.password = password;
      }

      public final String getAssetId() {
         return this.assetId;
      }

      public final String getPassword() {
         return this.password;
      }
   }

   public static class PinTrustSpecs extends TrustSpecs {
      public PinTrustSpecs(TrustSpecs.Depth depth, boolean strict) {
         super(TrustSpecs.Source.PIN, depth, strict, (DefaultConstructorMarker)null);
      }
   }

   /**
    * Preset: pins checked at leaf depth, not strict.
    */
   public static final class DefaultPinTrustSpecs extends TrustSpecs.PinTrustSpecs {
      public static final TrustSpecs.DefaultPinTrustSpecs INSTANCE = new TrustSpecs.DefaultPinTrustSpecs();

      public DefaultPinTrustSpecs() {
         super(TrustSpecs.Depth.LEAF, false);
      }
   }

   /**
    * Among the four presets, this is the only strict one; it checks the whole chain against the
    * bundled root certificate.
    */
   public static final class RootCertTrustSpecs extends TrustSpecs.CertificateTrustSpecs {
      public static final TrustSpecs.RootCertTrustSpecs INSTANCE = new TrustSpecs.RootCertTrustSpecs();

      public RootCertTrustSpecs() {
         super("AWTrustServiceRoot.cer", TrustSpecs.Depth.CHAIN, true);
      }
   }

   /**
    * Preset: system store, whole chain, not strict, no asset.
    */
   public static final class SystemTrustSpecs extends TrustSpecs {
      public static final TrustSpecs.SystemTrustSpecs INSTANCE = new TrustSpecs.SystemTrustSpecs();

      public SystemTrustSpecs() {
         super(TrustSpecs.Source.SYSTEM, TrustSpecs.Depth.CHAIN, false, (DefaultConstructorMarker)null);
      }
   }
}
