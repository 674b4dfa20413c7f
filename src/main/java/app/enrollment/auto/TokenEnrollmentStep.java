/*
 * Runs the authentication-token step of auto enrollment. createIntent opens
 * ValidateAuthenticationTokenHub with the enrollment's full URL and host. getHandler returns a
 * main-looper handler built from ValidateAuthenticationToken.ResultHandler, whose callbacks route
 * to handleSuccess or handleFailure. Each handler stores the message and outcome flag, then calls
 * the inherited release(), and getResult returns those fields as a Pair, which is (false, null)
 * until a callback arrives.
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
import com.lanrilor.agent.ui.activity.ValidateAuthenticationToken;
import com.lanrilor.agent.ui.activity.ValidateAuthenticationTokenHub;

import java.util.concurrent.TimeUnit;

public class TokenEnrollmentStep extends AutoEnrollmentPrompt 
{

    public boolean succeeded = false;
    public BaseEnrollmentMessage enrollmentMessage;

    public TokenEnrollmentStep(@NonNull AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestType, int secondsTimeout, @NonNull TimeUnit timeoutUnit)
    {
        super(enrollment, requestType,secondsTimeout,timeoutUnit);
    }

    public void handleFailure(BaseEnrollmentMessage enrollmentMessage)
    {
        // Failure only records state and releases; nothing is reported to the enrollment from this
        // step.
        this.enrollmentMessage = enrollmentMessage;
        this.succeeded = false;
        release();
    }

    public void handleSuccess(BaseEnrollmentMessage enrollmentMessage)
    {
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
        // The handler type comes from ValidateAuthenticationToken while the intent targets
        // ValidateAuthenticationTokenHub; a new handler bound to the main looper is created on
        // every call.
        return new ValidateAuthenticationToken.ResultHandler(Looper.getMainLooper())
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
        Intent authTokenIntent = new Intent(context, ValidateAuthenticationTokenHub.class);
        authTokenIntent.putExtra("NativeUrl", enrollment.getFullUrl());
        authTokenIntent.putExtra("SessionId", enrollment.getHost());
        return authTokenIntent;
    }
}
