/*
 * Answers the EnrollmentBlocked request with a failure and forwards every other request type to
 * the next step in the chain.
 */
package app.enrollment.chain;

import android.content.Context;

import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.util2.Logger2;

import java.util.concurrent.ExecutionException;

public class BlockedEnrollmentStep extends EnrollmentStep {

    public BlockedEnrollmentStep(EnrollmentStep nextStep) {
        super(nextStep);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        return (EnrollmentEnums.EnrollmentRequestType.EnrollmentBlocked == requestType) ? handleBlocked() : processNext(context, callback, requestType);
    }

    /**
     * Makes no server call and shows no prompt: it logs the event and returns a failure with a
     * null message tagged EnrollmentBlocked, so callers can tell a blocked enrollment apart from
     * other failures by the request type.
     */
    public final EnrollmentResult handleBlocked() {
        Logger2.error("Enrollment blocked by server");
        return new EnrollmentResult(false, null, EnrollmentEnums.EnrollmentRequestType.EnrollmentBlocked);
    }
}
