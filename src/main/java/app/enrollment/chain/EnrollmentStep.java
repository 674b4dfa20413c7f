/*
 * Base of the chain of responsibility. Each step tests the request type, handles a match itself
 * and otherwise delegates through processNext. A request that no step matches ends as a failure
 * tagged with its own type.
 */
package app.enrollment.chain;

import android.content.Context;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import java.util.concurrent.ExecutionException;

//Complies with enrollment chain of responsibilities.
//If a step is not applicable, forward request to subsequent processor
public abstract class EnrollmentStep {
    /**
     * Null marks the end of the chain.
     */
    public final EnrollmentStep nextStep;

    public EnrollmentStep(EnrollmentStep next) {
        nextStep = next;
    }

    public abstract EnrollmentResult process(Context context,
                                             AutoEnrollment callback,
                                             EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException;

    public EnrollmentResult processNext(Context context,
                                        AutoEnrollment callback,
                                        EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        // Built on every call but returned only when there is no next step, so an unmatched type
        // at the end of the chain gives success false with no message.
        EnrollmentResult failedResult = new EnrollmentResult(false, requestType);

        return nextStep != null ? nextStep.process(context, callback, requestType) : failedResult;
    }
}
