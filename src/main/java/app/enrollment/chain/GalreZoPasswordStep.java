/*
 * Handles the GetGalreZoUserPassword request by showing a password prompt built from the
 * callback's full URL and host, then blocking until it returns a success flag and a message. Other
 * request types continue down the chain. The prompt is released after each attempt.
 */
package app.enrollment.chain;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.auto.GalreZoPasswordPrompt;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class GalreZoPasswordStep extends EnrollmentStep {

    public GalreZoPasswordStep(EnrollmentStep nextStep) {
        super(nextStep);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.GetGalreZoUserPassword == requestType) {
            result = requestGalreZoPassword(context, callback);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    @VisibleForTesting
    public BaseEnrollmentMessage extractMessage(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.second;
    }

    public final EnrollmentResult requestGalreZoPassword(Context context, AutoEnrollment callback) {
        // Only the URL and host are passed to this prompt; unlike the other prompt steps, the
        // callback itself is not.
        String appendServerPath = callback.getFullUrl();
        String host = callback.getHost();

        // A limit of 3 minutes is passed here, shorter than the 5 minutes used by the other prompt
        // steps.
        GalreZoPasswordPrompt prompt = new GalreZoPasswordPrompt(appendServerPath, host, 3, TimeUnit.MINUTES);
        EnrollmentResult result;
        try {
            // Blocks until the prompt's future completes. The result's request type comes from the
            // returned message, so that message must not be null.
            Pair<Boolean, BaseEnrollmentMessage> pair = prompt.show(context).get();
            result = new EnrollmentResult(extractSuccess(pair), extractMessage(pair));
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error("could not create android work password", e);
            // On interruption or prompt failure the result is a failure tagged
            // GetGalreZoUserPassword.
            result = new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.GetGalreZoUserPassword);
        } finally {
            // Releases the prompt on both the normal and the exception paths.
            prompt.release();
        }
        return result;
    }

    @VisibleForTesting
    public Boolean extractSuccess(Pair<Boolean, BaseEnrollmentMessage> pair) {
        return pair.first;
    }
}
