package app.core.agent.enrollment.model;

import enrollment.processor.IEnrollmentProcessor;

/**
 * Holds the processor that runs the current enrollment's steps.
 */
public interface Enrollment {
    /**
     * Callers reach the step processor only through this getter.
     */
    IEnrollmentProcessor getEnrollmentProcessingModel();
}
