/*
 * Callback with two onEnrollmentDataReady overloads; the compile-time type of the Creator argument
 * picks which one runs.
 */
package app.enrollment.di;

import enrollment.state.handlers.CheckUserExistStepHandler;
import enrollment.state.handlers.RegisterApplicationStepHandler;

public interface EnrollmentResultListener {
    void onEnrollmentDataReady(CheckUserExistStepHandler.Creator creator);

    void onEnrollmentDataReady(RegisterApplicationStepHandler.Creator dataBuilder);
}
