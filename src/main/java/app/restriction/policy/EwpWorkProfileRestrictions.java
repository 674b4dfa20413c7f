/*
 * Adds to the profile restrictions a cap on how long the work profile may be turned off.
 * applyRestrictions sets the cap first and then returns ProfileRestrictionsBase's result for the
 * rest of the policy.
 */
package app.restriction.policy;

import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;

import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.util.UiUtils;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public class EwpWorkProfileRestrictions extends ProfileRestrictionsBase {
  public final AgentAnalyticsManager analyticsManager;

  public EwpWorkProfileRestrictions(
      Context context,
      ComponentName admin,
      AgentAnalyticsManager agentAnalyticsManager) {
    super(context, admin);
    // super must come first, so the null checks follow the base constructor.
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(admin, "admin");
    Intrinsics.checkParameterIsNotNull(agentAnalyticsManager, "agentAnalyticsManager");
    this.analyticsManager = agentAnalyticsManager;
  }

  @Override
  public boolean applyRestrictions(AfWRestrictionPolicy afWRestrictionPolicy) {
    Intrinsics.checkParameterIsNotNull(afWRestrictionPolicy, "policy");
    Logger2.verbose("EWPWorkProfileRestrictions", "Applying EWP work profile restrictions");
    applyMaxWorkProfileOffTime(afWRestrictionPolicy.maxTimeOffForManagedProfile);
    return super.applyRestrictions(afWRestrictionPolicy);
  }

  public AgentAnalyticsManager getAnalyticsManager() {
    return this.analyticsManager;
  }

  /**
   * The hour count is converted to milliseconds, so 24 hours becomes 86,400,000 ms; below Android
   * R nothing is set and only a log line is written.
   */
  public final void applyMaxWorkProfileOffTime(int hours) {
    if (UiUtils.isAndroidROrLater()) {
      StringBuilder sb = new StringBuilder();
      sb.append("maximum allowed time(hours) work profile can be disabled - ");
      sb.append(hours);
      Logger2.verbose("EWPWorkProfileRestrictions", sb.toString());
      this.devicePolicyManager.setManagedProfileMaximumTimeOff(this.adminComponent, TimeUnit.HOURS.toMillis((long) hours));
      // Only a positive cap is reported to analytics; 0 is still passed to the manager but sends
      // no event.
      if (hours > 0) {
        this.getAnalyticsManager().reportEvent2(new AnalyticsEvent2("workprofile.turnoff.limit limit(hours) = " + hours, 0));
      }
    } else {
      Logger2.info(
          "EWPWorkProfileRestrictions", "Restriction to allow maximum work profile time cannot be applied below Android R devices");
    }
  }
}
