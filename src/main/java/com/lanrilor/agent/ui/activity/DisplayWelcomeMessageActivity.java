/*
 * Shows a server-sent welcome message in a scrollable HTML body and, when the button is tapped,
 * fetches the next enrollment step on a background thread. onCreate keeps the whole intent extras
 * Bundle along with the native URL and session id. The WelcomeTask sends a DisplayWelcomeMessage.
 * A Success step goes with those extras to EnrollmentStageProcessor.startEnrollmentStage. Any
 * other status puts the step's notification in errorMessage. onPostExecute re-enables the button
 * after every run and shows a dialog only when errorMessage is non-empty.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.DisplayWelcomeMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.util2.Logger2;

public class DisplayWelcomeMessageActivity extends BaseOnboardingActivity implements View.OnClickListener {
    private String sessionId;
    private String nativeUrl;
    /**
     * Kept from onCreate so the background task can pass the original extras on with the next
     * step.
     */
    private Bundle extras;
    private WelcomeTask welcomeTask;
    /**
     * Set from a non-success step on the background thread, then read and cleared on the UI
     * thread; empty means no dialog.
     */
    private String errorMessage = "";
    private HubLoadingButton enrollButton;

    private void disableButton() {
        enrollButton.setEnabled(false);
    }

    private void enableButton() {
        enrollButton.hideLoading();
        enrollButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Disabling first blocks repeat taps while a request runs; a fresh task is created because
        // an AsyncTask executes only once.
        disableButton();
        welcomeTask = new WelcomeTask();
        welcomeTask.execute(new Activity[]{this});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.awenroll_display_welcome_message_hub);

        enrollButton = (HubLoadingButton) findViewById(ViewIds.enrollment_message_button);
        enrollButton.setOnClickListener(this);

        // The launching intent must carry extras; getExtras() returning null would make the next
        // line throw.
        extras = getIntent().getExtras();
        nativeUrl = extras.getString("NativeUrl");
        sessionId = extras.getString("SessionId");
        String messageHeader = extras.getString("WelcomeMessageHeader");
        String message = extras.getString("WelcomeMessage");

        TextView message_header = (TextView) findViewById(ViewIds.enrollment_message_header);
        message_header.setText(messageHeader);

        TextView message_body = (TextView) findViewById(ViewIds.enrollment_message_body);
        message_body.setText(Html.fromHtml(message));
        // Lets a long message scroll inside the TextView itself.
        message_body.setMovementMethod(new ScrollingMovementMethod());
    }

    class WelcomeTask extends AsyncTask<Activity, Void, Activity> {

        @Override
        protected Activity doInBackground(Activity... params) {
            Activity activity = params[0];
            try {
                Logger2.verbose("Enrollment", "Displaying welcome message details, fetching the next step");
                final BaseEnrollmentMessage nextRequest = new DisplayWelcomeMessage(nativeUrl, sessionId);
                nextRequest.send();
                final BaseEnrollmentMessage enrollmentStep = nextRequest.parseResponse();
                // Only Success continues; otherwise the step's notification becomes the dialog
                // text.
                if (enrollmentStep.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    EnrollmentStageProcessor.startEnrollmentStage(activity, nativeUrl, enrollmentStep, extras);
                } else {
                    errorMessage = enrollmentStep.getNotification();
                }
            } catch (Exception ex) {
                // The exception is only logged and errorMessage is left as it was, so a failed
                // send or parse brings up no dialog.
                Logger2.error(ex.getMessage());
            }
            return activity;
        }

        @Override
        protected void onPostExecute(Activity activity) {
            super.onPostExecute(activity);
            // Runs before the error check, so the button is usable again after both success and
            // failure.
            enableButton();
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
                // Cleared before showing, so the next run starts without a stale message.
                errorMessage = "";
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy () {
        if (welcomeTask != null) {
            // cancel(true) interrupts a running request, and a cancelled task never reaches
            // onPostExecute.
            welcomeTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AfwApp.activityPaused();
        // Re-enables the button whenever the screen leaves the foreground, in case a task had left
        // it disabled.
        enableButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }
}
