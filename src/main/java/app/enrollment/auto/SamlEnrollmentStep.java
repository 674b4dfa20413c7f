/*
 * Runs the SAML step of auto enrollment. createIntent delegates to
 * EnrollmentUtils.createSamlIntent with the server URL, host, stored error message and account
 * name read from the AutoEnrollment. getHandler returns a main-looper PostSamlResultHandler whose
 * callbacks route to handleSuccess or handleFailure. Those handlers store the message and outcome
 * flag and then call the inherited release(), and getResult returns both as a Pair, which is
 * (false, null) before any callback.
 */
package app.enrollment.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.ui.activity.ValidatePostSaml;

import app.util.EnrollmentUtils;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

public class SamlEnrollmentStep extends AutoEnrollmentPrompt 
{

    public boolean succeeded = false;
    public BaseEnrollmentMessage enrollmentMessage;

    public SamlEnrollmentStep(AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestType, int secondsTimeout, TimeUnit timeoutUnit)
    {
        super(enrollment, requestType,secondsTimeout,timeoutUnit);
    }

    public void handleFailure(BaseEnrollmentMessage enrollmentMessage)
    {
        // Failure stores the message and clears the flag without reporting an error to the
        // enrollment.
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
        // Binding to the main looper means the messages this handler receives are processed on the
        // main thread.
        return new ValidatePostSaml.PostSamlResultHandler(Looper.getMainLooper())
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

        Logger2.verbose("AutoEnrollment", "createIntent for SAML based authentication");
        String serverUrl = enrollment.getFullUrl();
        String baseUrl = enrollment.getHost();
        String errorMessage = enrollment.getErrorMessage();
        String groupIdentifier = enrollment.getAccountName();
        // The arguments go in the order error message, host, account name, full URL; all four are
        // Strings, so a swapped pair would still compile.
        return EnrollmentUtils.createSamlIntent(context, errorMessage, baseUrl, groupIdentifier, serverUrl);
    }


}
