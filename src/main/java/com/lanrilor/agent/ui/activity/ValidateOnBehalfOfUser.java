/*
 * Collects a user name for on-behalf-of enrollment and sends it, with the server URL and session
 * id from the launching intent, as a validation message on an AsyncTask. A button click or an IME
 * Go or Done action disables the controls and starts the task. With a Messenger extra, the task's
 * result goes back to the caller through finishWithResult; without one, a success starts the next
 * enrollment stage. onPostExecute re-enables the controls and shows any failure notification, and
 * OnBehalfOfResultHandler is the receiving side that turns the sent Message back into onSuccess or
 * onFailure calls.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateOnBehalfOfUserMessage;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.ViewIds;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.util2.StringUtils2;
import app.util2.Logger2;

public class ValidateOnBehalfOfUser extends BaseOnboardingActivity implements View.OnClickListener
{
    public String nativeUrl;
    public String sessionId;

    public HubLoadingButton continueButton;
    public HubInputField inputField;

    public ValidateOnBehalfOfUserTask validationTask;
    /**
     * Read by the background task, so onClick sets it before the task starts; it is empty at
     * first, which is also the text put into the field in onCreate.
     */
    public String enteredUser = "";
    public Messenger messenger;
    /**
     * Written on the worker thread when the server returns a failure, then read and reset on the
     * UI thread in onPostExecute; a non-empty value is what triggers the alert.
     */
    public String errorMessage = "";

    /**
     * The field is set up for the Go action and Done is accepted too; both run the same path as a
     * button click and return true so the action is consumed.
     */
    public final TextView.OnEditorActionListener imeActionListener = (textView, imeAction, keyEvent) ->
    {
        if(imeAction == EditorInfo.IME_ACTION_DONE || imeAction == EditorInfo.IME_ACTION_GO)
        {
            onClick(textView);
            return true;
        }

        return false;
    };

    @Override
    public void onClick(View v)
    {
        // The text is copied into a field rather than passed to the task, because doInBackground
        // reads enteredUser directly.
        enteredUser = inputField.getText().toString();

        // A blank entry, for example only spaces, starts no request and leaves the controls
        // enabled.
        if (StringUtils2.isBlank((CharSequence) enteredUser))
        {
            return;
        }

        disableInput();

        // A new task is made for each click because an AsyncTask can be executed only once; the
        // activity is passed in as the caller the task returns.
        validationTask = new ValidateOnBehalfOfUserTask();
        validationTask.execute(ValidateOnBehalfOfUser.this);
    }

    public final void disableInput()
    {
        continueButton.setEnabled(false);
        inputField.setEnabled(false);
    }

    public final void enableInput()
    {
        continueButton.hideLoading();
        continueButton.setEnabled(true);
        inputField.setEnabled(true);
    }

    @Override
    public void onBackPressed()
    {
        // The default handling closes the screen first; a messenger caller is then sent a null
        // response, which arrives as failure, so it is not left waiting.
        super.onBackPressed();

        if (messenger != null)
        {
            finishWithResult(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.awenroll_validate_on_behalf_of_user);

        // getExtras must not be null: the launching intent has to carry extras or this line
        // throws.
        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        sessionId = getIntent().getExtras().getString("SessionId");

        messenger = getIntent().getParcelableExtra("messenger");

        inputField = findViewById(ViewIds.enroll_behalf_of_user_edit_field);
        inputField.setImeOptions(EditorInfo.IME_ACTION_GO);
        inputField.setText(enteredUser);
        inputField.setOnEditorActionListener(imeActionListener);

        continueButton = findViewById(ViewIds.enroll_behalf_of_continue_button);
        continueButton.setOnClickListener(this);
        continueButton.setEnabled(false);

        inputField.addTextWatcher(new HubEmptyTextWatcher(inputField, continueButton, inputField));
    }

    @Override
    public void onDestroy()
    {
        if (validationTask != null)
        {
            // Cancelling keeps onPostExecute from running after the screen is gone; the task
            // checks isCancelled once the response arrives.
            validationTask.cancel(true);
        }

        super.onDestroy();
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

    public class ValidateOnBehalfOfUserTask extends AsyncTask<Activity, Void, Activity>
    {
        @Override
        public Activity doInBackground(Activity... params)
        {
            // Runs on a worker thread: send and parseResponse block for the network round trip
            // before anything is acted on.
            Activity caller = params[0];

            try
            {
                Logger2.verbose("Enrollment", "Validating staging user details");
                BaseEnrollmentMessage message = new ValidateOnBehalfOfUserMessage(nativeUrl, sessionId, enteredUser);
                message.send();
                BaseEnrollmentMessage response = message.parseResponse();

                // A back press has already answered a messenger caller and closed the screen, whose
                // onDestroy cancels this task: a cancelled task sends no second answer and starts
                // no stage.
                if (isCancelled())
                {
                    return caller;
                }

                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success)
                {
                    // fire event indicating this type of enrollment
                    AgentAnalyticsManager.getInstance(caller).reportEvent2(
                            new AnalyticsEvent2("com.lanrilor.agent.Enrollment.ValidateOnBehalfOfUser.AdvancedStaging", 0));

                    if (messenger != null)
                    {
                        finishWithResult(response);
                    }
                    else
                    {
                        // Without a messenger, this activity hands the response to the stage
                        // processor itself, using the caller as context.
                        EnrollmentStageProcessor.startStage(caller, nativeUrl, response);
                    }
                }
                else
                {
                    errorMessage = response.getNotification();

                    if (messenger != null)
                    {
                        finishWithResult(response);
                    }
                }
            }
            catch (Exception e)
            {
                // An exception is only logged; errorMessage stays empty, so no alert follows, and
                // a messenger caller is sent nothing.
                Logger2.error("Exception during validation ", e);
            }
            return caller;
        }

        @Override
        public void onPostExecute(final Activity caller)
        {
            super.onPostExecute(caller);
            // The controls are re-enabled after every completed run, whether it succeeded or not.
            enableInput();
            if (errorMessage.length() > 0)
            {
                AlertDialog.Builder alertErrorMsg = new AlertDialog.Builder(caller);
                alertErrorMsg.setCancelable(false).setPositiveButton
                        (getString(StringResources.ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                            }
                        });
                alertErrorMsg.setMessage(errorMessage);
                // The message is cleared before the dialog is shown, so a later run starts with no
                // leftover text.
                errorMessage = "";
                AlertDialog alert = alertErrorMsg.create();
                alert.show();
            }
        }
    }

    public final void finishWithResult(BaseEnrollmentMessage msg)
    {
        // if using a messenger object the results are deliver to the caller via that interface.
        if (messenger != null)
        {
            Message message = Message.obtain();
            Bundle bundle = new Bundle(1);

            // what is 1 for a response with a success status and 2 for a failed one or null, which
            // the result handler maps to onSuccess and onFailure; a back press sends null and so
            // reports as failure.
            message.what = (msg != null && msg.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) ? 1 : 2;

            // The response is stored under enroll_response even when null; the result handler
            // reads the same key.
            bundle.putSerializable("enroll_response", msg);

            message.setData(bundle);

            try
            {
                messenger.send(message);
            }
            catch (RemoteException e)
            {
                Logger2.error(ValidateOnBehalfOfUser.class.getSimpleName(), "exception sending response via messenger", e);
            }
        }

        // finish runs whether or not a messenger exists and whether or not the send succeeded.
        this.finish();
    }

    /**
     * Receives what finishWithResult sends. A what of 1 calls onSuccess and a what of 2 calls
     * onFailure, each with the object under enroll_response, which may be null; any other what
     * value is ignored. It runs on the thread of the Looper passed to the constructor.
     */
    public static abstract class OnBehalfOfResultHandler extends Handler
    {
        public OnBehalfOfResultHandler(Looper loop)
        {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg)
        {
            Object response;
            Bundle bundle = msg.getData();

            switch (msg.what)
            {
                case 1:
                    response = bundle.getSerializable("enroll_response");
                    onSuccess((BaseEnrollmentMessage) response);
                    break;
                case 2:
                    response = bundle.getSerializable("enroll_response");
                    onFailure((BaseEnrollmentMessage) response);
                    break;
            }
        }

        public abstract void onFailure(BaseEnrollmentMessage response);

        public abstract void onSuccess(BaseEnrollmentMessage response);
    }
}
