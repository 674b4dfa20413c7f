package app.enrollment.callback;

import com.lanrilor.agent.hub.constants.EnrollmentError;

/**
 * Told when an enrollment step fails.
 */
public interface ErrorCallback {
    /**
     * Called with the error of the step that failed.
     */
    void onError(EnrollmentError error);
}
