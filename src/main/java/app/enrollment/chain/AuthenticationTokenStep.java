/*
 * Handles the ValidateAuthenticationToken request in the enrollment chain by showing a token
 * prompt and blocking until it yields a success flag and a server message, which become the
 * EnrollmentResult. Any other request type goes unchanged to the next step through processNext. A
 * new prompt is created for each token request and released on every outcome.
 */
package app.enrollment.chain;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.auto.AutoEnrollmentPrompt;
import app.enrollment.auto.TokenEnrollmentStep;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class AuthenticationTokenStep extends EnrollmentStep {

    public AuthenticationTokenStep(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.ValidateAuthenticationToken == requestType) {
            result = processAuthToken(context, callback, requestType);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    @VisibleForTesting
    public BaseEnrollmentMessage extractMessage(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.second;
    }

    public EnrollmentResult processAuthToken(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) {
        // The prompt is built from the enrollment callback and this request type, with a limit of
        // 5 minutes passed along.
        AutoEnrollmentPrompt tokenEnrollmentPrompt = new TokenEnrollmentStep(callback, requestType, 5, TimeUnit.MINUTES);
        EnrollmentResult result;
        try {
            Logger2.warn("enabling validate authentication token step in autoEnrollment");
            // get() blocks this thread until the prompt's future completes. The pair's first value
            // is the success flag and its second is the message. The two-argument EnrollmentResult
            // constructor reads the request type from that message, so the message must not be
            // null.
            Pair<Boolean, BaseEnrollmentMessage> pair = tokenEnrollmentPrompt.show(context).get();
            result = new EnrollmentResult(extractSuccess(pair), extractMessage(pair));
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error("Exception while validating authentication token step in autoEnrollment ", e);
            // Interruption or a failed prompt becomes a failure tagged ValidateAuthenticationToken
            // with no message, so these exceptions never leave this method.
            result = new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.ValidateAuthenticationToken);
        } finally {
            // Runs after both the normal path and the caught failures, so the prompt is released
            // once per call.
            tokenEnrollmentPrompt.release();
        }
        return result;
    }

    @VisibleForTesting
    public Boolean extractSuccess(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.first;
    }
}
