package app.enrollment.callback;

/**
 * The enrollment callback as the node that validates the identity manager's group and login.
 */
public interface EnrollmentController {
}
