package app.enrollment.di;

/**
 * The enrollment-step side of the enrollment injector; its injections are declared by
 * {@link EnrollmentInjections}.
 */
public interface EnrollmentStepInjections {
}
