/*
 * Requests the "phone" permission group when it is not already held and reports the user's answer
 * through the static callback, passing the static autoEnrollment along. The caller must set both
 * statics before starting this activity. If callback is null, the result is dropped.
 */
package com.lanrilor.agent.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.ui.BaseActivity;

import app.res.strings.StringResources;
import app.util.Utils;

public class PhonePermissionPrompt extends BaseActivity {
    /**
     * Static, so it is shared by every instance and stays set until a caller replaces it.
     */
    public static PermissionCallback callback;
    public static AutoEnrollment autoEnrollment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setPrimaryText(StringResources.authenticate);
        // When the permission is already held, nothing is requested and no callback fires.
        if (!Utils.hasPhonePermission(getApplicationContext())) {
            // The permission list comes from the app's "phone" group; request code 2 is the case
            // handled in onRequestPermissionsResult.
            requestPermissionsSafely((String[]) AfwApp.getAppContext().getPermissions().get("phone").toArray(new String[0]),
                    StringResources.enrollment_not_proceeded_due_android_m_unavailable_phone_permission, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result is checked; an empty grantResults, as from an interrupted
                // request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callback == null) {
                        return;
                    }
                    // The callback receives itself as an argument, so the receiver can hand it on,
                    // for example when prompting again.
                    callback.onPermissionGranted(autoEnrollment, callback);
                } else {
                    if (callback == null) {
                        return;
                    }
                    callback.onPermissionDenied(autoEnrollment, callback);
                }
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted(AutoEnrollment autoEnrollment, PermissionCallback permissionCallback);
        void onPermissionDenied(AutoEnrollment autoEnrollment, PermissionCallback permissionCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        AfwApp.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }
}
