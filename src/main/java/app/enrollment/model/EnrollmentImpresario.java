package app.enrollment.model;

import app.core.agent.enrollment.model.Enrollment;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.processor.IEnrollmentProcessorProvider;

/**
 * The one place the app asks for the enrollment in progress: it hands out the processor that the
 * injected provider keeps for the current enrollment.
 */
public class EnrollmentImpresario implements Enrollment {
    public static final Companion Companion = new Companion();
    /**
     * One instance per process; Companion.getEnrollment always returns this same one.
     */
    private static final EnrollmentImpresario INSTANCE = new EnrollmentImpresario();

    /** Set by the enrollment injector. */
    public IEnrollmentProcessorProvider enrollmentProcessorProvider;

    @Override
    public IEnrollmentProcessor getEnrollmentProcessingModel() {
        // This must not be called before the injector sets the provider. A null provider throws
        // NullPointerException.
        return enrollmentProcessorProvider.provideEnrollmentProcessor();
    }

    public static final class Companion {
        public Enrollment getEnrollment() {
            return INSTANCE;
        }
    }
}
