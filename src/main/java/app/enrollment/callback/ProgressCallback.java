package app.enrollment.callback;

/**
 * Receives the progress of an enrollment result; every callback is optional.
 */
public interface ProgressCallback {
}
