package app.enrollment.callback;

/**
 * Receives the messages of an enrollment gateway.
 */
public interface MessageCallback {
}
