/*
 * Drives the credential-validation step of auto enrollment. createIntent builds an Intent for
 * ValidateLoginCredentialsHub from values read off the shared AutoEnrollment, and getHandler
 * supplies a main-looper handler whose callbacks route to handleSuccess or handleFailure. Both
 * handlers record the message and outcome in the public fields before calling the inherited
 * release(). getResult packages those two fields as a Pair, which is (false, null) if neither
 * handler has run yet.
 */
package app.enrollment.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.ui.activity.ValidateLoginCredentialsHub;

import app.res.strings.StringResources;
import app.util2.ArrayUtils2;

import java.util.concurrent.TimeUnit;

public class CredentialEnrollmentStep extends AutoEnrollmentPrompt
{

    public boolean succeeded = false;
    public BaseEnrollmentMessage enrollmentMessage;

    public CredentialEnrollmentStep(@NonNull AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestType, int secondsTimeout, @NonNull TimeUnit timeoutUnit)
    {
        super(enrollment, requestType, secondsTimeout,timeoutUnit);
    }

    /**
     * On failure, the error is also reported to the enrollment as VALIDATE_CREDENTIAL_ERROR with
     * the localized generic enrollment error text, and this happens before release() is called.
     */
    public void handleFailure(BaseEnrollmentMessage enrollmentMessage)
    {
        this.enrollmentMessage = enrollmentMessage;
        this.succeeded = false;
        enrollment.handleError(AutoEnrollment.AutoEnrollmentError.VALIDATE_CREDENTIAL_ERROR, AfwApp.getAppContext().getString(StringResources.an_error_occurred_while_enrolling));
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
        // The handler is bound to the main looper, so the messages it receives are processed on
        // the main thread; a new handler is built on every call.
        return new ValidateLoginCredentialsHub.ResponseHandler(Looper.getMainLooper())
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
        Intent loginTokenIntent = new Intent(context, ValidateLoginCredentialsHub.class);
        loginTokenIntent.putExtra("NativeUrl", enrollment.getFullUrl());
        loginTokenIntent.putExtra("SessionId", enrollment.getHost());
        loginTokenIntent.putExtra("userName", enrollment.getEnrollmentPin());
        byte[] passwordData = enrollment.getPostData();
        // The password extra is added only when ArrayUtils2.isEmpty reports the post data
        // non-empty, so the activity sees it absent rather than empty; the bytes are decoded with
        // the platform default charset.
        if (!ArrayUtils2.isEmpty(passwordData))
        {
            loginTokenIntent.putExtra("password", new String(passwordData));
        }
        loginTokenIntent.putExtra("emailAddress", enrollment.getEnrollmentExtra());
        loginTokenIntent.putExtra("captchaData", enrollment.getScheme());

        return loginTokenIntent;
    }
}
