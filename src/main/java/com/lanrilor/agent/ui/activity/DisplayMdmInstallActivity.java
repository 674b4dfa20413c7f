/*
 * Shows a server-sent MDM install message and, when the button is tapped, fetches the next
 * enrollment step on a background thread. onCreate reads the native URL, session id, header and
 * HTML body from the launching intent. onClick disables the button and runs an InstallTask. The
 * task sends a DisplayMdmInstallationMessage and passes a successful step to
 * EnrollmentStageProcessor.startStage. Otherwise it stores a message in errorMessage, which
 * onPostExecute shows in a dialog before re-enabling the button. onDestroy cancels the task.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.DisplayMdmInstallationMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.util2.Logger2;

public class DisplayMdmInstallActivity extends BaseOnboardingActivity implements View.OnClickListener {

    private String sessionId;
    private String nativeUrl;
    private InstallTask installTask;
    /**
     * The background task writes this and onPostExecute reads and clears it on the UI thread; an
     * empty string means there is nothing to report.
     */
    private String errorMessage = "";
    /**
     * Assigned in onCreate, so enableButton and disableButton must not run before it.
     */
    private HubLoadingButton enrollButton;

    private void disableButton() {
        enrollButton.setEnabled(false);
    }

    private void enableButton() {
        // The loading state is hidden before the button is re-enabled, so a usable button does not
        // keep showing progress.
        enrollButton.hideLoading();
        enrollButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Disabling first stops a second tap from starting a parallel request; a new task is built
        // each time because an AsyncTask instance can execute only once.
        disableButton();
        installTask = new InstallTask();
        installTask.execute(new Activity[]{this});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(LayoutIds.awenroll_display_enrollment_message_hub);

        enrollButton = (HubLoadingButton) findViewById(ViewIds.enrollment_message_button);
        enrollButton.setOnClickListener(this);
        // The launching intent must carry extras; a null Bundle from getExtras() would throw here.
        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        sessionId = getIntent().getExtras().getString("SessionId");
        String messageHeader = getIntent().getExtras().getString("MdmInstallationMessageHeader");
        String message = getIntent().getExtras().getString("MdmInstallationMessage");

        TextView message_header = (TextView) findViewById(ViewIds.enrollment_message_header);
        message_header.setText(messageHeader);
        TextView message_body = (TextView) findViewById(ViewIds.enrollment_message_body);
        // The body is parsed as HTML, so markup in the server's message is rendered rather than
        // shown as text.
        message_body.setText(Html.fromHtml(message));
    }

    class InstallTask extends AsyncTask<Activity, Void, Activity> {

        @Override
        protected Activity doInBackground(Activity... params) {
            // The activity from onClick is returned unchanged, so onPostExecute can build its
            // dialog on it.
            Activity activity = params[0];

            try {
                Logger2.verbose("Enrollment", "Displaying mdm install details, fetching the next step");
                final BaseEnrollmentMessage nextRequest = new DisplayMdmInstallationMessage(nativeUrl, sessionId);
                nextRequest.send();
                final BaseEnrollmentMessage enrollmentStep = nextRequest.parseResponse();
                // Only a Success status moves the flow on; any other status keeps the step's
                // notification for the error dialog.
                if (enrollmentStep.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    EnrollmentStageProcessor.startStage(activity, nativeUrl, enrollmentStep);
                } else {
                    errorMessage = enrollmentStep.getNotification();
                }
            } catch (Exception ex) {
                // A failed send or parse is logged and kept in errorMessage so onPostExecute
                // shows it and re-enables the button.
                Logger2.error(ex.getMessage());
                String detail = ex.getLocalizedMessage();
                // Falls back to toString() when the exception has no text, e.g. a message-less
                // NullPointerException gives its class name, so the non-empty check in
                // onPostExecute still fires.
                errorMessage = (detail != null && detail.length() > 0) ? detail : ex.toString();
            }
            return activity;
        }

        @Override
        protected void onPostExecute(Activity activity) {
            super.onPostExecute(activity);
            // After a successful step no dialog appears and the button stays disabled; only this
            // error path or onPause enables it again.
            if (errorMessage.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false).setPositiveButton(
                        getString(StringResources.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                            }
                        });
                builder.setMessage(errorMessage);
                // Cleared before the dialog is shown, so the next run does not report a stale
                // error.
                errorMessage = "";
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                enableButton();
            }
        }
    }

    @Override
    protected void onDestroy () {
        if (installTask != null) {
            // cancel(true) interrupts a running request, and a cancelled AsyncTask skips
            // onPostExecute, so no dialog is built on a destroyed activity.
            installTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume, so AfwApp can track whether this screen is in
        // the foreground.
        AfwApp.activityPaused();
        // Because a successful step leaves the button disabled, this lets the user tap again after
        // returning to this screen.
        enableButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }
}
