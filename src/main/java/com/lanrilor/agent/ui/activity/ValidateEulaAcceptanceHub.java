package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateEulaAcceptanceMessage;

import app.enrollment.auto.EnrollmentStageProcessor;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The EULA step of a native enrollment: shows the agreement the console sent and, once the user
 * accepts it, tells the console which agreement was accepted and moves on to the next step.
 * Declining asks whether to cancel the enrollment.
 */
public class ValidateEulaAcceptanceHub extends BaseOnboardingActivity implements View.OnClickListener {
    public String nativeUrl;
    public String sessionId;
    public int eulaId;
    public Button acceptButton;
    public Button declineButton;
    public String errorMessage = "";
    private EulaAcceptanceTask acceptanceTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awenroll_validate_eula);

        // The extras are required, because getExtras() returns null when none were given and the
        // next line would then throw. A missing EulaId reads as 0.
        Bundle extras = getIntent().getExtras();
        nativeUrl = extras.getString("NativeUrl");
        sessionId = extras.getString("SessionId");
        eulaId = extras.getInt("EulaId");

        TextView content = (TextView) findViewById(ViewIds.eula_content);
        // readEulaText may read a content URI on the main thread before the screen shows.
        content.setText(readEulaText());
        // Without this, a long agreement would not scroll inside the TextView.
        content.setMovementMethod(new ScrollingMovementMethod());

        acceptButton = (Button) findViewById(ViewIds.eula_accept_button);
        acceptButton.setOnClickListener(this);
        declineButton = (Button) findViewById(ViewIds.eula_decline_button);
        // Decline goes through onDecline so a subclass can replace it, just as it can replace the
        // accept handling in onClick.
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDecline();
            }
        });
    }

    /**
     * The agreement comes as the text itself ("EulaText") or as the file it was written to
     * ("EulaUri"); an unreadable file shows nothing.
     */
    public String readEulaText() {
        String text = getIntent().getStringExtra("EulaText");
        if (text != null) {
            return text;
        }
        String uri = getIntent().getStringExtra("EulaUri");
        if (uri == null) {
            return "";
        }
        // try-with-resources closes the stream on every path; openInputStream may return null,
        // which is handled below.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The file is read in 4 KB chunks and the whole buffer is decoded once as UTF-8, so
            // multi-byte characters split across chunks stay intact.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | SecurityException e) {
            Logger2.error("ValidateEulaAcceptanceHub", "could not read the EULA", e);
            return "";
        }
    }

    /**
     * Both buttons change together, so neither answer can be given while a request is in flight.
     */
    public void enableButtons(boolean enabled) {
        acceptButton.setEnabled(enabled);
        declineButton.setEnabled(enabled);
    }

    /** Accept: the acceptance goes to the console. */
    @Override
    public void onClick(View v) {
        // The buttons stay disabled until the request finishes, so a second tap cannot start
        // another acceptance.
        enableButtons(false);
        acceptanceTask = new EulaAcceptanceTask();
        acceptanceTask.execute(this);
    }

    /** Decline: the enrollment cannot go on without the agreement. */
    public void onDecline() {
        showCancelDialog();
    }

    private class EulaAcceptanceTask extends AsyncTask<Activity, Void, Activity> {
        @Override
        protected Activity doInBackground(Activity... activities) {
            // The activity is passed through to onPostExecute, which builds the dialog on it.
            Activity activity = activities[0];
            try {
                Logger2.verbose("Enrollment", "Validating EULA acceptance");
                BaseEnrollmentMessage message = new ValidateEulaAcceptanceMessage(nativeUrl, sessionId, eulaId);
                message.send();
                BaseEnrollmentMessage response = message.parseResponse();
                // On success the next stage is started from this background thread. Otherwise the
                // console's notification becomes the error shown afterwards.
                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    EnrollmentStageProcessor.startStage(activity, nativeUrl, response);
                } else {
                    errorMessage = response.getNotification();
                }
            } catch (Exception e) {
                // Any exception is only logged, and errorMessage stays empty, so no dialog appears
                // and the user can tap again.
                Logger2.error("Enrollment", "Exception while validating EULA acceptance", e);
            }
            return activity;
        }

        @Override
        protected void onPostExecute(Activity activity) {
            // This runs on the main thread and brings the buttons back after success or failure,
            // but only if the task was not cancelled.
            enableButtons(true);
            if (errorMessage.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false).setPositiveButton(getString(StringResources.ok),
                        new DialogInterface.OnClickListener() {
                            // The OK button only dismisses the dialog; with setCancelable(false)
                            // it is the only way out.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.setMessage(errorMessage);
                // The error is cleared before showing, so the next attempt starts with none; the
                // builder already holds the text.
                errorMessage = "";
                builder.create().show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (acceptanceTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so a finished request does not touch the
            // destroyed activity.
            acceptanceTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This call is paired with activityResumed in onResume, so each pause matches one resume.
        AfwApp.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }
}
