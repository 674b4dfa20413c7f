/*
 * Presents SingleStateTracker's setter bookkeeping in deferral terms. Adding or removing a
 * deferrer id adds or removes that id as a setter, and isDeferred is true while the stored setter
 * count for this tracker's tag is above zero.
 */
package app.deferral.tracking;

import app.config.ConfigurationManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeferralTracker extends SingleStateTracker {
   static {
      new DeferralTracker.Companion(null);
   }

   public final void addDeferrer(int deferrerId) {
      super.addSetter(deferrerId);
   }

   public final void removeDeferrer(int deferrerId) {
      super.removeSetter(deferrerId);
   }

   public final boolean isDeferred() {
      return super.isStateSet();
   }

   public DeferralTracker(String trackingUserTag, ConfigurationManager configurationManager) {
      super(trackingUserTag, configurationManager);
      // The superclass constructor has already run the same null checks, so these checks repeat
      // them.
      Intrinsics.checkParameterIsNotNull(trackingUserTag, "trackingUserTag");
      Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
