/*
 * Reads the enrollment URL, session id and a reply Messenger from the starting intent, passes the
 * first two on to the password screen, and relays that screen's next-step result to whoever
 * supplied the Messenger. The nested EnrollmentResponseHandler is the receiving side: it unpacks
 * the Serializable stored under enroll_response and dispatches on the message code. Pause and
 * resume are reported to AfwApp, and pausing also re-enables the button that is disabled on tap.
 */
package com.lanrilor.agent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.ui.BaseActivity;
import app.util2.Logger2;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import com.lanrilor.ui.widget.HubLoadingButton;

/**
 * Shows the work email address and, on tap, opens CreateGalreZoPassword. A successful result
 * is relayed through the messenger from the starting intent, then this screen finishes.
 */
public class GalreZoUserPassword extends BaseActivity {
    /**
     * Used as the request code for the password screen, not as a result code; onActivityResult
     * matches on it.
     */
    private static final int NEXT_STEP_RESULT_CODE = 1;

    @VisibleForTesting
    public Messenger replyMessenger;
    /**
     * Both come from the starting intent's NativeUrl and SessionId extras and are forwarded as
     * ENROLLURL and SESSIONID; either is null if its extra is absent.
     */
    public String nativeUrl;
    public String sessionId;

    @VisibleForTesting
    public HubLoadingButton enrollButton;

    /**
     * Blocks repeated taps while the password screen is being started.
     */
    @VisibleForTesting
    public void disableEnrollButton() {
        enrollButton.setEnabled(false);
    }

    @VisibleForTesting
    public void resetEnrollButton() {
        enrollButton.hideLoading();
        enrollButton.setEnabled(true);
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Results for any other request code are ignored here.
            case NEXT_STEP_RESULT_CODE:
                handleEnrollmentResult(resultCode, data);
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.android_work_user_password_hub);


        Intent intent = getIntent();
        nativeUrl = intent.getStringExtra("NativeUrl");
        sessionId = intent.getStringExtra("SessionId");
        // May be null; handleEnrollmentResult then skips the relay but still sets the result and
        // finishes.
        replyMessenger = intent.getParcelableExtra("messenger");

        // Show the description with the Android Work email address
        String description = getResources().getString(StringResources.android_work_email_description,
                ConfigurationManager.getInstance().getGalreZoEmailAddress());
        final TextView descriptionText = findViewById(ViewIds.account_creation_description);
        descriptionText.setText(description);

        enrollButton = (HubLoadingButton) findViewById(ViewIds.enrollment_create_account_button);
        enrollButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                disableEnrollButton();
                Intent nextStepIntent = new Intent(GalreZoUserPassword.this, CreateGalreZoPassword.class);
                nextStepIntent.putExtra("ENROLLURL", nativeUrl);
                nextStepIntent.putExtra("SESSIONID", sessionId);
                startActivityForResult(nextStepIntent, NEXT_STEP_RESULT_CODE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        AfwApp.activityPaused();
        // Starting the password screen pauses this one, so the button is usable again when the
        // user comes back.
        resetEnrollButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }

    @VisibleForTesting
    public void handleEnrollmentResult(int resultCode, Intent data)
    {
        // Any result other than RESULT_OK leaves this screen open and sends no reply.
        if(resultCode==RESULT_OK) {
            if (replyMessenger != null) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle(1);

                msg.what = EnrollmentResponseHandler.NEXT_STEP;
                // The next_step extra must be a BaseEnrollmentMessage, because the handler casts
                // it to that type.
                bundle.putSerializable("enroll_response",
                        data.getSerializableExtra("next_step"));
                msg.setData(bundle);

                try {
                    replyMessenger.send(msg);
                } catch (RemoteException r) {
                    Logger2.e("GalreZoUserPassword", "exception sending response via messenger", r);
                }
            }
            // The password screen's result intent is passed back unchanged to this activity's own
            // caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Messages arrive on the looper given to the constructor; codes other than NEXT_STEP and
     * STATUS are ignored.
     */
    public static abstract class EnrollmentResponseHandler extends Handler {
        public final static int NEXT_STEP = 1;
        public final static int STATUS = 2;

        public EnrollmentResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case NEXT_STEP:
                    BaseEnrollmentMessage message = (BaseEnrollmentMessage) data.getSerializable("enroll_response");
                    onEnrollmentResponse(message);
                    break;
                case STATUS:
                   BaseEnrollmentMessage statusMessage = (BaseEnrollmentMessage) data.getSerializable("enroll_response");
                   onEnrollmentStatus(statusMessage);
                   break;
            }
        }

        /**
         * Called with the enrollment response carried by a NEXT_STEP message.
         */
        public abstract void onEnrollmentResponse(BaseEnrollmentMessage message);

        /**
         * Called with the message carried by a STATUS message; does nothing by default.
         */
        public void onEnrollmentStatus(BaseEnrollmentMessage message) {}
    }
}
