/*
 * Handles the ConfirmOnBehalfOfUsername request by showing a confirmation prompt and blocking
 * until it returns a success flag and a message. All other request types are passed on through
 * processNext. The prompt is released after each attempt.
 */
package app.enrollment.chain;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.auto.AutoEnrollmentPrompt;
import app.enrollment.auto.ConfirmOnBehalfOfUserPrompt;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class OnBehalfOfUsernameStep extends EnrollmentStep {

    public OnBehalfOfUsernameStep(EnrollmentStep nextStep) {
        super(nextStep);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.ConfirmOnBehalfOfUsername == requestType) {
            result = processWithStaging(context, callback, requestType);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    @VisibleForTesting
    public BaseEnrollmentMessage extractMessage(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.second;
    }

    public EnrollmentResult processWithStaging(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) {
        // A new prompt is created for each request from the callback and request type, with a
        // limit of 5 minutes passed to it.
        AutoEnrollmentPrompt onBehalfOfUserPrompt = new ConfirmOnBehalfOfUserPrompt(callback, requestType, 5, TimeUnit.MINUTES);
        EnrollmentResult result;
        try {
            Pair<Boolean, BaseEnrollmentMessage> pair = onBehalfOfUserPrompt.show(context).get();
            // The result takes its request type from the returned message, so a null message is
            // not allowed here.
            result = new EnrollmentResult(extractSuccess(pair), extractMessage(pair));
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error("could not confirm on behalf of username while staging in autoEnrollment ", e);
            // A failure here is tagged ValidateOnBehalfOfUsername, which differs from the
            // ConfirmOnBehalfOfUsername type this step accepts.
            result = new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.ValidateOnBehalfOfUsername);
        } finally {
            onBehalfOfUserPrompt.release();
        }

        return result;
    }

    @VisibleForTesting
    public Boolean extractSuccess(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.first;
    }
}
