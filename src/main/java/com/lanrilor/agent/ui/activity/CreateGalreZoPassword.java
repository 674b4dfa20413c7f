/*
 * Collects and confirms a new password for the account whose email ConfigurationManager holds,
 * then runs CreateGalreZoPasswordTask with the enrollment URL and session from the launching
 * intent. onClick first checks locally that the password has at least 8 characters and that both
 * entries are equal, and only then locks the form and starts the task. The task reports back
 * through the ResultCallback methods. Both callbacks unlock the form, set the activity result
 * carrying the URL, the session and the next step, and finish. Destroying the activity cancels a
 * running task.
 */
package com.lanrilor.agent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.ui.BaseActivity;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubLoadingButton;
import com.lanrilor.ui.widget.HubPasswordInputField;

import app.config.ConfigurationManager;
import app.galrezo.password.CreateGalreZoPasswordTask;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;

/**
 * Lets the user create the password for the Android work account and returns the outcome to the caller
 */
public class CreateGalreZoPassword extends BaseActivity implements View.OnClickListener, CreateGalreZoPasswordTask.ResultCallback
{
    @VisibleForTesting public HubLoadingButton createAccountButton;
    @VisibleForTesting public HubPasswordInputField passwordField;
    @VisibleForTesting public HubPasswordInputField retypePasswordField;

    /**
     * enrollUrl and sessionId come from the launching intent and are echoed back unchanged in
     * every result intent.
     */
    @VisibleForTesting public String enrollUrl;
    @VisibleForTesting public String sessionId;
    /**
     * Passed to the task as is; nothing in this class assigns it a new value.
     */
    @VisibleForTesting public String token = "";

    @VisibleForTesting
    public TextView accountEmailView;

    @VisibleForTesting
    public CreateGalreZoPasswordTask enrollmentTask;

    /**
     * Locks both fields and the button while the task runs, so a second tap cannot start another
     * task.
     */
    @VisibleForTesting
    public void showLoading()
    {
        createAccountButton.showLoading();
        createAccountButton.setEnabled(false);
        passwordField.setEnabled(false);
        retypePasswordField.setEnabled(false);
    }

    @VisibleForTesting
    public void hideLoading()
    {
        createAccountButton.setEnabled(true);
        createAccountButton.hideLoading();
        passwordField.setEnabled(true);
        retypePasswordField.setEnabled(true);
    }

    /**
     * Both callbacks unlock the form before finishing and differ only in result code:
     * RESULT_CANCELED here, RESULT_OK in onSuccess.
     */
    @Override
    public void onFailure(CreateGalreZoPasswordTask.TaskResult2 taskResult2)
    {
        hideLoading();
        setResult(RESULT_CANCELED, buildResultIntent(taskResult2));
        finish();
    }

    @Override
    public void onSuccess(CreateGalreZoPasswordTask.TaskResult2 taskResult2)
    {
        hideLoading();
        setResult(RESULT_OK, buildResultIntent(taskResult2));
        finish();
    }

    @VisibleForTesting
    public Intent buildResultIntent(CreateGalreZoPasswordTask.TaskResult2 taskResult2)
    {
        // ENROLLURL and SESSIONID use the same keys that onCreate reads; next_step carries the
        // task result's message.
        Intent activityResultIntent = new Intent();
        activityResultIntent.putExtra("ENROLLURL", enrollUrl);
        activityResultIntent.putExtra("SESSIONID", sessionId);
        activityResultIntent.putExtra("next_step", taskResult2.message);
        return activityResultIntent;
    }

    @VisibleForTesting
    public void showPasswordError(String message)
    {
        // Making the field focusable in touch mode lets requestFocus move there, so the error
        // appears on the password field for both the length check and the mismatch check.
        passwordField.setFocusableInTouchMode(true);
        passwordField.requestFocus();
        passwordField.setError(message);
    }

    @Override
    public void onClick(View v)
    {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();

        String password = passwordField.getText().toString();
        String retypePassword = retypePasswordField.getText().toString();

        // The 8 filled into the message must match the check below. For example, a 7-character
        // password fails here, while an 8-character one goes on to the match check.
        String minimumPasswordLengthMessage = getResources().getString(StringResources.toast_msg_passcode_error_minimum_length, 8);

        if(password.length() < 8)
        {
            showPasswordError(minimumPasswordLengthMessage);
            hideLoading();
            return;
        }

        // The comparison is exact and case-sensitive, so "Secret123" and "secret123" do not match.
        if (!password.equals(retypePassword))
        {
            hideLoading();
            showPasswordError(getString(StringResources.toast_msg_passcode_no_match));
            return;
        }

        // Reached only after both checks pass, so the form is locked only when a task actually
        // starts.
        showLoading();

        // retypePassword equals password at this point. The email is the same ConfigurationManager
        // value shown in accountEmailView, and this activity serves as both the context and the
        // ResultCallback.
        enrollmentTask = new CreateGalreZoPasswordTask(this, enrollUrl, sessionId,
                configurationManager.getGalreZoEmailAddress(),
                retypePassword,
                token,
                this);

        enrollmentTask.executeWithParams(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.create_android_work_password_hub);
        Intent intent = getIntent();
        enrollUrl = intent.getStringExtra("ENROLLURL");
        sessionId = intent.getStringExtra("SESSIONID");
        accountEmailView = findViewById(ViewIds.google_email_id);
        accountEmailView.setText(ConfigurationManager.getInstance().getGalreZoEmailAddress());

        passwordField = findViewById(ViewIds.enrollment_create_password_edit_text_hub);
        retypePasswordField = findViewById(ViewIds.enrollment_retype_password_edit_text_hub);
        createAccountButton = findViewById(ViewIds.enrollment_create_account);
        createAccountButton.setOnClickListener(this);
        // The button starts disabled; each field's watcher is given the button and both fields, so
        // typing can enable it again.
        createAccountButton.setEnabled(false);

        passwordField.addTextWatcher(new HubEmptyTextWatcher(passwordField, createAccountButton, passwordField, retypePasswordField));
        retypePasswordField.addTextWatcher(new HubEmptyTextWatcher(retypePasswordField, createAccountButton, passwordField, retypePasswordField));
    }

    @Override
    public void onDestroy()
    {
        if (enrollmentTask != null)
        {
            // cancel(true) may interrupt a request still running when the activity is destroyed.
            enrollmentTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with activityResumed in onResume, so AfwApp is told of each pause and resume of
        // this screen.
        AfwApp.activityPaused();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AfwApp.activityResumed();
    }
}
