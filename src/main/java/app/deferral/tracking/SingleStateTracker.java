/*
 * Records which setter ids have turned one state on, using two integer preferences keyed by the
 * tracking tag: a count and a bit mask. addSetter and removeSetter read both values, change them
 * only when the id's bit is absent or present respectively, write them back and log the result.
 * isStateSet reads only the count. Instances cache nothing, so trackers built with the same tag
 * and configuration manager see each other's changes.
 */
package app.deferral.tracking;

import androidx.annotation.VisibleForTesting;

import app.config.ConfigurationManager;
import app.credential.logging.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public class SingleStateTracker {
   public final String trackingUserTag;
   public final ConfigurationManager configurationManager;

   static {
      new SingleStateTracker.Companion(null);
   }

   // Each setter id owns one bit of the stored id mask.
   @VisibleForTesting(
      otherwise = 4
   )
   public final boolean isStateSetBy(int setterId) {
      int setterIds = this.getSetterIds();
      // For setter id 2 the bit is 0b100, so with stored ids 0b101 the AND gives 4 and the result
      // is true.
      return (1 << setterId & setterIds) > 0;
   }

   @VisibleForTesting(
      otherwise = 4
   )
   public final void addSetter(int newSetterId) {
      int settingCount = this.getSetterCount();
      int setterIds = this.getSetterIds();
      // A repeated add for the same id leaves both stored values unchanged, but it still logs the
      // current count and mask.
      if (!this.isStateSetBy(newSetterId)) {
         ++settingCount;
         setterIds |= 1 << newSetterId;
         // The count and the mask are two separate preferences, written one after the other, count
         // first.
         this.configurationManager.setIntPrefAlt(this.getCountKey(), settingCount);
         this.configurationManager.setIntPrefAlt(this.getIdsKey(), setterIds);
         Logger.info("SingleStateTracker", "Adding setter for " + this.trackingUserTag);
      }

      this.logCount(String.valueOf(this.trackingUserTag), settingCount, setterIds);
   }

   @VisibleForTesting(
      otherwise = 4
   )
   public final void removeSetter(int oldSetterId) {
      int settingCount = this.getSetterCount();
      int setterIds = this.getSetterIds();
      // Removing an id that was never added, or removing it twice, leaves the count and the mask
      // unchanged.
      if (this.isStateSetBy(oldSetterId)) {
         --settingCount;
         setterIds &= ~(1 << oldSetterId);
         this.configurationManager.setIntPrefAlt(this.getCountKey(), settingCount);
         this.configurationManager.setIntPrefAlt(this.getIdsKey(), setterIds);
         Logger.info("SingleStateTracker", "Removing setter for " + this.trackingUserTag);
      }

      this.logCount(String.valueOf(this.trackingUserTag), settingCount, setterIds);
   }

   @VisibleForTesting(
      otherwise = 4
   )
   public final int getSetterCount() {
      // A missing preference reads as 0, so a new tag starts with no setters.
      return this.configurationManager.getIntPrefOrDefault(this.getCountKey(), 0);
   }

   @VisibleForTesting(
      otherwise = 4
   )
   public final int getSetterIds() {
      return this.configurationManager.getIntPrefOrDefault(this.getIdsKey(), 0);
   }

   @VisibleForTesting(
      otherwise = 4
   )
   public final boolean isStateSet() {
      // This decides from the count alone and ignores the mask, so the count and the mask have to
      // stay in step for the result to match the ids.
      return this.configurationManager.getIntPrefOrDefault(this.getCountKey(), 0) > 0;
   }

   public final ConfigurationManager getConfigurationManager() {
      return this.configurationManager;
   }

   public final void logCount(String msg, int count, int id) {
      StringBuilder logString = new StringBuilder();
      logString.append(msg);
      logString.append(". ");
      logString.append("set count ");
      logString.append(count);
      logString.append(" ids: ");
      // The mask is logged in base 2. For example, ids 1 and 3 give mask 10, which prints as
      // "1010".
      int radix = 2;
      CharsKt.checkRadix(radix);
      String binaryIds = Integer.toString(id, radix);
      Intrinsics.checkExpressionValueIsNotNull(binaryIds, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
      logString.append(binaryIds);
      String message = logString.toString();
      Logger.info("SingleStateTracker", message);
   }

   /**
    * For the tag "DeferralTracking.Beacon" the keys are "DeferralTracking.Beacon.Count" and
    * "DeferralTracking.Beacon.Ids".
    */
   public final String getCountKey() {
      return this.trackingUserTag + ".Count";
   }

   public final String getIdsKey() {
      return this.trackingUserTag + ".Ids";
   }

   public SingleStateTracker(String trackingUserTag, ConfigurationManager configurationManager) {
      Intrinsics.checkParameterIsNotNull(trackingUserTag, "trackingUserTag");
      Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
      this.trackingUserTag = trackingUserTag;
      this.configurationManager = configurationManager;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
