package app.health.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.agent.ui.activity.ValidateVIDMLoginCredentialsActivity;

import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.ErrorCallback;
import app.enrollment.callback.SessionSupplier;

/**
 * The workspace app's sign-in starter: opens the identity manager's login screen for the session,
 * with the extras that the enrollment stage passed on. The component fills the callbacks.
 */
public class GlobalCallbacks implements DataStore {
    public EnrollmentCallback enrollmentCallback;
    public ErrorCallback errorCallback;
    public SessionSupplier sessionSupplier;

    @Override
    public void startAuthentication(String sessionId, String nativeUrl, Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ValidateVIDMLoginCredentialsActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("nativeUrl", nativeUrl);
        // The bundle is added after the two extras, so its own "sessionId" or "nativeUrl" keys
        // override them. A null bundle adds nothing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // This starts from the caller's activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
        activity.startActivity(intent);
    }
}
