/*
 * Collects the details for a new enrollment user, can look the user up in a directory, and submits
 * the account to the enrollment server. onCreate reads the server URL, session, a preset username,
 * the name-to-value maps for security and message types and an optional reply Messenger from the
 * intent, then fills two spinners from the map keys. The security type spinner drives
 * updateFormForSecurityType, which switches between the directory lookup button and the password
 * inputs. onClick validates and then runs CheckUserTask or SubmitUserTask, and both tasks pass
 * results from their background step to onPostExecute through the activity's fields. With a reply
 * Messenger the server response goes back through it and the activity finishes; otherwise a
 * successful submit moves on to the next enrollment stage.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.CheckIfDirectoryUserExistsMessage;
import com.lanrilor.agent.enrollment.CreateNewEnrollmentUserMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.ui.widget.HubLoadingButton;
import com.lanrilor.ui.widget.HubPasswordInputField;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.config.ConfigurationManager;
import app.util2.StringUtils2;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateNewEnrollmentUser extends BaseOnboardingActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Preset from the intent and later replaced in onClick by the trimmed text of the username
     * field; both tasks send this value.
     */
    public String                          username;
    public String                          password           = "";
    public String                          confirmPassword    = "";
    /**
     * Written by validateForm from the form, and by CheckUserTask from the directory lookup before
     * onPostExecute copies it into the account field.
     */
    public String                          accountName        = "";
    public String                          email              = "";
    /**
     * Integer value looked up in messageTypeList for the selected spinner name; set by
     * validateForm only.
     */
    public int                             messageType;
    public String                          sessionId;
    public String                          nativeUrl;
    public boolean                         autoGenerate;
    public Spinner                         securityTypeSpinner;
    /**
     * Maps the names shown in the security type spinner to the integer codes that
     * toSecurityUserType understands.
     */
    public Map<String, Integer>            securityTypeList;
    /**
     * Spinner entries in the map's iteration order; a spinner position indexes this list, and the
     * name at that position is the key back into securityTypeList.
     */
    public List<String>                    securityTypeNames;
    /**
     * Tracks the security spinner position through securityTypeSelectedListener; validateForm
     * reads it.
     */
    public int                             securityTypeIndex  = 0;
    public Spinner                         messageTypeSpinner;
    public Map<String, Integer>            messageTypeList;
    public List<String>                    messageTypeNames;
    public int                             messageTypeIndex   = 0;
    /**
     * Position of the message type whose value equals the None message type; stays 0 when no entry
     * matches.
     */
    public int                             defaultMessageTypeIndex = 0;
    /**
     * Set by validateForm and sent as is by SubmitUserTask.
     */
    public int                             securityType; // enum values
    /**
     * Shared by both tasks: the background step stores the server notification here, and
     * onPostExecute shows it and resets it to empty so a later run starts clean.
     */
    public String                          errorMessage       = "";
    public CheckUserTask                   checkUserTask;
    public SubmitUserTask                  submitTask;
    /**
     * Optional; when present, results are reported through it instead of starting the next
     * enrollment stage.
     */
    public Messenger                       replyMessenger;

    public HubInputField usernameField;
    public CheckBox autoGenerateCheckBox;
    public HubLoadingButton checkUserButton;
    public HubPasswordInputField passwordField;
    public HubPasswordInputField confirmPasswordField;
    public HubInputField accountField;
    public HubInputField emailField;
    public HubLoadingButton submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.awenroll_create_new_enrollment_user);

        // All values below come from the intent extras, and the two maps must be present because
        // the spinner setup iterates them.
        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        sessionId = getIntent().getExtras().getString("SessionId");
        username = getIntent().getExtras().getString("Username");
        securityTypeList = (HashMap<String, Integer>) getIntent()
                .getSerializableExtra("SecurityTypeList");
        messageTypeList = (HashMap<String, Integer>) getIntent()
                .getSerializableExtra("MessageTypeList");
        replyMessenger = getIntent().getParcelableExtra("messenger");

        securityTypeSpinner = (Spinner) findViewById(ViewIds.enroll_new_user_securitytype_spinner);
        usernameField = findViewById(ViewIds.enroll_new_user_username_edit_field);
        autoGenerateCheckBox = findViewById(ViewIds.enroll_auto_gen_pwd_checkbox);
        checkUserButton = findViewById(ViewIds.enroll_new_user_check_user_button);
        passwordField = findViewById(ViewIds.enroll_new_user_pwd_edit_field);
        confirmPasswordField = findViewById(ViewIds.enroll_new_user_conf_pwd_edit_field);
        accountField = findViewById(ViewIds.enroll_new_user_account_edit_field);
        emailField = findViewById(ViewIds.enroll_new_user_email_address_edit_field);
        messageTypeSpinner = (Spinner) findViewById(ViewIds.enroll_new_user_messagetype_spinner);
        submitButton = findViewById(ViewIds.enroll_new_user_submit_button);

        // Each field gets a watcher built from itself, the submit button and a list of the other
        // input fields.
        usernameField.addTextWatcher(new HubEmptyTextWatcher(usernameField, submitButton,
                usernameField, passwordField, confirmPasswordField, emailField));
        passwordField.addTextWatcher(new HubEmptyTextWatcher(passwordField, submitButton,
                usernameField, confirmPasswordField, emailField));
        confirmPasswordField.addTextWatcher(new HubEmptyTextWatcher(confirmPasswordField, submitButton,
                usernameField, passwordField, emailField));
        emailField.addTextWatcher(new HubEmptyTextWatcher(emailField, submitButton,
                usernameField, passwordField, confirmPasswordField));

        // A preset username is shown but locked; with none, the field is editable and takes focus.
        if (StringUtils2.isBlank(username)) {
            usernameField.requestFocus();
            usernameField.setEnabled(true);
        } else {
            usernameField.setText(username);
            usernameField.setEnabled(false);
        }

        // Initialize spinner for security type
        securityTypeNames = new ArrayList<>();

        // Only the keys are listed here; the values are looked up again from the map by name
        // whenever a selection is used.
        for (Map.Entry<String, Integer> entry : securityTypeList.entrySet()) {
            String securityTypeName = entry.getKey();

            securityTypeNames.add(securityTypeName);
        }
        ArrayAdapter<String> securityTypeAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, securityTypeNames);
        securityTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityTypeSpinner.setAdapter(securityTypeAdapter);

        // Initialize spinner for message type
        messageTypeNames = new ArrayList<>();

        // Counts positions so the index of the None message type can be remembered; if several
        // entries carry that value, the last one wins.
        int i = 0;
        for (Map.Entry<String, Integer> entry : messageTypeList.entrySet()) {
            String messageTypeName = entry.getKey();
            Integer messageTypeValue = entry.getValue();

            messageTypeNames.add(messageTypeName);
            if (messageTypeValue == EnrollmentEnums.EnrollmentUserMessageType.None
                    .getInt()) {
                defaultMessageTypeIndex = i;
            }
            i++;
        }
        ArrayAdapter<String> messageTypeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, messageTypeNames);
        messageTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        messageTypeSpinner.setAdapter(messageTypeAdapter);

        autoGenerateCheckBox.setOnCheckedChangeListener(this);
        checkUserButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The listeners are attached before setSelection so the initial selection reaches
        // updateFormForSecurityType and sets up the buttons and password fields.
        securityTypeSpinner
                .setOnItemSelectedListener(securityTypeSelectedListener);
        messageTypeSpinner
                .setOnItemSelectedListener(messageTypeSelectedListener);

        securityTypeSpinner.setSelection(securityTypeIndex);
        messageTypeSpinner.setSelection(defaultMessageTypeIndex);
        focusEmptyField();
        // Refreshes the client and starts its service every time the activity is created.
        IClient client = AfwApp.getAppContext().getClient();
        client.refresh();
        client.startService();
    }

    public final void showErrorResource(int messageResourceId) {
        showErrorDialog(getString(messageResourceId));
    }

    /**
     * Maps the server's integer codes to the enum, for example 2 gives Basic and 5 gives SAML; any
     * other code, including 0, gives Uninitialized.
     */
    public final EnrollmentEnums.EnrollmentUserSecurityType toSecurityUserType(int securityType) {
        switch (securityType) {
            case 1:
                return EnrollmentEnums.EnrollmentUserSecurityType.Directory;
            case 2:
                return EnrollmentEnums.EnrollmentUserSecurityType.Basic;
            case 3:
                return EnrollmentEnums.EnrollmentUserSecurityType.AuthenticationProxy;
            case 4:
                return EnrollmentEnums.EnrollmentUserSecurityType.TokenOnly;
            case 5:
                return EnrollmentEnums.EnrollmentUserSecurityType.SAML;

        }
        return EnrollmentEnums.EnrollmentUserSecurityType.Uninitialized;
    }

    /**
     * Ticking auto-generate hides the manual password fields, unticking shows them again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setManualPasswordVisible(isChecked);
    }

    /**
     * With auto-generate on, both password fields are hidden and focus moves to the next empty
     * field; with it off, they are shown and the password field takes focus.
     */
    public final void setManualPasswordVisible(boolean isAutoGenerate) {
        int manualVisibility = isAutoGenerate ? View.GONE : View.VISIBLE;

        passwordField.setVisibility(manualVisibility);
        confirmPasswordField.setVisibility(manualVisibility);

        if (isAutoGenerate) {
            focusEmptyField();
        } else {

            passwordField.requestFocus();
        }
    }

    /**
     * Returns true when a problem was found and an error dialog was already shown, so callers
     * treat true as a failure. Example: password "a" and confirmation "b" shows the mismatch
     * message and returns true.
     */
    public final boolean validatePasswords() {
        if (password.length() == 0) {
            showErrorResource(StringResources.enroll_error_pwd_missing);
            return true;
        }

        if (!password.equals(confirmPassword)) {
            showErrorResource(StringResources.enroll_error_pwd_no_match);
            return true;
        }
        return false;
    }

    /**
     * Acts only when a username is known: focus goes to the account field if it is blank,
     * otherwise to the email field.
     */
    public final void focusEmptyField() {
        if (!StringUtils2.isBlank(username)) {
            if (StringUtils2.isBlank(accountField.getText().toString())) {
                accountField.requestFocus();
            } else {
                emailField.requestFocus();
            }
        }
    }


    /**
     * Copies the current selections and field texts into the fields that SubmitUserTask sends, so
     * it must run before that task starts. Returns false after showing an error, true when the
     * form may be submitted.
     */
    public final boolean validateForm() {
        // The stored spinner position is turned back into a name and then into the map's integer
        // value.
        String securityTypeName = securityTypeNames.get(securityTypeIndex);

        Integer type = securityTypeList.get(securityTypeName);

        securityType = type;

        EnrollmentEnums.EnrollmentUserSecurityType securityUserType = toSecurityUserType(securityType);

        autoGenerate = autoGenerateCheckBox.isChecked();
        password = (autoGenerate == false) ? passwordField.getText().toString() : "";
        confirmPassword = (autoGenerate == false) ? confirmPasswordField.getText().toString() : "";
        accountName = accountField.getText().toString();
        email = emailField.getText().toString();

        String messageTypeName = messageTypeNames.get(messageTypeIndex);

        Integer value = messageTypeList.get(messageTypeName);

        messageType = value;

        // Passwords are checked only for the Basic type with auto-generate off; every other type
        // skips this check.
        if ((securityUserType
                == EnrollmentEnums.EnrollmentUserSecurityType.Basic) && !autoGenerate && validatePasswords()) {
            return false;
        }

        // An empty email is rejected only while the email field has focus.
        if (email.length() == 0 && emailField.hasFocus()) {
            showErrorResource(StringResources.enroll_error_email_address_required);
            return false;
        }
        return true;
    }

    /**
     * Reads the field directly rather than the username field of the class, and marks the field
     * with an error when it is blank.
     */
    public final boolean validateUsername() {
        String username = usernameField.getText().toString();
        if (StringUtils2.isBlank(username)) {
            usernameField.requestFocus();
            usernameField.setError(getResources().getString(StringResources.sso_field_required));
            return false;
        }
        return true;
    }

    /**
     * Disables the inputs but leaves both buttons as they are; enableForm turns the inputs back on
     * and also calls hideLoading on both buttons.
     */
    public final void disableForm() {
        securityTypeSpinner.setEnabled(false);
        usernameField.setEnabled(false);
        autoGenerateCheckBox.setEnabled(false);
        passwordField.setEnabled(false);
        confirmPasswordField.setEnabled(false);
        accountField.setEnabled(false);
        emailField.setEnabled(false);
        messageTypeSpinner.setEnabled(false);
    }

    public final void enableForm() {
        submitButton.hideLoading();
        securityTypeSpinner.setEnabled(true);
        usernameField.setEnabled(true);
        autoGenerateCheckBox.setEnabled(true);
        checkUserButton.hideLoading();
        passwordField.setEnabled(true);
        confirmPasswordField.setEnabled(true);
        accountField.setEnabled(true);
        emailField.setEnabled(true);
        messageTypeSpinner.setEnabled(true);
    }

    /**
     * Directory users get the lookup button and no auto-generate checkbox, and
     * setManualPasswordVisible is passed true so the password fields are hidden too. Other types
     * hide the button, show the checkbox, and let its current state decide whether the password
     * fields appear.
     */
    public final void updateFormForSecurityType(int selectedType) {
        String securityTypeName = securityTypeNames.get(selectedType);

        Integer securityTypeValue = securityTypeList.get(securityTypeName);

        EnrollmentEnums.EnrollmentUserSecurityType securityUserType = toSecurityUserType(securityTypeValue);

        int buttonVisibility;
        int checkboxVisibility;

        if (securityUserType == EnrollmentEnums.EnrollmentUserSecurityType.Directory) {
            buttonVisibility = View.VISIBLE;
            checkboxVisibility = View.GONE;
        } else {
            buttonVisibility = View.GONE;
            checkboxVisibility = View.VISIBLE;
        }

        checkUserButton.setVisibility(buttonVisibility);

        autoGenerateCheckBox.setVisibility(checkboxVisibility);

        setManualPasswordVisible(checkboxVisibility == View.GONE ? true : autoGenerateCheckBox.isChecked());
    }

    /**
     * Each new selection updates the form layout at once; when nothing is selected the index falls
     * back to 0 without updating the form.
     */
    public AdapterView.OnItemSelectedListener securityTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            securityTypeIndex = pos;
            updateFormForSecurityType(securityTypeIndex);
        }

        public void onNothingSelected(AdapterView<?> parent) {
            securityTypeIndex = 0;
        }
    };

    /**
     * Only remembers the position; when nothing is selected it falls back to the None message type
     * position.
     */
    public AdapterView.OnItemSelectedListener messageTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            messageTypeIndex = pos;
        }

        public void onNothingSelected(AdapterView<?> parent) {
            messageTypeIndex = defaultMessageTypeIndex;
        }
    };

    /**
     * Null or empty text shows nothing, which is why the tasks reset errorMessage to empty after
     * use. The dialog cannot be dismissed by back or outside taps, only with OK, which also hides
     * the submit button's loading state.
     */
    public final void showErrorDialog(String messageBody) {
        if (messageBody != null && messageBody.length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(getString(StringResources.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    submitButton.hideLoading();
                                }
                            });
            builder.setMessage(messageBody);
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onClick(View clickedView) {
        if (!validateUsername()) {
            Logger2.info("CreateNewEnrollmentUser", "onClick validateUserName returns false.");
            return;
        }

        // The trimmed text is stored before either task starts, because both tasks read the
        // username field of the class in the background.
        username = usernameField.getText().toString().trim();

        int id = clickedView.getId();
        if (id == ViewIds.enroll_new_user_check_user_button) {
            checkUserTask = new CheckUserTask();
            disableForm();
            checkUserTask.execute(this);
        } else if (id == ViewIds.enroll_new_user_submit_button) {
            // validateForm must pass first because it fills the values the submit task sends.
            if (validateForm()) {
                submitTask = new SubmitUserTask();
                disableForm();
                submitTask.execute(this);
            }
        }
    }

    /**
     * Dispatches messages by what: 1 goes to onResponse and 2 to onFailure, each with the
     * enrollment message stored under the key "enroll_response".
     */
    public abstract static class ResponseHandler extends Handler {
        public ResponseHandler(Looper looper) {
            super(looper);
        }

        public abstract void onResponse(BaseEnrollmentMessage response);

        public abstract void onFailure(BaseEnrollmentMessage response);

        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    onResponse((BaseEnrollmentMessage) data.getSerializable("enroll_response"));
                    break;
                case 2:
                    onFailure((BaseEnrollmentMessage) data.getSerializable("enroll_response"));
            }
        }
    }

    /**
     * Always uses what 1, the case ResponseHandler sends to onResponse. A failed send is only
     * logged and the activity finishes either way.
     */
    public final void sendResultAndFinish(BaseEnrollmentMessage response) {
        if (replyMessenger != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle(1);
            msg.what = 1;
            bundle.putSerializable("enroll_response", response);
            msg.setData(bundle);
            try {
                replyMessenger.send(msg);
            } catch (RemoteException e) {
                Logger2.error(CreateNewEnrollmentUser.class.getSimpleName(),
                        "exception sending response via messenger", e);
            }
        }

        this.finish();
    }

    /**
     * Cancels any running task with interruption so it does not keep running after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (submitTask != null)
            submitTask.cancel(true);
        if (checkUserTask != null)
            checkUserTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Looks up a directory user by name and fills the account and email fields from the result.
     */
    public class CheckUserTask
            extends AsyncTask<Activity, Void, Activity> {
        @Override
        public void onPreExecute() {
            // Submit stays disabled while the lookup runs.
            submitButton.setEnabled(false);

        }

        @Override
        public Activity doInBackground(Activity... params) {
            Activity activity = params[0];
            try {
                // Cleared first, so a failed or throwing lookup leaves both empty and
                // onPostExecute then shows the not-available toast.
                accountName = "";
                email = "";
                BaseEnrollmentMessage enrollmentMessage = new CheckIfDirectoryUserExistsMessage(
                        nativeUrl,
                        sessionId,
                        username);
                enrollmentMessage.send();
                BaseEnrollmentMessage response = enrollmentMessage
                        .parseResponse();
                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    accountName = response.getEmailUserAccount();
                    email = response.getEmailAddress();
                } else {
                    // The server notification is kept for onPostExecute; an exception is only
                    // logged and leaves errorMessage unchanged.
                    errorMessage = response.getNotification();
                }
            } catch (Exception e) {
                Logger2.error("An unexpected exception occurred while checking if directory user exists.", e);
            }
            return activity;
        }

        @Override
        public void onPostExecute(Activity activity) {
            super.onPostExecute(activity);
            enableForm();
            showErrorDialog(errorMessage);
            errorMessage = "";
            // The toast appears only when both values are empty; the fields are then overwritten
            // with whatever the lookup produced, empty strings included.
            if (TextUtils.isEmpty(accountName) && TextUtils.isEmpty(email)) {
                Toast.makeText(activity, StringResources.staging_user_not_available_directory,
                        Toast.LENGTH_LONG).show();
            }
            accountField.setText(accountName);
            emailField.setText(email);
        }
    }

    /**
     * Sends the validated form as a new enrollment user and routes the response either back
     * through the reply messenger or on to the next enrollment stage.
     */
    public class SubmitUserTask
            extends AsyncTask<Activity, Void, Activity> {
        @Override
        public Activity doInBackground(Activity... params) {
            Activity activity = params[0];
            try {
                Logger2.verbose("Enrollment", "Validating new enrollment user message");
                CreateNewEnrollmentUserMessage enrollmentMessage = new CreateNewEnrollmentUserMessage(
                        nativeUrl,
                        sessionId,
                        securityType,
                        username,
                        autoGenerate,
                        password,
                        confirmPassword,
                        accountName,
                        email,
                        messageType);

                enrollmentMessage.send();

                BaseEnrollmentMessage response = enrollmentMessage
                        .parseResponse();
                // On success the client is started and the username saved before the response is
                // handed on.
                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                    AfwApp.getAppContext().getClient().start();
                    ConfigurationManager.getInstance().setCurrentUserName(username);
                    if (replyMessenger != null) {
                        sendResultAndFinish(response);
                    } else {
                        EnrollmentStageProcessor.startStage(
                                activity, nativeUrl, response);
                    }
                } else {
                    // On failure the notification is kept for the error dialog, and with a reply
                    // messenger the response is also returned and the activity finishes.
                    errorMessage = response.getNotification();
                    if (replyMessenger != null)
                        sendResultAndFinish(response);
                }
            } catch (Exception e) {
                Logger2.error("An unexpected exception occurred while sending message.", e);
                // Shown by onPostExecute; the form stays open so the user can retry, and a later
                // result still goes back through the reply messenger.
                errorMessage = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            }
            return activity;
        }

        @Override
        public void onPostExecute(Activity activity) {
            super.onPostExecute(activity);
            enableForm();
            showErrorDialog(errorMessage);
            errorMessage = "";
        }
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
