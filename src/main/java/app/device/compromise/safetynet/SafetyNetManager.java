/*
 * Decides whether an online attestation check may start now and keeps its state in
 * ConfigurationManager prefs ("SafetyNetEnabled", "LastSafetyNetCheck"). tryStartCheck combines
 * the enablement, credential, throttle and network checks. When the check is throttled, it sets a
 * one-shot alarm that broadcasts to a receiver at the end of the window. The caller is expected to
 * call recordCheckTime after tryStartCheck returns true. setEnabled flips the pref and the
 * receiver component, and either queues a check immediately or cancels the pending alarm.
 */
package app.device.compromise.safetynet;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.device.TriggerCompromisedCheckReceiver;

import app.config.ConfigurationManager;
import app.init.NetworkUtils;
import app.util.AfwUtils;
import app.util2.ByteArrayUtils;
import app.util2.Reporter;

import java.util.Set;

public class SafetyNetManager {

    private static final String TAG = "SafetyNetManager";

    private static final long THROTTLE_WINDOW = 3600000L;  // 1 hour in millis

    public final ConfigurationManager agent;

    public SafetyNetManager(ConfigurationManager agent) {
        this.agent = agent;
    }

    /**
     * Returns true only when checks are allowed, the last check is outside the window and a
     * network is available; every other path returns false.
     */
    public boolean tryStartCheck(Context context, long now) {
        if (isCheckAllowed()) {
            // Stored on the elapsed-realtime clock, so a value saved before a reboot can be larger
            // than now. The difference is then negative and does not count as inside the window.
            long safetyNetLastCheckSinceReboot = agent.getLongPref("LastSafetyNetCheck", 0L);
            Reporter.info(TAG, "safetyNetLastCheckSinceReboot " + safetyNetLastCheckSinceReboot + " elapsedRealTime " + now);
            if (isWithinThrottleWindow(now, safetyNetLastCheckSinceReboot)) {
                Reporter.verbose(TAG, "Throttling SafetyNet check as triggered in last hour " + now);
                // Example: a last check at 10,000,000 and now at 11,000,000 are 1,000,000 apart,
                // which is inside the window, so the alarm is set for 13,600,000.
                scheduleAlarm(context, safetyNetLastCheckSinceReboot + THROTTLE_WINDOW);
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                return true;
            } else {
                Reporter.verbose(TAG, "SafetyNet check skipped, will run after network is restored");
            }
        }
        return false;
    }

    public final boolean isWithinThrottleWindow(long now, long last) {
        // A last value of 0 means no check was ever recorded, so nothing is throttled.
        return last != 0 && now >= last && now - last < THROTTLE_WINDOW;
    }

    public final boolean isEnabled() {
        // False only when the device is enrolled, in AFW mode, and neither device owner nor work
        // profile owner.
        boolean deviceOwnOrNeitherModes = !agent.isDeviceEnrolled()
                || !AfwUtils.isAfwMode()
                || AfwUtils.isDeviceOwnerMode()
                || AfwUtils.isWorkProfileOwner();

        // The pref defaults to false, so checks stay off until setEnabled stores true.
        return isSupportedOnDevice() && deviceOwnOrNeitherModes && agent.getBooleanPref("SafetyNetEnabled", false);
    }

    public final boolean isCheckAllowed() {
        // Also needs a non-empty host name and a certificate that is not all zero bytes, both of
        // which the check itself uses.
        return isEnabled()
                && !TextUtils.isEmpty(agent.getPendingToken().getHostName())
                && !ByteArrayUtils.isAllZero(agent.getCertificate());
    }

    public final void scheduleAlarm(Context context, long scheduled) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            // FLAG_NO_CREATE returns null when no matching intent is pending, so at most one alarm
            // is outstanding and repeated throttled calls do not move it.
            PendingIntent existing = createReceiverIntent(context, PendingIntent.FLAG_NO_CREATE);
            Reporter.info(TAG, "PendingAlarms existing = " + existing);
            if (existing == null) {
                PendingIntent restricted = createReceiverIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
                // ELAPSED_REALTIME matches the clock used for the stored check time and does not
                // wake the device.
                manager.set(AlarmManager.ELAPSED_REALTIME, scheduled, restricted);
                Reporter.info(TAG, "PendingAlarms set? " + (scheduled + THROTTLE_WINDOW) + " = " + createReceiverIntent(context, PendingIntent.FLAG_NO_CREATE));
            } else {
                Reporter.verbose(TAG, "PendingAlarms exists");
            }
        }
    }

    @VisibleForTesting
    public boolean isSupportedOnDevice() {
        return AfwUtils.createModeHandler().isSafetyNetSupported();
    }

    public final PendingIntent createReceiverIntent(Context context, int flag) {
        // Component, action and request code are the same on every call, so the intents match for
        // lookup, update and cancel; only the flag differs.
        Intent safetyNetIntent = new Intent(context, TriggerCompromisedCheckReceiver.class);
        safetyNetIntent.setAction("com.lanrilor.agent.device.TRIGGER_COMPROMISED_CHECK");
        return PendingIntent.getBroadcast(context, 0, safetyNetIntent, flag);
    }

    public void recordCheckTime(long now) {
        if (isEnabled()) {
            // Skipped while disabled, so a disabled period leaves the old check time in place.
            agent.saveLongPref("LastSafetyNetCheck", now);
        }
    }

    public void setEnabled(AfwApp context, boolean enabled) {
        if (isSupportedOnDevice()) {
            agent.saveBooleanPref("SafetyNetEnabled", enabled);
            // Configure receiver
            ComponentName receiver = new ComponentName(context, TriggerCompromisedCheckReceiver.class);
            PackageManager pm = context.getPackageManager();
            // DONT_KILL_APP keeps the process running while the receiver's enabled state changes.
            pm.setComponentEnabledSetting(receiver,
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            if (enabled) {
                Reporter.verbose(TAG, "SafetyNet enabled, trigger check");
                // Enabling triggers a status check at once rather than waiting for an alarm.
                context.getDevice().queueStatusCheck();
            } else {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // Builds an intent that matches the one used when the alarm was set, so cancel
                    // removes that alarm.
                    PendingIntent restricted = createReceiverIntent(context, PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager.cancel(restricted);
                }
            }
        } else {
            Reporter.verbose(TAG, "Enable SafetyNet is not allowed in COPE Mode on this side of Hub.");
        }
    }

    public boolean hasCompromiseCodes(@NonNull Set<Integer> check) {
        // True if the failed-code set holds either of these two codes; AgentDevice then stores the
        // persistent attestation flag.
        return check.contains(90420)
                || check.contains(90421);
    }
}
