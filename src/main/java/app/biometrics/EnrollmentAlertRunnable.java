/*
 * Builds and shows the alert that asks the user to set up biometrics; BiometricUtility posts it to
 * the main thread. The positive button opens a system screen chosen from the enrollment state. The
 * negative button only dismisses the dialog through DismissOnClickListener.
 */
package app.biometrics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lanrilor.sdk.AnchorAppEnrollmentState;

import app.init.ResourceIds;
import app.init.StyleRes;

public final class EnrollmentAlertRunnable implements Runnable
{
    public final Context context;
    /**
     * Null when the SDK status lookup failed. A null state leads to the security settings screen.
     */
    public final AnchorAppEnrollmentState state;
    
    public EnrollmentAlertRunnable(final Context context, final AnchorAppEnrollmentState state) {
        this.context = context;
        this.state = state;
    }
    
    @Override
    public final void run() {
        new AlertDialog.Builder(this.context, StyleRes.SimplifiedEnrollmentDialogTheme).setTitle(ResourceIds.biometric_enrollment_alert_title).setMessage(ResourceIds.biometric_enrollment_alert_message).setPositiveButton(ResourceIds.setup_biometrics, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int n) {
                final Intent intent = new Intent();
                final AnchorAppEnrollmentState enrollmentState = EnrollmentAlertRunnable.this.state;
                String action;
                // Profile owner enrollments go to the new password screen, others to the security settings
                if (enrollmentState != AnchorAppEnrollmentState.PROFILE_OWNER_COPE && enrollmentState != AnchorAppEnrollmentState.PROFILE_OWNER) {
                    action = "android.settings.SECURITY_SETTINGS";
                }
                else {
                    action = "android.app.action.SET_NEW_PASSWORD";
                }
                intent.setAction(action);
                // Required because the context may not be an activity, and starting an activity
                // from a non-activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EnrollmentAlertRunnable.this.context.startActivity(intent);
            }
        }).setNegativeButton(ResourceIds.cancel, DismissOnClickListener.INSTANCE).show();
    }
}
