/*
 * Runs the confirm-on-behalf-of-user activity as a blocking prompt through the base class's show,
 * which starts the intent from createIntent with a messenger around the handler from getHandler.
 * That handler runs on the main looper and forwards the activity's failure or success reply to
 * onFailure or onSuccess. Each of those stores the message and the flag, then calls release so the
 * waiting worker reads them through getResult.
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
import com.lanrilor.agent.ui.activity.ConfirmOnBehalfOfUser;

import java.util.concurrent.TimeUnit;

public class ConfirmOnBehalfOfUserPrompt extends AutoEnrollmentPrompt {

    /**
     * Stays false when the wait times out with no reply, so a timeout reads as a failure with a
     * null response.
     */
    public boolean success = false;

    public BaseEnrollmentMessage response;

    /**
     * Constructor
     */
    public ConfirmOnBehalfOfUserPrompt(@NonNull AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestType, int timeout, @NonNull TimeUnit timeUnit) {
        super(enrollment, requestType, timeout, timeUnit);
    }

    public void onFailure(BaseEnrollmentMessage baseEnrollmentMessage) {
        this.response = baseEnrollmentMessage;
        success = false;
        // Counting down after both fields are set lets the worker thread woken by the latch see
        // this reply in getResult.
        release();
    }

    public void onSuccess(BaseEnrollmentMessage baseEnrollmentMessage) {
        this.response = baseEnrollmentMessage;
        success = true;
        release();
    }

    @Override
    public Pair<Boolean, BaseEnrollmentMessage> getResult() {
        // Read on the worker thread once the latch opens or the wait times out; with no reply it
        // is (false, null).
        return new Pair<>(success, response);
    }

    @Override
    public Handler getHandler() {
        // A new handler for each call; show calls this once per prompt.
        return new ConfirmOnBehalfOfUser.EnrollmentResponseHandler(Looper.getMainLooper()) {

            @Override
            public void onFailure(BaseEnrollmentMessage baseEnrollmentMessage) {
                // Routes the activity's failure reply back into the prompt so the latch is
                // released on the main thread.
                ConfirmOnBehalfOfUserPrompt.this.onFailure(baseEnrollmentMessage);
            }

            @Override
            public void onSuccess(BaseEnrollmentMessage baseEnrollmentMessage) {
                ConfirmOnBehalfOfUserPrompt.this.onSuccess(baseEnrollmentMessage);
            }
        };
    }

    @Override
    public Intent createIntent(Context context) {
        // show adds the messenger and the launch flags after this returns, so only the enrollment
        // data is set here.
        Intent i = new Intent(context, ConfirmOnBehalfOfUser.class);
        i.putExtra("NativeUrl", enrollment.getFullUrl());
        i.putExtra("SessionId", enrollment.getHost());
        i.putExtra("Username",  enrollment.getMdmServer());
        i.putExtra("EmailUserAccount", enrollment.getAuthToken());
        i.putExtra("EmailAddress", enrollment.getGroupId());
        return i;
    }
}
