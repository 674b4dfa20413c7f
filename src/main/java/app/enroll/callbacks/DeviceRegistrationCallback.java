/*
 * Maps each device-registration outcome to a reaction: a toast, a restart of the auth flow, a
 * cookie clear and revoke, a conflict dialog, or a wipe. Outcome codes arrive as strings and are
 * matched either exactly or with contains. Codes that onStatus or onError does not recognise go
 * through reportFailure, which turns them into a localized message and wipes. The auth state and
 * the wipe launcher are captured once, at construction.
 */
package app.enroll.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.device.registration.DeviceRegistrar.RegistrationCallback;
import app.greenbox.server.ErrorCodeMapper;
import app.sdkinfo.WsLog;
import app.resources.StringIds;
import app.connect.ConflictDialogHandler;
import app.wipe.WipeLauncher;

public class DeviceRegistrationCallback implements RegistrationCallback {
    public Activity activity;
    public AuthState authState;
    public WipeLauncher wipeHandler;
    public String tag;

    public DeviceRegistrationCallback(String tag, Activity activity) {
        this.activity = activity;
        this.tag = tag;
        this.authState = GreenboxClient.instance(activity).getAuthState();
        this.wipeHandler = new WipeLauncher(activity);
    }

    @Override
    public void onSuccess() {
        WsLog.logInfo(tag, "device registration Successful.");
    }

    @Override
    public void onRedirect(String type) {
        WsLog.logInfo(tag, " Logout initiated");
        // Only invalid.cookie.data gets the cookie-specific message. Any other type takes the
        // generic one, because placing default first does not change how cases match.
        switch (type) {
            default:
                showToast(activity.getString(StringIds.login_error_generic));
                break;
            case "invalid.cookie.data":
                showToast(activity.getString(StringIds.logout_cookie_error));
                break;
        }
        GreenboxClient greenboxClient = GreenboxClient.instance(activity);
        // Cookies are cleared before the revoke, whichever message was shown.
        greenboxClient.getWorkspaceCookieManager().clearAllCookies();
        greenboxClient.getAuthRevoker().revoke();
    }

    @Override
    public void onChildGroupRequired(String reason) {
        // The flow restarts for every reason. The toast is an extra step that needs a non-null
        // activity and a reason containing the group marker.
        resetAuthState();
        if (activity != null && reason != null && reason.contains("mdm.invalid.groupid")) {
            showToast(activity.getString(StringIds.invalid_child_group));
        }
    }

    @Override
    public void onError(String reason) {
        // This is a substring match, so any longer code that contains this marker also restarts
        // the flow instead of wiping.
        if (reason.contains("direct.enrollment.enabled")) {
            authState.startFlow();
        } else {
            WsLog.logWarning(tag, "device registration failure: " + reason);
            reportFailure(reason);
        }
    }

    @Override
    public void onStatus(String reason) {
        WsLog.logInfo(tag, " wipe initiated");
        switch (reason) {
            case "inconsistent.enrollment.state":
                wipeHandler.wipeWithResource(StringIds.wiped_inconsistent_enrollment, ClearReasonCode.UNKNOWN);
                break;
            case "invalid.registration.response":
                wipeHandler.wipeWithResource(StringIds.wiped_invalid_registration_response, ClearReasonCode.UNKNOWN);
                break;
            default:
                reportFailure(reason);
                break;
        }
    }

    @Override
    public void onNetworkRequest(String reason) {
        new ConflictDialogHandler(activity).showConflict();
    }

    public final void resetAuthState() {
        authState.startFlow();
    }

    public final void showToast(final String message) {
        // Posting to the main looper lets callers on any thread show a toast, since a Toast needs
        // a looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void reportFailure(String code) {
        ErrorCodeMapper errorCodeMapper = new ErrorCodeMapper(AfwApp.getAppContext());
        String localizedError = errorCodeMapper.getLocalizedError(code);

        wipeHandler.wipeWithMessage(localizedError, ClearReasonCode.APP_STATUS_ENDPOINT);
    }
}
