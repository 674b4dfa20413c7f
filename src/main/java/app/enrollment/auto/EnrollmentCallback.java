package app.enrollment.auto;

import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;

/**
 * A callback used to inform results from enrollment processing such as
 * username validation.
 */
public interface EnrollmentCallback
{
    /**
     * Success case with appropriate enrollment message
     *
     * @param response Success response
     */
    void onSuccess(BaseEnrollmentMessage response);

    /**
     * A failure case with optionally a response message
     *
     * @param response Failure response
     */
    void onFailure(BaseEnrollmentMessage response);
}
