/*
 * Empty marker interface for enrollment stages; it declares no methods.
 */
package app.enrollment.auto;

public interface EnrollmentStage {
}
