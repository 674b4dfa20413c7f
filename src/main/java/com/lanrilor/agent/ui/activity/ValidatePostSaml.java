/*
 * Runs the post-SAML validation step as soon as the screen is created, behind a wait dialog and
 * with no user input. The AsyncTask sends the server URL, the session id and the configuration's
 * group code. On success it records SAML enrollment and any returned email address in
 * ConfigurationManager, then either answers a Messenger caller or starts the next enrollment
 * stage. Failures and exceptions set errorMessage, which onPostExecute shows in an alert whose OK
 * button goes to the launcher; PostSamlResultHandler decodes what finishWithResult sends.
 */
package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidatePostSamlMessage;

import app.res.strings.StringResources;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.util.Utils;
import app.util2.Logger2;
import app.config.ConfigurationManager;

public class ValidatePostSaml extends AppCompatActivity
{
    public String nativeUrl = "";
    public String sessionId = "";

    public PostSamlTask validationTask;
    public Messenger messenger;
    public String errorMessage = "";
    public ProgressDialog progressDialog;
    /**
     * Shared configuration singleton; it is read for the group code and written on success from
     * the worker thread.
     */
    public ConfigurationManager session = ConfigurationManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        nativeUrl = getIntent().getExtras().getString("NativeUrl");
        // The key read here is SessionID with a capital D, so the launching intent must use
        // exactly that key and must carry extras.
        sessionId = getIntent().getExtras().getString("SessionID");

        messenger = getIntent().getParcelableExtra("messenger");

        // An indeterminate dialog shown before the task starts; it is dismissed on pause and
        // destroy and shown again on resume, so it covers the request while the screen is visible.
        progressDialog = ProgressDialog.show(this, "", getString(StringResources.please_wait), true);

        // The request starts from onCreate, so every new instance of the activity sends it again.
        validationTask = new PostSamlTask();
        validationTask.execute(ValidatePostSaml.this);
    }

    @Override
    public void onDestroy()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (validationTask != null)
        {
            validationTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AfwApp.activityPaused();

        // The dialog is dismissed while the screen is paused; onResume shows the same instance
        // again.
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AfwApp.activityResumed();

        if(progressDialog != null)
        {
            progressDialog.show();
        }
    }

    public class PostSamlTask extends AsyncTask<Activity, Void, Activity>
    {
        @Override
        public Activity doInBackground(Activity... params)
        {
            Activity caller = params[0];
            try
            {
                Logger2.verbose("Enrollment", "Fetching the next step after SAML");
                ValidatePostSamlMessage message = new ValidatePostSamlMessage(nativeUrl, sessionId, session.getBeaconCustomerGroupCode());
                message.send();
                BaseEnrollmentMessage response = message.parseResponse();
                if (response.getStatus() == EnrollmentEnums.EnrollmentStatus.Success)
                {
                    session.setSamlEnrollment(true);
                    String userEmailAddress = response.getUserEmailAddress();
                    // A null or empty address leaves the stored address unchanged.
                    if (userEmailAddress != null && !userEmailAddress.isEmpty())
                    {
                        session.setGalreZoEmailAddress(userEmailAddress);
                    }

                    if (messenger != null)
                    {
                        finishWithResult(response);
                    }
                    else
                    {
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
                Logger2.error("Exception during ValidatePostSamlMessage ", e);
                // The exception's own text becomes the alert message.
                errorMessage = e.toString();
                if (messenger != null)
                {
                    // A null response is passed so the caller receives the failure code.
                    finishWithResult(null);
                }
            }
            // The caller is returned even after an exception; the errorMessage set there shows an
            // alert, and a messenger caller is told through finishWithResult.
            return caller;
        }

        @Override
        public void onPostExecute(final Activity caller)
        {
            super.onPostExecute(caller);
            if (errorMessage.length() > 0)
            {
                AlertDialog.Builder alertErrorMsg = new AlertDialog.Builder(caller);
                alertErrorMsg.setCancelable(false)
                        .setPositiveButton(getString((StringResources.ok)), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // For any error shown, OK opens the launcher intent for the caller and
                        // closes this screen; the dialog cannot be dismissed any other way because
                        // it is not cancelable.
                        startActivity(Utils.getLauncherIntent(caller));
                        finish();
                    }
                });
                alertErrorMsg.setMessage(errorMessage);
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

            // what is 1 whenever a response object is passed, whatever its status, so a server
            // failure also arrives as 1; only the null from the exception path gives 2.
            message.what = (msg != null) ? 1 : 2;

            bundle.putSerializable("enroll_response", msg);

            message.setData(bundle);

            try
            {
                messenger.send(message);
            }
            catch (RemoteException e)
            {
                Logger2.error(ValidatePostSaml.class.getSimpleName(), "exception sending response via messenger", e);
            }
        }

        this.finish();
    }

    /**
     * Receiving side of finishWithResult: a what of 1 goes to onSuccess and 2 to onFailure, both
     * with the object under enroll_response; other values are dropped. Messages are handled on the
     * thread of the given Looper.
     */
    public static abstract class PostSamlResultHandler extends Handler
    {
        public PostSamlResultHandler(Looper loop)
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
