/*
 * Maps a deferrer id to a new DeferralTracker whose tag selects the preference keys that it reads
 * and writes.
 */
package app.deferral.tracking;

import app.config.ConfigurationManager;

import kotlin.jvm.internal.Intrinsics;

public final class DeferralTrackerFactory {
   public static final DeferralTrackerFactory INSTANCE = new DeferralTrackerFactory();

   public final DeferralTracker createTracker(int deferrerId, ConfigurationManager configurationManager) {
      Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");

      DeferralTracker tracker;
      // Only ids 1, 2 and 3 are accepted, and any other id throws UnsupportedOperationException.
      // Each call builds a fresh tracker, but trackers with the same tag share their stored state
      // through the configuration manager.
      switch(deferrerId) {
      case 1:
         tracker = new DeferralTracker("DeferralTracking.Beacon", configurationManager);
         break;
      case 2:
         tracker = new DeferralTracker("DeferralTracking.Commands", configurationManager);
         break;
      case 3:
         tracker = new DeferralTracker("DeferralTracking.Samples", configurationManager);
         break;
      default:
         throw new UnsupportedOperationException("Deferral user not registered or enlisted!");
      }

      return tracker;
   }
}
