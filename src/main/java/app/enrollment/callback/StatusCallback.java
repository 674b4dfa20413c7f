package app.enrollment.callback;

/**
 * Sink for enrollment status events; every callback is optional.
 */
public interface StatusCallback {
}
