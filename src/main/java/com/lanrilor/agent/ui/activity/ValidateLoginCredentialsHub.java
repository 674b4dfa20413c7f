/*
 * Runs an Android enrollment login screen that collects a user name, password, optional email
 * account and address, and a captcha answer, then checks them against the server on a background
 * task. onCreate reads intent extras, binds the views, copies the passed values into the fields
 * and may submit at once; onClick checks the input, locks the form and starts ValidateTask. On
 * success the task's runnable either replies through the caller's Messenger and finishes, or
 * starts the next enrollment stage; on failure onPostExecute shows the error or a new captcha. The
 * task writes errorMessage, captchaRequired and captchaData on its worker thread, and
 * onPostExecute reads them on the UI thread. Password bytes are zeroized after restoring and on
 * destroy.
 */
package com.lanrilor.agent.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.ConfigurationManager;
import afw.account.BrandingHelper;
import app.enrollment.auto.EnrollmentManager;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.util.ArraysUtil;
import app.util.EnrollmentUtils;
import app.util2.StringUtils2;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.settings2.TaskQueueManager;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateLoginCredentialsMessage;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.ui.widget.HubLoadingButton;
import com.lanrilor.ui.widget.HubPasswordInputField;

/**
 * onClick never reads its View argument, so the submit button, the keyboard GO action and
 * onCreate's auto-continue call with null all take the same path.
 */
public class ValidateLoginCredentialsHub extends BaseOnboardingActivity implements android.view.View.OnClickListener
{

    /**
     * Captcha image data from the intent, overwritten by every failed validation; showCaptcha
     * hands it to EnrollmentUtils.createBitmapFromBase64.
     */
    public String captchaData = "";
    public TextView errorTextView;
    public ConfigurationManager config = ConfigurationManager.getInstance();
    public Group ws1LogoGroup;
    /**
     * Set true when the keyboard hides and false when it shows; clearErrors and clearCaptchaError
     * use it to decide whether the logo group comes back.
     */
    public boolean logoVisible;
    public ImageView vmwareLogo;
    public Group errorTextGroup;

    /**
     * Receiving side of sendResultAndFinish: what 1 breaks out of the switch and reaches
     * onSuccess, what 2 calls onFailure, and any other code is ignored. After a back press the
     * payload is null with what 2, so onFailure gets null.
     */
    public abstract static class ResponseHandler extends Handler
    {
        public ResponseHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message message)
        {
            Bundle bundle = message.getData();
            switch (message.what)
            {
            case 1:
                break;

            case 2:
                onFailure((BaseEnrollmentMessage) bundle.getSerializable("enroll_response"));
                return;

            default:
                return;
            }
            onSuccess((BaseEnrollmentMessage) bundle.getSerializable("enroll_response"));
        }

        public abstract void onFailure(BaseEnrollmentMessage enrollmentmessage);

        public abstract void onSuccess(BaseEnrollmentMessage enrollmentmessage);
    }



    /**
     * Each submit creates a new instance, since an AsyncTask runs only once. It returns a runnable
     * only when the server reports Success; otherwise it records the error and captcha state on
     * the activity and returns null.
     */
    public class ValidateTask extends AsyncTask<Void, Void, MessageRunnable>
    {

        @Override
        public MessageRunnable doInBackground(Void... avoid)
        {
            try
            {
                Logger2.verbose("Enrollment", "Validating login credentials");
                // Uses the activity fields as set by onClick; emailUser and emailAddress are ""
                // unless the email prompt is enabled, because restoreInputs blanked them.
                ValidateLoginCredentialsMessage validatelogincredentialsmessage = (ValidateLoginCredentialsMessage) EnrollmentManager.getInstance().validateLoginCredentials(nativeUrl, sessionId, userName, password, emailUser, emailAddress, captchaText);
                final BaseEnrollmentMessage result = validatelogincredentialsmessage.parseResponse();
                // Any status other than Success drops through to record the notification, the
                // captcha flag and the captcha data below.
                if (result.getStatus() == EnrollmentEnums.EnrollmentStatus.Success)
                    return new MessageRunnable(result) {
                        @Override
                        public void run()
                        {
                            // With a caller-supplied Messenger the result goes back through it and
                            // the screen closes; without one the next stage starts straight from
                            // here.
                            if (messenger != null)
                                ValidateLoginCredentialsHub.this.sendResultAndFinish(message);
                            else
                                EnrollmentStageProcessor.startStage(ValidateLoginCredentialsHub.this, nativeUrl, message);
                            message = null;
                        }
                    }
                ;
                errorMessage = result.getNotification();
                captchaRequired = result.isCaptchaRequired().booleanValue();
                captchaData = result.getCaptchaValue();
            }
            catch(Exception exception)
            {
                Logger2.error("ValidateLoginCredentials", "Exception during validating credentials ", exception);
                // A thrown exception leaves captchaRequired and captchaData as they were, so a
                // captcha already on screen stays in force.
                errorMessage = getString(StringResources.error_in_connecting_to_host_please_try_again);
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(MessageRunnable messagerunnable)
        {
            super.onPostExecute(messagerunnable);
            // Cleared after display so a later successful run shows no stale banner; the success
            // path never sets errorMessage.
            if(errorMessage.length() > 0)
            {
                enableFields();
                showLoginError(errorMessage);
                errorMessage = "";
            }
            // A fresh captcha is shown on each failure that needs one; showCaptcha empties the
            // answer field, so the user types the new challenge.
            if(captchaRequired)
            {
                enableFields();
                showCaptcha();
            } else
            {
                captchaLayout.setVisibility(View.GONE);
                captchaEdit.setVisibility(View.GONE);
            }
            // Without a runnable the form unlocks, but submit stays disabled while a captcha is
            // pending because its answer field was just emptied.
            if(messagerunnable != null)
            {
                messagerunnable.run();
            } else
            {
                enableFields();
                submitButton.setEnabled(!captchaRequired);
            }
        }

        public ValidateTask()
        {
        }
    }

    /**
     * Carries the parsed response into the UI-thread continuation; the field is mutable so run can
     * drop the reference after handing the message on.
     */
    public abstract static class MessageRunnable
        implements Runnable
    {

        public BaseEnrollmentMessage message;

        public MessageRunnable(BaseEnrollmentMessage enrollmentmessage)
        {
            message = enrollmentmessage;
        }
    }

    /**
     * Hides both logos while the keyboard is up and forces submit visible, whatever the fields
     * contain.
     */
    @Override
    public void onKeyboardShown() {
        logoVisible = false;
        ws1LogoGroup.setVisibility(View.GONE);
        vmwareLogo.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden() {
        logoVisible = true;

        // Mirrors showLoginError, which hides the logo group while the error group shows: the logo
        // returns only if no error is displayed.
        int errorTextNewVisibility = errorTextGroup.getVisibility() == View.VISIBLE  ? View.GONE : View.VISIBLE;
        ws1LogoGroup.setVisibility(errorTextNewVisibility);

        // Only user name and password decide this; an empty captcha field does not hide the
        // button.
        if (TextUtils.isEmpty(userNameEdit.getText()) && TextUtils.isEmpty(passwordEdit.getText()))
            submitButton.setVisibility(View.GONE);
        else
            submitButton.setVisibility(View.VISIBLE);

        // The second logo is the inverse of submit: with both fields empty, submit is GONE and the
        // logo is VISIBLE.
        vmwareLogo.setVisibility(isSubmitButtonVisible() ? View.GONE : View.VISIBLE);
    }

    /**
     * Called just before the task starts, so neither the button nor the password field's GO action
     * can start a second validation while one runs.
     */
    public final void disableFields() {
        submitButton.showLoading();
        submitButton.setEnabled(false);
        passwordEdit.setEnabled(false);
        userNameEdit.setEnabled(false);
        captchaEdit.setEnabled(false);
        emailAccountEdit.setEnabled(false);
        emailAddressEdit.setEnabled(false);
    }

    /**
     * Turns submit on unconditionally; callers that need it off, such as onPostExecute with a
     * pending captcha, disable it again afterwards.
     */
    public final void enableFields() {
        submitButton.setEnabled(true);
        submitButton.hideLoading();
        passwordEdit.setEnabled(true);
        userNameEdit.setEnabled(true);
        captchaEdit.setEnabled(true);
        emailAccountEdit.setEnabled(true);
        emailAddressEdit.setEnabled(true);
    }

    /**
     * Must run after setContentView and before restoreInputs, which writes into these views.
     * Submit starts disabled and the captcha field hidden; each of the three watched fields gets a
     * watcher given the button and all three fields.
     */
    public final void bindViews() {
        ws1Logo = findViewById(ViewIds.ws1logo);
        userNameEdit = findViewById(ViewIds.enrollment_user_edit_text);
        passwordEdit = findViewById(ViewIds.enrollment_password_edit_text);
        vmwareLogo = findViewById(ViewIds.vmware_logo_iv);
        submitButton = findViewById(ViewIds.enrollment_submit_login_credentials_button);
        TextView forgotPasswordTextView = findViewById(ViewIds.forgot_password_tv);
        captchaImage = findViewById(ViewIds.captcha_image);
        captchaEdit = findViewById(ViewIds.captcha_edit_text);
        captchaLayout = findViewById(ViewIds.captcha_layout);
        errorTextView = findViewById(ViewIds.error_textView);

        ws1LogoGroup = findViewById(ViewIds.ws1logo_group);
        errorTextGroup = findViewById(ViewIds.error_text_group);

        emailAccountEdit = findViewById(ViewIds.enrollment_email_account_edit_text);
        optionalEmailAccountGroup = findViewById(ViewIds.optional_email_account_group);
        emailAddressEdit = findViewById(ViewIds.enrollment_email_address_edit_text);
        optionalEmailAddressGroup = findViewById(ViewIds.optional_email_address_group);

        submitButton.setEnabled(false);
        captchaEdit.setVisibility(View.GONE);

        userNameEdit.addTextWatcher(new HubEmptyTextWatcher(userNameEdit, submitButton, userNameEdit, passwordEdit, captchaEdit));
        passwordEdit.addTextWatcher(new HubEmptyTextWatcher(passwordEdit, submitButton, userNameEdit, passwordEdit, captchaEdit));
        captchaEdit.addTextWatcher(new HubEmptyTextWatcher(captchaEdit, submitButton, userNameEdit, passwordEdit, captchaEdit));
    }

    public final boolean isSubmitButtonVisible() {
        return submitButton.getVisibility() == View.VISIBLE;
    }

    /**
     * If the data does not decode to a bitmap, the captcha views stay as they were even though
     * captchaRequired may be true.
     */
    public final void showCaptcha() {
        Bitmap bitmap = EnrollmentUtils.createBitmapFromBase64(captchaData);
        if(bitmap != null)
        {
            captchaImage.setImageBitmap(bitmap);
            captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
            captchaLayout.setVisibility(View.VISIBLE);
            captchaEdit.setVisibility(View.VISIBLE);
            captchaEdit.setText("");
        }
    }
    /**
     * Copies the intent values into the fields (getStringExtra gives null for absent extras, hence
     * the checks), then blanks the in-memory copies so later submits read only from the fields.
     */
    public final void restoreInputs() {
        if(userName != null)
            userNameEdit.setText(userName);

        // Focus goes to the first field still needing input: user name when it is blank, otherwise
        // password.
        if(StringUtils2.isBlank(userName))
            userNameEdit.requestFocus();
        else
            passwordEdit.requestFocus();

        if(password != null)
            passwordEdit.setText(new String(password));

        if(emailUser != null)
            emailAccountEdit.setText(emailUser);

        if(emailAddress != null)
            emailAddressEdit.setText(emailAddress);

        // A captcha passed in the intent keeps submit off until it is answered.
        if(captchaRequired)
        {
            submitButton.setEnabled(false);
            showCaptcha();
        }

        emailAddress = "";
        emailUser = "";
        userName = "";
        ArraysUtil.zeroize(password);
        password = null;
    }
    /**
     * Same banner reset as clearErrors, but it clears the captcha field's error rather than the
     * user name and password errors.
     */
    public final void clearCaptchaError() {
        errorTextGroup.setVisibility(View.GONE);
        errorTextView.setText("");
        ws1LogoGroup.setVisibility(logoVisible ? View.VISIBLE : View.GONE);
        captchaEdit.clearError();
    }

    public final void clearErrors(){
        errorTextGroup.setVisibility(View.GONE);
        errorTextView.setText("");
        ws1LogoGroup.setVisibility(logoVisible ? View.VISIBLE : View.GONE);
        userNameEdit.clearError();
        passwordEdit.clearError();
    }

    /**
     * Does nothing unless branding is enabled; the logo lookup runs on the "AgentActivityWorker"
     * queue and only setImageURI is posted back to the UI thread.
     */
    public final void loadBrandImage() {
        if (config.isBrandingEnabled()) {
            TaskQueueManager.getInstance().post("AgentActivityWorker", new Runnable() {
                @Override
                public void run() {
                    BrandingHelper brandingHelper = new BrandingHelper();
                    final Uri logoUri = brandingHelper.getLogoContentUri();
                    // Uri.EMPTY is compared by reference, and ws1Logo is checked because the task
                    // may outlive the views.
                    if (logoUri != null && logoUri != Uri.EMPTY && ws1Logo != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ws1Logo.setImageURI(logoUri);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * With a Messenger present the caller receives a failure message carrying null before the
     * screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (messenger != null)
            sendResultAndFinish(null);
    }

    public String userName= "", emailUser= "";
    /**
     * Held as bytes so restoreInputs and onDestroy can overwrite them; getBytes uses the platform
     * default charset.
     */
    public byte[] password;
    /**
     * nativeUrl comes from the intent and goes both to validation and to the next enrollment
     * stage.
     */
    public String nativeUrl = "", emailAddress="";
    public String sessionId = "", errorMessage="";
    public String captchaText="";
    public ImageView ws1Logo;
    /**
     * Kept so onDestroy can cancel a validation still running.
     */
    public ValidateTask loginTask;
    public HubInputField userNameEdit, emailAccountEdit, emailAddressEdit, captchaEdit;
    public HubPasswordInputField passwordEdit;
    public HubLoadingButton submitButton;
    public ConstraintLayout captchaLayout;
    public ImageView captchaImage;
    /**
     * Optional reply channel from the intent; when null, success advances the enrollment stage
     * locally instead.
     */
    public Messenger messenger;
    public boolean enableEmailPrompt = false, captchaRequired = false;
    public Group optionalEmailAddressGroup, optionalEmailAccountGroup;

    /**
     * The single-space error marks both fields as in error without per-field text; the message
     * itself appears in the shared banner.
     */
    public final void showLoginError(String errorMessage) {
        ws1LogoGroup.setVisibility(View.GONE);
        errorTextGroup.setVisibility(View.VISIBLE);
        errorTextView.setText(errorMessage);
        userNameEdit.setError(" ");
        passwordEdit.setError(" ");
    }

    public final void showCaptchaError(String error) {
        ws1LogoGroup.setVisibility(View.GONE);
        errorTextGroup.setVisibility(View.VISIBLE);
        errorTextView.setText(error);
        captchaEdit.setError(" ");
    }

    /**
     * what is 1 when a message is given and 2 for null, and the bundle carries the message either
     * way. A failed send is only logged and the activity still finishes.
     */
    public final void sendResultAndFinish(BaseEnrollmentMessage message)
    {
        if(messenger != null)
        {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle(1);
            msg.what = message != null ? 1 : 2;
            bundle.putSerializable("enroll_response", message);
            msg.setData(bundle);
            try
            {
                messenger.send(msg);
            }
            catch(RemoteException e)
            {
                Logger2.error("ValidateLoginCredentials", "exception sending response via messenger", e);
            }
        }
        finish();
    }

    /**
     * Validation order: view null-guard, user name and password present, then captcha present;
     * each failure re-enables the form and returns before the task starts.
     */
    @Override
    public void onClick(View view)
    {

        if (userNameEdit == null || passwordEdit == null) {
            enableFields();
            return;
        }
        userName = userNameEdit.getText().toString().trim();
        // Leading and trailing spaces are trimmed from the password before it becomes bytes, so "
        // pw " is sent as "pw".
        password = passwordEdit.getText().toString().trim().getBytes();

        if(StringUtils2.isBlank(userName) || ArrayUtils2.isEmpty(password))
        {
            showLoginError(getString(StringResources.invalid_username_or_password_msg));
            enableFields();
            return;
        }
        clearErrors();
        clearCaptchaError();

        // Email values are read only when the prompt is shown; otherwise they keep the "" left by
        // restoreInputs.
        if(enableEmailPrompt)
        {
            emailUser = emailAccountEdit.getText().toString();
            emailAddress = emailAddressEdit.getText().toString();
        }
        if(captchaRequired)
        {
            captchaText = captchaEdit.getText().toString();
            if(StringUtils2.isBlank(captchaText))
            {
                showCaptchaError(getString(StringResources.captcha_not_entered));
                enableFields();
                return;
            }
        }
        // Locks the form first; ValidateTask's onPostExecute unlocks it on any result without a
        // success runnable.
        disableFields();
        loginTask = new ValidateTask();
        loginTask.execute();
    }

    @Override
    public void onCreate(Bundle savedinstancestate)
    {
        super.onCreate(savedinstancestate);
        setContentView(LayoutIds.awenroll_validate_login_credentials_hub);
        Intent intent = getIntent();
        nativeUrl = intent.getStringExtra("NativeUrl");
        sessionId = intent.getStringExtra("SessionId");
        userName = intent.getStringExtra("userName");
        String pass = intent.getStringExtra("password");
        // A blank or absent password becomes null, which also stops auto-continue.
        password = StringUtils2.isBlank(pass) ? null : pass.getBytes();
        captchaData = intent.getStringExtra("captchaData");
        // A captcha is required exactly when the intent carried non-empty captcha data.
        captchaRequired = !TextUtils.isEmpty(captchaData);
        // Submit right away when a password was handed over and no captcha has to be solved
        boolean autoContinue = !ArrayUtils2.isEmpty(password) && !captchaRequired;
        emailUser = intent.getStringExtra("emailUser");
        emailAddress = intent.getStringExtra("emailAddress");
        messenger = (Messenger)getIntent().getParcelableExtra("messenger");
        bindViews();
        passwordEdit.setOnEditorActionListener(editorActionListener);
        submitButton.setOnClickListener(this);
        enableEmailPrompt = intent.getBooleanExtra("EnableEmailPrompt", false);
        int visibility = enableEmailPrompt?View.VISIBLE:View.GONE;
        // With the email fields shown the password key becomes NEXT, and since
        // editorActionListener reacts only to GO, the password field no longer submits.
        if(enableEmailPrompt)
            passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        optionalEmailAccountGroup.setVisibility(visibility);
        optionalEmailAddressGroup.setVisibility(visibility);
        emailAddressEdit.setOnEditorActionListener(editorActionListener);
        config.setCurrentUserName("");
        // Runs after autoContinue was computed, because it nulls password; the auto-submit in
        // onClick then reads the values back from the fields.
        restoreInputs();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lanrilor.agent.action.FINISH_ACTIVITY"));
        if(autoContinue)
        {
            Logger2.info("ValidateLoginCredentials", " auto continue for login credentials");
            onClick(null);
        }
        registerKeyboardListener();
        loadBrandImage();
    }

    /**
     * Only the GO action submits and is consumed; every other action returns false and keeps its
     * default handling.
     */
    public TextView.OnEditorActionListener editorActionListener =  new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                onClick(v);
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void applyThemeColors() {
    }

    /**
     * The task is cancelled before teardown, then the password bytes are zeroized and the password
     * field emptied.
     */
    @Override
    public void onDestroy()
    {
        if(loginTask != null)
            loginTask.cancel(true);
        super.onDestroy();
        ArraysUtil.zeroize(password);
        password = null;
        userName = null;
        loginTask = null;
        passwordEdit.setText("");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AfwApp.activityPaused();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AfwApp.activityResumed();
    }


}
