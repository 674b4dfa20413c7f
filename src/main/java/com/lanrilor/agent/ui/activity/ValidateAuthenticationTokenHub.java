/*
 * Collects an authentication token, plus a captcha answer when the server asks for one, and checks
 * them with the enrollment server on a background AsyncTask. onClick reads the inputs into fields,
 * disables the controls and starts TokenValidationTask. Its doInBackground sends a
 * ValidateAuthenticationTokenMessage built from those fields. On failure it stores the server's
 * notification, captcha flag and captcha image back into fields, which onPostExecute reads on the
 * UI thread to re-enable the controls, show an error dialog and show or hide the captcha views. On
 * success the response either goes back through the Messenger from the launching intent, which
 * also finishes the screen, or starts the next enrollment stage here.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateAuthenticationTokenMessage;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.util.EnrollmentUtils;
import app.util2.Logger2;

public class ValidateAuthenticationTokenHub extends BaseOnboardingActivity implements View.OnClickListener {

    /**
     * Optional. When the launching intent supplies it, a successful response is sent back through
     * it instead of starting the next enrollment stage here.
     */
    private Messenger replyMessenger;

    private String nativeUrl = "";
    private String sessionId = "";
    private String authToken = "";
    private String errorMessage = "";
    /**
     * Set from the last failed response. It decides whether onClick insists on captcha text and
     * whether onPostExecute shows the captcha views.
     */
    private boolean captchaRequired = false;
    private String captchaText = "";
    /**
     * Base64 image data from the last failed response, decoded in onPostExecute.
     */
    private String captchaImageData = "";

    private ConstraintLayout captchaLayout;
    private HubInputField captchaField;

    private TokenValidationTask validationTask;

    private HubInputField tokenField;
    private HubLoadingButton submitButton;
    private ImageView captchaImage;

    private void disableControls() {
        submitButton.setEnabled(false);
        captchaField.setEnabled(false);
        tokenField.setEnabled(false);
    }

    private void enableControls() {
        submitButton.hideLoading();
        submitButton.setEnabled(true);
        captchaField.setEnabled(true);
        tokenField.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (tokenField == null) {
            return;
        }

        // Surrounding whitespace is dropped from the token, so a token of only spaces counts as
        // empty; the captcha answer below is taken exactly as typed.
        authToken = tokenField.getText().toString().trim();

        // Nothing is sent for an empty token or a missing required captcha answer, and the
        // controls stay usable.
        if (TextUtils.isEmpty(authToken)) {
            enableControls();
            return;
        }

        if (captchaRequired) {
            captchaText = captchaField.getText().toString();
            if (TextUtils.isEmpty(captchaText)) {
                enableControls();
                return;
            }
        }

        // The controls stay disabled until onPostExecute re-enables them after a failure; after a
        // success they are left disabled.
        disableControls();

        validationTask = new TokenValidationTask();
        validationTask.execute(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awenroll_validate_authentication_token_hub);

        submitButton = (HubLoadingButton) findViewById(ViewIds.enrollment_submit_auth_token_button);
        submitButton.setOnClickListener(this);
        captchaImage = (ImageView) findViewById(ViewIds.captcha_image);
        captchaField = (HubInputField) findViewById(ViewIds.captcha_edit_text);
        captchaLayout = (ConstraintLayout) findViewById(ViewIds.awenroll_captcha_layout);

        // getExtras() must be non-null here, so the launching intent has to carry these extras;
        // every request reuses the URL and session id.
        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        sessionId = getIntent().getExtras().getString("SessionId");
        replyMessenger = getIntent().getParcelableExtra("messenger");

        tokenField = (HubInputField) (findViewById(ViewIds.enrollment_auth_token_edit_text));
        tokenField.requestFocus();
        submitButton.setEnabled(false);
        tokenField.addTextWatcher(new HubEmptyTextWatcher(tokenField, submitButton, tokenField));

        // Ask other open enrollment screens to close
        Intent cleanupDialog = new Intent("com.lanrilor.agent.action.FINISH_ACTIVITY");
        LocalBroadcastManager.getInstance(this).sendBroadcast(cleanupDialog);
    }

    @Override
    public void onDestroy() {
        if (validationTask != null) {
            // A task cancelled this way never reaches onPostExecute, so it does not touch this
            // destroyed activity's views or open a dialog on it.
            validationTask.cancel(true);
        }
        super.onDestroy();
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

    private class TokenValidationTask extends AsyncTask<Activity, Void, Activity> {
        /**
         * Written only in doInBackground and read in onPostExecute; an exception leaves it false
         * so the controls come back.
         */
        private boolean success = false;
        @Override
        public Activity doInBackground(Activity... activity) {
            Activity currentActivity = activity[0];
            try {
                Logger2.v("Enrollment", "Validating authentication token");

                BaseEnrollmentMessage authTokenMessage = new ValidateAuthenticationTokenMessage(nativeUrl, sessionId, authToken, captchaText);
                authTokenMessage.send();
                BaseEnrollmentMessage response = authTokenMessage.parseResponse();

                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    if (replyMessenger != null) {
                        // sendResponse runs here on the background thread and finishes the
                        // activity after sending.
                        sendResponse(response);
                    } else {
                        EnrollmentStageProcessor.startStage(currentActivity, nativeUrl, response);
                    }
                    success = true;
                } else {
                    errorMessage = response.getNotification();
                    // A failed response can also turn the captcha off, which hides the captcha
                    // views after this attempt.
                    captchaRequired = response.isCaptchaRequired().booleanValue();
                    captchaImageData = response.getCaptchaValue();
                }
            } catch (Exception e) {
                // Any failure while sending or parsing is only logged. success stays false and
                // errorMessage keeps its value, so the controls return, usually with no dialog.
                Logger2.e("ValidateAuthenticationTokenHub", "Exception during processing mesasge ", e);
            }
            return currentActivity;
        }

        @Override
        public void onPostExecute(Activity activity) {
            super.onPostExecute(activity);

            if (!success) {
                enableControls();
            }
            
            if (errorMessage.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false)
                        .setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.setMessage(errorMessage);
                // Cleared before the dialog is shown, so a later attempt that sets no message does
                // not show this one again.
                errorMessage = "";
                AlertDialog dlg = builder.create();
                dlg.show();
            }

            if (captchaRequired) {
                Bitmap captchaBitmap = EnrollmentUtils.createBitmapFromBase64(captchaImageData);
                // If the image data does not decode, the captcha views keep whatever visibility
                // they had.
                if (captchaBitmap != null) {
                    captchaLayout.setVisibility(View.VISIBLE);
                    captchaImage.setVisibility(View.VISIBLE);
                    captchaField.setVisibility(View.VISIBLE);
                    captchaImage.setImageBitmap(captchaBitmap);
                    captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    captchaField.setText("");
                }
            } else {
                // INVISIBLE rather than GONE keeps the space the captcha views take in the layout.
                captchaLayout.setVisibility(View.INVISIBLE);
                captchaImage.setVisibility(View.INVISIBLE);
                captchaField.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void sendResponse(BaseEnrollmentMessage results) {
        Message msg;
        Bundle responseBundle;
        try {
            if (replyMessenger != null) {
                msg = Message.obtain();
                responseBundle = new Bundle(1);

                // what is 1 when results is non-null and 2 when it is null; the response itself
                // travels under the enroll_response key.
                msg.what = results != null ? 1 : 2;
                responseBundle.putSerializable("enroll_response", results);
                msg.setData(responseBundle);
                replyMessenger.send(msg);
            }
        } catch (RemoteException re) {
            Logger2.e("ValidateAuthenticationTokenHub", "exception sending response via messenger", re);
        }
        // Reached whether or not sending worked, so the screen closes once a reply is attempted.
        finish();
    }
}
