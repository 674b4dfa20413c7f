/*
 * Shows the impersonated user name as read-only, next to editable email account and email address
 * fields. Continue, or Done/Go on the keyboard, sends these values with the URL and session from
 * the launching intent in a ConfirmOnBehalfOfUserMessage, on a background ValidateUserTask. On
 * success the result goes back through an optional Messenger extra (and the activity finishes), or
 * auto-enrollment continues, or the next enrollment stage starts. On failure a dialog appears and
 * the form unlocks. EnrollmentResponseHandler is the receiving side of that Messenger. Fields
 * written by onClick on the UI thread are read by the task, so onClick must set them before each
 * execute.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.ConfirmOnBehalfOfUserMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.config.ConfigurationManager;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.enrollment.chain.FullEnrollmentProcessor;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.util2.Logger2;

/**
 * This activity validates the 'user name impersonation' information entered by user
 */
public class ConfirmOnBehalfOfUser extends BaseOnboardingActivity implements View.OnClickListener
{

    /**
     * Holds the most recent validation task so that onDestroy can cancel it.
     */
    public ValidateUserTask validationTask;
    public String nativeUrl;
    public String sessionId;
    public String username = "";

    public String emailUserAccount = "";
    public String emailAddress = "";
    /**
     * Set by the task on a failed response or an exception and read in onPostExecute. Empty means
     * nothing to report, and onPostExecute resets it to empty after building the dialog so a later
     * attempt starts clean.
     */
    public String errorMessage = "";

    public HubInputField behalfOfUserField;
    public HubInputField emailAccountField;
    public HubInputField emailAddressField;
    public HubLoadingButton continueButton;

    /**
     * Attached only to the email address field, whose IME action is Go. Done or Go submits as if
     * Continue were tapped; any other action returns false so default handling such as Next still
     * applies.
     */
    public TextView.OnEditorActionListener editorActionListener = (TextView v, int actionId, KeyEvent event) ->
    {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO)
        {
            onClick(v);
            return true;
        }
        return false;
    };

    /**
     * Optional caller Messenger from the "messenger" extra. When null, the activity drives
     * enrollment itself instead of reporting back.
     */
    public Messenger responseMessenger;

    /**
     * Locks the form while a request is in flight, so the values being sent cannot change
     * underneath the task.
     */
    public final void disableFields()
    {
        behalfOfUserField.setEnabled(false);
        emailAccountField.setEnabled(false);
        emailAddressField.setEnabled(false);
        continueButton.setEnabled(false);
    }

    /**
     * Undoes disableFields after a failure and also stops the button's loading state. It enables
     * the user-name field as well, though onClick never reads that field back.
     */
    public final void enableFields()
    {
        continueButton.hideLoading();
        behalfOfUserField.setEnabled(true);
        emailAccountField.setEnabled(true);
        emailAddressField.setEnabled(true);
        continueButton.setEnabled(true);
    }

    @Override
    public void onClick(View v)
    {
        // Locks first so that a second tap or Go cannot start a parallel task before this one
        // reads the fields.
        disableFields();
        // Only the two email values are refreshed from the UI; username keeps the value from the
        // intent.
        emailUserAccount = emailAccountField.getText().toString();
        emailAddress = emailAddressField.getText().toString();

        validationTask = new ValidateUserTask();
        // The activity is passed as the task parameter and comes back to onPostExecute as the
        // dialog's context.
        validationTask.execute(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.awenroll_confirm_on_behalf_of_user);
        // All values come from the caller's intent; EmailUserAccount and EmailAddress only prefill
        // the fields.
        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        sessionId = getIntent().getExtras().getString("SessionId");
        username = getIntent().getExtras().getString("Username");
        emailUserAccount = getIntent().getExtras().getString("EmailUserAccount");
        emailAddress = getIntent().getExtras().getString("EmailAddress");
        responseMessenger = getIntent().getParcelableExtra("messenger");

        behalfOfUserField = (HubInputField) findViewById(ViewIds.confirm_behalf_of_user_edit_field);
        behalfOfUserField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        behalfOfUserField.setText(username);
        // Shown for information only; disabling it keeps the impersonated name as the caller
        // supplied it.
        behalfOfUserField.setEnabled(false);

        emailAccountField = findViewById(ViewIds.confirm_email_account_field);
        emailAccountField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailAccountField.setText(emailUserAccount);
        emailAccountField.requestFocus();

        emailAddressField = findViewById(ViewIds.confirm_email_address_field);
        emailAddressField.setImeOptions(EditorInfo.IME_ACTION_GO);
        emailAddressField.setText(emailAddress);
        emailAddressField.setOnEditorActionListener(editorActionListener);

        continueButton = findViewById(ViewIds.confirm_behalf_of_continue_button);
        continueButton.setOnClickListener(this);

        // The client is refreshed and its service started here; start() is called only after a
        // successful validation in the task.
        IClient client = AfwApp.getAppContext().getClient();
        client.refresh();
        client.startService();
    }

    @Override
    public void onDestroy()
    {
        if (validationTask != null)
        {
            // cancel(true) may interrupt a request still running, so the task does not keep
            // working for a destroyed activity.
            validationTask.cancel(true);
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

    /**
     * Base class for callers that pass a Messenger. A subclass is built on a Looper and wrapped in
     * the Messenger given as the "messenger" extra, and it receives the deserialized response on
     * that looper's thread.
     */
    public static abstract class EnrollmentResponseHandler extends Handler
    {
        public EnrollmentResponseHandler(Looper looper)
        {
            super(looper);
        }

        public abstract void onSuccess(BaseEnrollmentMessage message);
        public abstract void onFailure(BaseEnrollmentMessage message);

        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle = msg.getData();
            BaseEnrollmentMessage response;
            // Codes mirror sendResultAndFinish: 1 is success and 2 is any other status, and any
            // other code is ignored. Both cases read the same "enroll_response" key.
            switch (msg.what)
            {
                case 1:
                {
                    response = (BaseEnrollmentMessage) bundle.getSerializable("enroll_response");
                    onSuccess(response);
                    break;
                }

                case 2:
                {
                    response = (BaseEnrollmentMessage) bundle.getSerializable("enroll_response");
                    onFailure(response);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sends the result of this activity via the attached Messenger
     * @param result Parsed response of the ConfirmOnBehalfOfUserMessage
     */
    public final void sendResultAndFinish(BaseEnrollmentMessage result)
    {
        // Without a messenger nothing is sent, but the activity still finishes.
        if (responseMessenger != null)
        {
            Message msg = Message.obtain();
            // what is 1 for a result with a success status and 2 otherwise, so a receiving
            // handler routes a failed validation to onFailure.
            Bundle resultData = new Bundle(1);
            msg.what = result.getStatus() == EnrollmentEnums.EnrollmentStatus.Success ? 1 : 2;
            resultData.putSerializable("enroll_response", result);
            msg.setData(resultData);

            try
            {
                responseMessenger.send(msg);
            }
            catch (RemoteException e)
            {
                // A failed send is only logged; finish still runs, so the caller may never receive
                // a result.
                Logger2.error(ConfirmOnBehalfOfUser.class.getSimpleName(), "exception sending response via messenger", e);
            }
        }

        finish();
    }

    public class ValidateUserTask extends AsyncTask<Activity, Void, Activity>
    {
        @Override
        public Activity doInBackground(Activity... contexts)
        {
            // The single parameter is the activity passed in by onClick.
            Activity activity = contexts[0];
            try
            {
                Logger2.verbose("Enrollment", "Validating user details");
                // The email values read here were captured in onClick on the UI thread, just
                // before execute.
                BaseEnrollmentMessage onBehalfMessage = new ConfirmOnBehalfOfUserMessage(nativeUrl, sessionId, username, emailUserAccount, emailAddress);
                onBehalfMessage.send();
                BaseEnrollmentMessage response = onBehalfMessage.parseResponse();

                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success)
                {
                    IClient client = AfwApp.getAppContext().getClient();
                    client.start();

                    ConfigurationManager configurationManager = ConfigurationManager.getInstance();
                    // Three exclusive success paths, checked in order: a caller messenger wins
                    // over auto-enroll mode, which wins over the plain stage flow. Only the first
                    // and third store the user name in ConfigurationManager.
                    if (responseMessenger != null)
                    {
                        ConfigurationManager.getInstance().setCurrentUserName(username);
                        sendResultAndFinish(response);
                    }
                    else if (configurationManager.isAutoEnrollMode())
                    {
                        // Schedules the auto-enroll continue broadcast for the current time on the
                        // RTC clock, so it fires as soon as possible. FullEnrollmentProcessor then
                        // proceeds with the response's request type.
                        Intent intent = new Intent("com.lanrilor.agent.action.AUTO_ENROLL_CONTINUE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AfwApp.getAppContext(), 0, intent, 0);
                        AlarmManager alarmMgr = (AlarmManager) AfwApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
                        alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
                        AutoEnrollment autoEnrollment = AutoEnrollment.getInstance();

                        new FullEnrollmentProcessor().process(activity, autoEnrollment, response.getRequestType());
                    }
                    else
                    {
                        ConfigurationManager.getInstance().setCurrentUserName(username);
                        EnrollmentStageProcessor.startStage(activity, nativeUrl, response);
                    }

                }
                else
                {
                    // The server notification becomes the dialog text. When a messenger exists,
                    // the failure is also forwarded and the activity finishes.
                    errorMessage = response.getNotification();
                    if (responseMessenger != null)
                    {
                        sendResultAndFinish(response);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception is logged and reported through errorMessage, so a dialog appears
                // and the fields are enabled again.
                Logger2.error(e.getMessage());
                errorMessage = e.toString();
            }
            // Returned so that onPostExecute has the activity as a context for the dialog.
            return activity;
        }

        @Override
        public void onPostExecute(Activity activity)
        {
            super.onPostExecute(activity);
            // An empty message means success and leaves the form locked.
            if (errorMessage.length() > 0)
            {
                // The dialog's OK button only dismisses it; enableFields then lets the user
                // correct the email values and try again.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
                alertbox.setCancelable(false).setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                alertbox.setMessage(errorMessage);
                errorMessage = "";
                alertbox.create().show();
                enableFields();
            }
        }
    }
}
