package com.lanrilor.solleno;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
        mv = {1, 1, 16},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\t\u000f\u0010\u0011\u0012\u0013\u0014\u0015\u0016\u0017B!\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u0082\u0001\u0004\u0018\u0019\u001a\u001b\u00a8\u0006\u001c"},
        d2 = {"Lcom/lanrilor/solleno/TrustSpecs;", "", "source", "Lcom/lanrilor/solleno/TrustSpecs$Source;", "depth", "Lcom/lanrilor/solleno/TrustSpecs$Depth;", "strict", "", "(Lcom/lanrilor/solleno/TrustSpecs$Source;Lcom/lanrilor/solleno/TrustSpecs$Depth;Z)V", "getDepth", "()Lcom/lanrilor/solleno/TrustSpecs$Depth;", "getSource", "()Lcom/lanrilor/solleno/TrustSpecs$Source;", "getStrict", "()Z", "AutoDiscoveryTrustSpecs", "CertificateTrustSpecs", "DefaultPinTrustSpecs", "Depth", "P12TrustSpecs", "PinTrustSpecs", "Source", "SystemTrustSpecs", "TrustServicesTrustSpecs", "Lcom/lanrilor/solleno/TrustSpecs$P12TrustSpecs;", "Lcom/lanrilor/solleno/TrustSpecs$CertificateTrustSpecs;", "Lcom/lanrilor/solleno/TrustSpecs$PinTrustSpecs;", "Lcom/lanrilor/solleno/TrustSpecs$SystemTrustSpecs;", "AWFramework_release"}
)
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

   @Metadata(
           mv = {1, 1, 16},
           bv = {1, 0, 3},
           k = 1,
           d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006"},
           d2 = {"Lcom/lanrilor/solleno/TrustSpecs$Source;", "", "(Ljava/lang/String;I)V", "SYSTEM", "PIN", "LOCAL_ASSET", "AWFramework_release"}
   )
   public static enum Source {
      SYSTEM,
      PIN,
      LOCAL_ASSET;
   }

   @Metadata(
           mv = {1, 1, 16},
           bv = {1, 0, 3},
           k = 1,
           d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005"},
           d2 = {"Lcom/lanrilor/solleno/TrustSpecs$Depth;", "", "(Ljava/lang/String;I)V", "LEAF", "CHAIN", "AWFramework_release"}
   )
   public static enum Depth {
      LEAF,
      CHAIN;
   }

   public static final class AutoDiscoveryTrustSpecs extends TrustSpecs.P12TrustSpecs {
      public static final TrustSpecs.AutoDiscoveryTrustSpecs INSTANCE = new TrustSpecs.AutoDiscoveryTrustSpecs();

      public AutoDiscoveryTrustSpecs() {
         super("AutoDiscoveryTrust.p12", "P12_PASSWORD_PLACEHOLDER", TrustSpecs.Depth.LEAF, false);
      }
   }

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

   public static final class DefaultPinTrustSpecs extends TrustSpecs.PinTrustSpecs {
      public static final TrustSpecs.DefaultPinTrustSpecs INSTANCE = new TrustSpecs.DefaultPinTrustSpecs();

      public DefaultPinTrustSpecs() {
         super(TrustSpecs.Depth.LEAF, false);
      }
   }

   public static final class RootCertTrustSpecs extends TrustSpecs.CertificateTrustSpecs {
      public static final TrustSpecs.RootCertTrustSpecs INSTANCE = new TrustSpecs.RootCertTrustSpecs();

      public RootCertTrustSpecs() {
         super("AWTrustServiceRoot.cer", TrustSpecs.Depth.CHAIN, true);
      }
   }

   public static final class SystemTrustSpecs extends TrustSpecs {
      public static final TrustSpecs.SystemTrustSpecs INSTANCE = new TrustSpecs.SystemTrustSpecs();

      public SystemTrustSpecs() {
         super(TrustSpecs.Source.SYSTEM, TrustSpecs.Depth.CHAIN, false, (DefaultConstructorMarker)null);
      }
   }
}
