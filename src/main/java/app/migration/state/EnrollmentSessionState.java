package app.migration.state;

import app.enrollment.model.EnrollmentRequest;
import enrollment.processor.Callback;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.step.EnrollmentStateMachine;

import g.x.c.i_2;

public class EnrollmentSessionState implements IEnrollmentProcessor {

    /**
     * Stays 0 until a caller assigns it.
     */
    public int mode;

    public EnrollmentRequest enrollmentRequest;
    public EnrollmentStateMachine enrollmentStateMachine;

    public EnrollmentSessionState() {
    }

    @Override
    public EnrollmentRequest getModel() {
        // The request must be set before this is called. Otherwise no model is returned.
        if (this.enrollmentRequest != null) {
            return this.enrollmentRequest;
        } else {
            i_2.f("enrollmentRequest");
            // throw null raises a NullPointerException if the call above returns.
            throw null;
        }
    }

    @Override
    public EnrollmentStateMachine getCallback() {
        if (this.enrollmentStateMachine != null) {
            return this.enrollmentStateMachine;
        } else {
            i_2.f("enrollmentStateMachine");
            throw null;
        }    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public void setMessage(String jsonData) {
        i_2.d(jsonData, "jsonData");
    }

    @Override
    public void notifyStatus(int status, String message) {
        i_2.d(message, "message");

    }

    @Override
    public void addListener(Callback<Object> callback) {
        i_2.d(callback, "callback");
    }

    @Override
    public void removeListener(Callback<Object> callback) {
        i_2.d(callback, "callback");
    }
}
