/*
 * Handles the CreateNewEnrollmentUser request by showing a user-creation prompt and waiting for
 * its outcome, while every other request type is passed on through processNext. The prompt's
 * future delivers a pair of success flag and server message, which becomes the EnrollmentResult.
 * The prompt is released whether it finishes normally or fails.
 */
package app.enrollment.chain;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.auto.AutoEnrollmentPrompt;
import app.enrollment.auto.CreateNewEnrollmentUserPrompt;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class CreateEnrollmentUserStep extends EnrollmentStep {

    public CreateEnrollmentUserStep(EnrollmentStep nextStep) {
        super(nextStep);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.CreateNewEnrollmentUser == requestType) {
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
        // A new prompt is built for each request from the callback and request type, with a limit
        // of 5 minutes passed to it.
        AutoEnrollmentPrompt createUserEnrollmentPrompt = new CreateNewEnrollmentUserPrompt(callback, requestType, 5, TimeUnit.MINUTES);
        EnrollmentResult result;
        try {
            // Blocks until the prompt completes. The result takes its request type from the
            // returned message, so the message must not be null.
            Pair<Boolean, BaseEnrollmentMessage> pair = createUserEnrollmentPrompt.show(context).get();
            result = new EnrollmentResult(extractSuccess(pair), extractMessage(pair));
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error("could not create username while staging in autoEnrollment ", e);
            // Interruption or prompt failure yields a failure tagged CreateNewEnrollmentUser with
            // no message instead of propagating the exception.
            result = new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.CreateNewEnrollmentUser);
        } finally {
            // Runs on both the success and the caught-failure paths, so the prompt is always
            // released.
            createUserEnrollmentPrompt.release();
        }

        return result;
    }

    @VisibleForTesting
    public Boolean extractSuccess(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.first;
    }
}
