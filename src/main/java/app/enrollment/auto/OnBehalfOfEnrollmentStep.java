/*
 * Runs the on-behalf-of validation step of auto enrollment. createIntent opens
 * ValidateOnBehalfOfUser with the enrollment's full URL and host, and getHandler returns a
 * main-looper OnBehalfOfResultHandler whose callbacks feed handleSuccess or handleFailure. Each
 * handler stores the received message and the outcome flag, then calls the inherited release().
 * getResult reports those fields as a Pair, which is (false, null) until a handler runs.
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
import com.lanrilor.agent.ui.activity.ValidateOnBehalfOfUser;

import java.util.concurrent.TimeUnit;

public class OnBehalfOfEnrollmentStep extends AutoEnrollmentPrompt 
{


    public boolean succeeded = false;
    public BaseEnrollmentMessage enrollmentMessage;

    public OnBehalfOfEnrollmentStep(@NonNull AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestType, int secondsTimeout, @NonNull TimeUnit timeoutUnit)
    {
        super(enrollment, requestType,secondsTimeout,timeoutUnit);
    }

    /**
     * Failure only records state and releases; nothing is reported to the enrollment from here.
     */
    public void handleFailure(BaseEnrollmentMessage enrollmentMessage)
    {
        this.enrollmentMessage = enrollmentMessage;
        this.succeeded = false;
        release();
    }

    public void handleSuccess(BaseEnrollmentMessage enrollmentMessage)
    {
        // The fields are assigned before release(), so they already hold the outcome when
        // release() runs.
        this.enrollmentMessage = enrollmentMessage;
        this.succeeded = true;
        release();
    }

    @Override
    public Pair<Boolean, BaseEnrollmentMessage> getResult()
    {

        return new Pair<Boolean, BaseEnrollmentMessage>(succeeded, enrollmentMessage);
    }

    @Override
    public Handler getHandler()
    {
        return new ValidateOnBehalfOfUser.OnBehalfOfResultHandler(Looper.getMainLooper())
        {
            @Override
            public void onFailure(BaseEnrollmentMessage enrollmentMessage)
            {
                handleFailure(enrollmentMessage);
            }

            @Override
            public void onSuccess(BaseEnrollmentMessage enrollmentMessage)
            {
                handleSuccess(enrollmentMessage);
            }
        };
    }

    @Override
    public Intent createIntent(Context context)
    {
        Intent onBehalfOfIntent = new Intent(context, ValidateOnBehalfOfUser.class);
        onBehalfOfIntent.putExtra("NativeUrl", enrollment.getFullUrl());
        // Only these two extras are sent; this step gives the activity no user name or password.
        onBehalfOfIntent.putExtra("SessionId", enrollment.getHost());
        return onBehalfOfIntent;
    }
}
