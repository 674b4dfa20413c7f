/*
 * Entry point for an enrollment flow: it checks the request type against an optional allow-list
 * and, if allowed, hands the request to the first step of a chain of EnrollmentStep objects. A
 * rejected type is reported to the callback as UNSUPPORTED_ENROLLMENT_STEP and returns a failure.
 * Subclasses build the chain and may fill the list.
 */
package app.enrollment.chain;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;

public abstract class EnrollmentProcessor {

    /**
     * A null or empty array means every request type is accepted; subclasses set it after calling
     * super.
     */
    public EnrollmentEnums.EnrollmentRequestType[] supportedSteps;
    public final EnrollmentStep firstStep;

    public EnrollmentProcessor(EnrollmentStep first) {
        firstStep = first;
    }

    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        if (isStepSupported(requestType)) {
            return firstStep.process(context, callback, requestType);
        } else {
            // The message is the enum name followed by a space and a localized error string.
            String error = requestType.name() + ' ' + AfwApp.getAppContext().getString(StringResources.auto_enrollment_unsupported_step_error);
            callback.handleError(AutoEnrollment.AutoEnrollmentError.UNSUPPORTED_ENROLLMENT_STEP, error);
        }

        // Reached only for rejected types, because the supported path returns the chain's result
        // directly.
        return new EnrollmentResult(false, requestType);
    }

    public boolean isStepSupported(EnrollmentEnums.EnrollmentRequestType requestType) {
        Logger2.info("AutoEnrollment", "autoenrollment processor isEnrollmentStepSupported() :Current step " + requestType);

        // The loop compares by enum identity and stops at the first match. It returns false only
        // when a non-empty list lacks the type.
        if (supportedSteps != null
                && supportedSteps.length > 0) {
            for (EnrollmentEnums.EnrollmentRequestType step : supportedSteps) {
                if (requestType == step) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
