package app.deferral.tracking;

import app.config.ConfigurationManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
    bv = {1, 0, 3},
    d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\0 \u000e2\u00020\u0001:\u0002\u000e\u000fB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nJ\u0006\u0010\u000b\u001a\u00020\fJ\u000e\u0010\r\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n\u00a8\u0006\u0010",
    d2 = {"Lcom/lanrilor/agent/utility/statetracking/DeferralTracker;", "Lcom/lanrilor/agent/utility/statetracking/SingleStateTracker;", "trackingUserTag", "", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "(Ljava/lang/String;Lcom/lanrilor/agent/ConfigurationManager;)V", "addDeferrer", "", "deferrerId", "", "isCurrentlyDeferred", "", "removeDeferrer", "Companion", "Deferrer", "android-for-work_release"},
    k = 1,
    mv = {1, 1, 16}
)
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
