package app.deferral.tracking;

import androidx.annotation.VisibleForTesting;

import app.config.ConfigurationManager;
import app.credential.logging.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\n\b\u0016\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0007J\b\u0010\u000f\u001a\u00020\u0003H\u0002J\b\u0010\u0010\u001a\u00020\u0003H\u0002J\b\u0010\u0011\u001a\u00020\u000eH\u0007J\b\u0010\u0012\u001a\u00020\u000eH\u0007J\b\u0010\u0013\u001a\u00020\u0014H\u0007J\u0010\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0016\u001a\u00020\u000eH\u0007J \u0010\u0017\u001a\u00020\f2\u0006\u0010\u0018\u001a\u00020\u00032\u0006\u0010\u0019\u001a\u00020\u000e2\u0006\u0010\u001a\u001a\u00020\u000eH\u0002J\u0010\u0010\u001b\u001a\u00020\f2\u0006\u0010\u001c\u001a\u00020\u000eH\u0007R\u0014\u0010\u0004\u001a\u00020\u0005X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0014\u0010\u0002\u001a\u00020\u0003X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u001e",
   d2 = {"Lcom/lanrilor/agent/utility/statetracking/SingleStateTracker;", "", "trackingUserTag", "", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "(Ljava/lang/String;Lcom/lanrilor/agent/ConfigurationManager;)V", "getConfigurationManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "getTrackingUserTag", "()Ljava/lang/String;", "addSetter", "", "newSetterId", "", "getCountKey", "getIdsKey", "getSetterCount", "getSetterIds", "isStateSet", "", "isStateSetBy", "setterId", "logCount", "msg", "count", "id", "removeSetter", "oldSetterId", "Companion", "android-for-work_release"},
   k = 1,
   mv = {1, 1, 16}
)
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
      return (1 << setterId & setterIds) > 0;
   }

   @VisibleForTesting(
      otherwise = 4
   )
   public final void addSetter(int newSetterId) {
      int settingCount = this.getSetterCount();
      int setterIds = this.getSetterIds();
      if (!this.isStateSetBy(newSetterId)) {
         ++settingCount;
         setterIds |= 1 << newSetterId;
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
      int radix = 2;
      CharsKt.checkRadix(radix);
      String binaryIds = Integer.toString(id, radix);
      Intrinsics.checkExpressionValueIsNotNull(binaryIds, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
      logString.append(binaryIds);
      String message = logString.toString();
      Logger.info("SingleStateTracker", message);
   }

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
