/*
 * Counts failed passcode entries and decides on penalties, wipes and whether a passcode prompt is
 * due. The failure count lives in PasscodeStore: processSuccess resets it and processFailedAttempt
 * raises it. A failure that reaches the limit triggers a wipe; otherwise each third failure starts
 * a penalty. Limits and the timeout come from the SSO policy for this package, with fixed
 * fallbacks. mustPasscodeAuthenticate combines a database-version check with the inactivity
 * timeout, measured from the interaction tracker's last activity time.
 */
package com.lanrilor.workspace.ui.passcode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.workspace.WorkspaceApplication;

import app.sdk.SdkContextWrapper;
import app.sdkinfo.WsLog;
import app.resources.StringIds;
import app.sso.SSOUtility;
import app.util2.TimeUtils;
import app.util.time.Clock;
import app.util.time.SystemClock2;
import app.passcode.lock.InteractionTracker;
import app.passcode.lock.PasscodePreferences;
import app.passcode.lock.PasscodeStore;
import app.wipe.WipeLauncher;

public class PasscodeAttemptTracker {
    public final String TAG = "AttemptTracker";
    public final Context context;
    public final PasscodeStore passcodeState;
    /**
     * Only the one-argument constructor assigns clock, and getRemainingInactivityTime reads it.
     */
    public Clock clock;
    public SSOUtility ssoUtility;
    /**
     * Set once a wipe has been launched; nothing in this class resets it.
     */
    public boolean wipeSent;

    public PasscodeAttemptTracker(Context context) {
        this(context, new PasscodePreferences(context));
        clock = new SystemClock2();
    }

    public PasscodeAttemptTracker(Context context, PasscodeStore passcodeState) {
        // Kept as the application context, so the tracker doesn't hold on to an activity.
        this.context = context.getApplicationContext();
        this.passcodeState = passcodeState;
        ssoUtility = SSOUtility.getInstance(context);
    }

    public boolean isPasscodeSet() {
        return passcodeState.hasPasscodeSet();
    }

    public boolean isPasscodeEnabled() {
        // Enabled for any authentication type other than OFF.
        final boolean isEnabled = ssoUtility.getAuthenticationType(context.getPackageName())!= SSOConstants.SSOAuthenticationType.OFF.mode;
        return isEnabled;
    }

    public void processSuccess() {
        passcodeState.setAttemptsSinceSuccess(0);
    }

    public void processFailedAttempt(Activity parentActivity) {
        // While the SDK is locked or key destruction is enabled, failures are not counted at all.
        if(doOverrideMaxAttempt()){
            WsLog.info(TAG, "overriding max passcode attempt");
            return;
        }
        int newAttemptCount = passcodeState.getAttemptsSinceSuccess() + 1;
        passcodeState.setAttemptsSinceSuccess(newAttemptCount);
        // The wipe check comes before the penalty check, so the final attempt wipes even when it
        // is also a multiple of three. With no policy limit, failures 3, 6, 9 and 12 start
        // penalties and the 15th wipes.
        if (newAttemptCount >= getAttemptsBeforeWipe()) {
            sendWipe(parentActivity, StringIds.wiped_passcode_fail);
        } else if (shouldBeginPenaltyPeriod(newAttemptCount)) {
            passcodeState.startPenalty();
        }
    }

    public boolean isWipeSent() {
        return wipeSent;
    }

    public void sendWipe(Activity parentActivity, int messageId) {
        new WipeLauncher(parentActivity).wipeWithResource(messageId, ClearReasonCode.MAX_ATTEMPT_VIOLATION);
        wipeSent = true;
    }

    public boolean shouldBeginPenaltyPeriod(int newAttemptCount) {
        // Every multiple of 3 triggers a penalty. With a policy limit of 10, attempts 3, 6 and 9
        // start penalties and attempt 10 wipes.
        return newAttemptCount % getAttemptsBeforePenaltyTimeout() == 0;
    }

    public int getAttemptsBeforeWipe() {
        int attempts = ssoUtility.getMaxFailedAttempts(context.getPackageName());
        // A policy value of zero or less falls back to 3 × 5 = 15.
        if(attempts>0) {
            return attempts; //returns maximum number of failed attempt for Passcode
        }
        return getAttemptsBeforePenaltyTimeout() * getSetsBeforeWipe();
    }

    public int getAttemptsBeforePenaltyTimeout() {
        return 3;
    }

    public int getSetsBeforeWipe() {
        return 5;
    }


    public String failedAttemptMessage() {
        // Fills the localized message with the current failure count and then the wipe limit, for
        // example 4 and 15.
        return String.format(
                context.getString(StringIds.incorrectPinEntry),
                passcodeState.getAttemptsSinceSuccess(),
                getAttemptsBeforeWipe());
    }

    public boolean mustPasscodeAuthenticate() {
        final boolean isUpdrade = isUpgradeToPBE();
        boolean mustAuthenticate = false;
        // Only for a database below version 220 does a non-empty stored hash force a prompt.
        // Otherwise inactivity alone decides.
        if (isUpdrade) {
            final String storedPasscode = getCurrentPasscodeHash();
            mustAuthenticate = !TextUtils.isEmpty(storedPasscode);
        }
        return mustAuthenticate || isInactivityPeriodExpired();
    }

    private InteractionTracker getInteractionTracker() {
        WorkspaceApplication application = WorkspaceApplication.getApplication(context);
        return application.getInteractionTracker();
    }

    public String getCurrentPasscodeHash() {
        return SSOUtility.getInstanceForContext(context).getStoredPasscodeHash(context.getPackageName());
    }

    public long getInactivityPeriodMillis() {
        // The policy's minutes are raised to at least 1, so a timeout of 0 becomes 60,000 ms.
        return TimeUtils.minutesToMillis(Math.max(1L, ssoUtility.getTimeoutPeriod(context.getPackageName())));
    }

    public boolean isInactivityPeriodExpired() {
        return (getRemainingInactivityTime() <= 0);
    }

    public long getRemainingInactivityTime() {
         long lastActivityTime = getInteractionTracker().getLastActivityTime();
         long inactivityPeriodMillis = getInactivityPeriodMillis();
         // Example: last activity at 1,000,000 ms with a 5-minute period (300,000 ms) and now at
         // 1,200,000 gives 100,000 ms left. Past the deadline the result clamps to 0, which
         // isInactivityPeriodExpired treats as expired.
         return Math.max(0, lastActivityTime + inactivityPeriodMillis - this.clock.now());
     }
    private boolean isUpgradeToPBE() {
        return GreenboxClient.instance(context).getDatabase().getVersion() < 220;
    }

    private boolean doOverrideMaxAttempt() {
        return SdkContextWrapper.getInstance().isLocked() || GreenboxClient.instance(context).isSDKKeyDestroyEnabled();
    }
}
