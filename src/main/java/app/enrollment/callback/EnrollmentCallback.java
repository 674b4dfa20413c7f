package app.enrollment.callback;

import android.os.Bundle;

/**
 * Told of the result of an enrollment, with the progress callback and the extras of that step.
 */
public interface EnrollmentCallback {
    /**
     * The bundle carries the extras of the step that produced this result.
     */
    void onEnrollmentResult(ProgressCallback callback, Bundle bundle);
}
