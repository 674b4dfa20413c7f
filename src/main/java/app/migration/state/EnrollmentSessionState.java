/*
 * Holds an enrollment mode, request and state machine in public fields and exposes them through
 * the IEnrollmentProcessor getters. getModel and getCallback throw an
 * UninitializedPropertyAccessException naming the field while it is still null, so both fields
 * must be assigned before those calls. The message, status and callback methods keep no state.
 */
package app.migration.state;

import app.enrollment.message.EnrollmentRequest;
import enrollment.processor.Callback;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.step.EnrollmentStateMachine;

import kotlin.jvm.internal.Intrinsics;

public class EnrollmentSessionState implements IEnrollmentProcessor {

    /**
     * Returned as-is by getMode; it stays 0 until assigned.
     */
    public int mode;

    public EnrollmentRequest enrollmentRequest;
    public EnrollmentStateMachine enrollmentStateMachine;

    public EnrollmentSessionState() {
    }

    @Override
    public EnrollmentRequest getModel() {
        if (this.enrollmentRequest != null) {
            return this.enrollmentRequest;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("enrollmentRequest");
            // Not reached, because the call above always throws.
            throw null;
        }
    }

    @Override
    public EnrollmentStateMachine getCallback() {
        if (this.enrollmentStateMachine != null) {
            return this.enrollmentStateMachine;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("enrollmentStateMachine");
            throw null;
        }    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public void setMessage(String jsonData) {
        // checkParameterIsNotNull throws for a null argument; this method and the three after it
        // do nothing else.
        Intrinsics.checkParameterIsNotNull(jsonData, "jsonData");
    }

    @Override
    public void notifyStatus(int status, String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");

    }

    @Override
    public void addCallback(Callback<Object> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
    }

    @Override
    public void removeCallback(Callback<Object> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
    }
}
