/*
 * Drives work-profile enrollment from an Activity. It checks device support, shows a progress UI,
 * builds an activation request from the username and password, and starts activation through the
 * compliance manager taken from the GreenboxClient. The asynchronous handler then either records
 * success (an analytics event, listener registration and a registration timestamp) or handles
 * failure. A failure goes to a full-screen failure activity or to a toast, depending on whether an
 * enrollment URL and token are stored in ConfigurationManager. A user-flow trace opens at the
 * start of enroll and closes on success or failure.
 */
package app.enrollment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.ui.directenrollment.TalviLinFailureActivity;
import com.crittercism.app.Crittercism;

import app.resources.StringIds;
import app.auth.ui.EnrollmentCallback;
import app.security.sdk.ComplianceManager;
import app.security.events.EventListenerRegistrar;
import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import d.a.activation.ActivationInfo;
import app.events.model.Event;
import app.events.handler.AbstractEventHandler;
import app.config.ConfigurationManager;
import app.device.registration.RegistrationTimeStore;
import app.sdkinfo.WsLog;

public class EnrollmentController {
    public String className = EnrollmentController.class.getName();
    public EnrollmentCallback progressDialog;
    public ComplianceManager androidForWork;
    public UsageTracker usageTracker;
    public Activity activity;
    public GreenboxClient greenboxClient;
    public RegistrationTimeStore storage;

    /**
     * The compliance manager and usage tracker are read from the client once and kept in fields.
     * The registration store is built on the application context rather than on the activity
     * itself.
     */
    public EnrollmentController(GreenboxClient greenboxClient, Activity activity, EnrollmentCallback progressDialog) {
        this.activity = activity;
        this.androidForWork = greenboxClient.getAndroidForWorkLibrary();
        this.greenboxClient = greenboxClient;
        this.progressDialog = progressDialog;
        this.storage = new RegistrationTimeStore(activity.getApplicationContext());
        this.usageTracker = greenboxClient.getUsageTracker();
    }

    /**
     * Returns true only when both the enrollment URL and the token are non-empty. For example, a
     * stored URL with a null token returns false.
     */
    public final boolean hasCredentials() {
        ConfigurationManager client = ConfigurationManager.getInstance();
        String url = client.getMdmEnrollmentUrl();
        String username = client.getMdmEnrollmentToken();

        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(username);
    }

    public void enroll(String username, String password) {
        Crittercism.beginUserflow("Afw Enrollment");

        // An unsupported device gets a dialog and returns before the progress UI is shown or
        // activation starts.
        if (!this.greenboxClient.getDeviceInfo().isWorkProfileSupported()) {
            showUnsupportedDialog();
            return;
        }

        progressDialog.show();

        ActivationInfo request = buildActivationRequest(username, password);
        // The callbacks arrive later and capture this controller, reaching the activity, the
        // dialog and the tracker through its fields.
        androidForWork.start(request, new AbstractEventHandler() {
            @Override
            public void handleFailure(Event event) {
                WsLog.logInfo(className, "AFW activation failed");

                // With a stored URL and token, failure opens the failure screen in a new task and
                // clears the current one. Otherwise the dialog is dismissed and a short toast is
                // shown.
                if (hasCredentials()) {
                    Intent intent = new Intent(activity, TalviLinFailureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    progressDialog.dismiss();
                    showEnrollmentFailed();
                }
                // Runs after both failure branches, so every failure ends the user flow.
                Crittercism.failUserflow("Afw Enrollment");
            }

            @Override
            public void handleSuccess(Event event) {
                UsageProps.create(
                        "Type", "Workspace Service Enrollment Completed",
                        "Success", String.valueOf(true),
                        "Exception", "");
                usageTracker.trackEvent(Analytics.Type.Event, "Workspace Service Enrollment Completed",
                        "Applications");
                WsLog.logInfo(className, "AFW activation was successful");
                progressDialog.dismiss();
                // Fetches the library from the client again rather than using the stored field,
                // and registers its listeners with this activity.
                EventListenerRegistrar registrar = EventListenerRegistrar.getInstance(greenboxClient.getAndroidForWorkLibrary(), activity);
                registrar.register();
                // The registration time is stamped only after activation succeeds.
                storage.updateRegistrationTime();
                Crittercism.endUserflow("Afw Enrollment");
            }
        });
    }

    public final void showEnrollmentFailed() {
        showToast(StringIds.enrollment_failed);
    }

    public final void showToast(int id) {
        Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
    }

    public final ActivationInfo buildActivationRequest(String username, String password) {
        return ActivationInfo.Builder.create(username, password);
    }

    /**
     * The title and message come from string resources. No buttons are set on this dialog.
     */
    public final void showUnsupportedDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(StringIds.not_supported)
                .setMessage(StringIds.enrollment_fail_device_not_AFW)
                .show();
    }
}
