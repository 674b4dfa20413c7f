/*
 * Counts failed login attempts against a global maximum and turns the count into the message shown
 * to the user. The constructor loads the current count and the limit. recordFailedAttempt re-reads
 * the count, increments it, stores it and pushes it. After that, callers can check
 * isMaxAttemptsReached, fetch the message and call unenrollDevice. A maximum of zero turns both
 * counting and the limit off.
 */
package d.a.c.v0.d.attempts;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.state.SDKRunningState;

import app.preferences.PreferenceStore;
import app.util2.Logger2;
import app.res.strings.StringResources;
import app.sdk.context.SdkContextHolder;
import app.sso.SSOUtility;

/**
 * LoginAttemptTracker is a layer to keep a local count of logins which are incorrect. On
 * attaining a threshold value of incorrect attempts an unenroll signal is send to the Agent.
 */
public class LoginAttemptTracker {
    public PreferenceStore attemptStore;
    public int failedAttempts;
    /**
     * Zero means no limit: recordFailedAttempt returns at once, isMaxAttemptsReached stays false,
     * and getFailureMessage takes its first branch.
     */
    public int maxAttempts;
    
    /**
     * The starting count comes from the unified PIN's auth metadata when that applies, else from stored
     * passcode failures.
     */
    public LoginAttemptTracker(Context context) {
        attemptStore = new PreferenceStore(context);
        failedAttempts = fetchOfflineAttempts();
        maxAttempts = SSOUtility.getGlobalMaxFailedAttempts();
    }

    /**
     * Falls back to the preference store when the unified PIN is off or no auth metadata exists.
     */
    public int fetchOfflineAttempts() {
        if(AfwApp.getAppContext().getClient().getPasscodeManager().isUnifiedPinEnabled()) {
            AuthMetaData authMetaData = AfwApp.getAppContext().getState().getAuthMetaData();
            if (authMetaData != null) {
                return authMetaData.currentOfflineAttempts;
            }
        }
        return attemptStore.getPasscodeFailAttempts();
    }

    public void recordFailedAttempt(@NonNull FragmentActivity activity) {
        if(maxAttempts == 0) return;
        // The count is re-read so the increment starts from the current value rather than the one
        // loaded at construction; with a stored count of 3 the new count becomes 4.
        failedAttempts = fetchOfflineAttempts();
        failedAttempts++;
        PreferenceStore store = new PreferenceStore(activity.getApplicationContext());
        store.setPasscodeFailAttempts(failedAttempts);
        SSOUtility.pushUpdatedFailAttempts(failedAttempts);
    }

    public boolean isMaxAttemptsReached() {
        // True once the count meets or passes a non-zero limit, for example 5 of 5 or 6 of 5.
        return maxAttempts != 0 && maxAttempts - failedAttempts <= 0;
    }

    public void unenrollDevice() {
        // Sends a BREAK_MDM command with this reason string to the client; it does not check the
        // count itself.
        AfwApp.getAppContext().getClient().processCommand(CommandType.BREAK_MDM, "sso_password_failure");
    }

    public String getFailureMessage(@NonNull FragmentActivity activity) {
        Resources res = activity.getResources();
        String message = null;
        // Number of remaining attempts at which the warning that quotes a number is chosen.
        final int maxCounter = 2;
        // The invalid-system-time toast is shown in addition to the message below, not in place of
        // it.
        if(SdkContextHolder.getContext().getStateManager().getSdkRunningState() == SDKRunningState.INVALID_SYSTEM_TIME)
        {
            Toast toast = Toast.makeText(activity, res.getString(StringResources.invalid_system_time_msg), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Branches on the remaining attempts, the limit minus failedAttempts. With a limit of 5,
        // counts 0 to 2 give the plain message, 3 gives the warning quoting 2, 4 the unenroll
        // warning and 5 the unenroll notice. A count above the limit matches no branch, so null is
        // returned. A zero limit also shows the plain message as an error straight away.
        if(maxAttempts == 0){
            SSOUtility.showErrorMessage(activity, res.getString(StringResources.toast_msg_invalid_credentials));
            message = res.getString(StringResources.toast_msg_invalid_credentials);
        }else if (maxAttempts - failedAttempts > maxCounter) {
            message = res.getString(StringResources.toast_msg_invalid_credentials);
        } else if(maxAttempts - failedAttempts == maxCounter) {
            message = res.getString(StringResources.toast_msg_invalid_credentials_alert, Integer.toString(maxCounter));
        } else if(maxAttempts - failedAttempts == 1) {
            message = res.getString(StringResources.toast_msg_invalid_credentials_alert_unenroll);
        } else if (maxAttempts - failedAttempts == 0) {
            Logger2.info("Device is unenrolled as it reached the max. allowed attempts for logging in.");
            message = AfwApp.getAppContext().getResources().getString(StringResources.unenroll_after_reaching_max_failed_attempts);
        }
        return message;
    }

    /**
     * Only the stored and pushed counts are zeroed; failedAttempts keeps its value until the next
     * recordFailedAttempt re-reads it.
     */
    public void resetFailedAttempts() {
        attemptStore.setPasscodeFailAttempts(0);
        SSOUtility.pushUpdatedFailAttempts(0);
    }
}
