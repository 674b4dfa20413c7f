package app.enrollment.model;

/**
 * Marker interface.
 */
public interface EnrollmentMarker {
}
