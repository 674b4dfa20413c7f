/*
 * Runs the create-new-enrollment-user screen as a blocking prompt on top of the base class's show.
 * getHandler supplies a main-looper handler whose failure and response callbacks land in onFailure
 * and onSuccess. Both record the message and the flag, then release the latch so the queued worker
 * returns the pair from getResult. createIntent passes the enrollment's URL, host, server and two
 * code lists to the activity.
 */
package app.enrollment.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.ui.activity.CreateNewEnrollmentUser;

import java.util.concurrent.TimeUnit;

/**
 * Shows the screen for creating a new enrollment user and waits for its result.
 */
public class CreateNewEnrollmentUserPrompt extends AutoEnrollmentPrompt {

    /**
     * Left false when no callback arrives before the timeout, so a timed-out prompt reports
     * failure.
     */
    public boolean success = false;

    public BaseEnrollmentMessage response;

    /**
     * Constructor
     */
    public CreateNewEnrollmentUserPrompt(@NonNull AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestType, int timeout, @NonNull TimeUnit timeUnit) {
        super(enrollment, requestType, timeout, timeUnit);
    }

    public void onFailure(BaseEnrollmentMessage baseEnrollmentMessage) {
        this.response = baseEnrollmentMessage;
        success = false;
        // Releasing after the fields are written means the worker reading getResult sees this
        // failure message.
        release();
    }

    public void onSuccess(BaseEnrollmentMessage baseEnrollmentMessage) {
        this.response = baseEnrollmentMessage;
        success = true;
        release();
    }

    @Override
    public Pair<Boolean, BaseEnrollmentMessage> getResult() {
        // Built fresh on each call from the two fields; on timeout with no reply it is (false,
        // null).
        return new Pair<>(success, response);
    }

    @Override
    public Handler getHandler() {
        // The handler's response callback counts as success; only its failure callback yields
        // false.
        return new CreateNewEnrollmentUser.ResponseHandler(Looper.getMainLooper()) {

            @Override
            public void onFailure(BaseEnrollmentMessage baseEnrollmentMessage) {
                CreateNewEnrollmentUserPrompt.this.onFailure(baseEnrollmentMessage);
            }

            @Override
            public void onResponse(BaseEnrollmentMessage baseEnrollmentMessage) {
                // Any response the activity sends is treated as success, whatever status the
                // message itself carries.
                CreateNewEnrollmentUserPrompt.this.onSuccess(baseEnrollmentMessage);
            }
        };
    }

    @Override
    public Intent createIntent(Context context) {
        Intent i = new Intent(context, CreateNewEnrollmentUser.class);
        i.putExtra("NativeUrl", enrollment.getFullUrl());
        i.putExtra("SessionId", enrollment.getHost());
        i.putExtra("Username", enrollment.getMdmServer());
        // The status and response code lists come from the enrollment object and travel as extras
        // alongside the URL and host.
        i.putExtra("SecurityTypeList", enrollment.getStatusCodes());
        i.putExtra("MessageTypeList", enrollment.getResponseCodes());

        return i;
    }
}
