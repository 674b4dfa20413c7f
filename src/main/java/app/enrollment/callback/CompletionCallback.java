package app.enrollment.callback;

/**
 * Told when an enrollment request has completed.
 */
public interface CompletionCallback {
    /**
     * Called once the request has completed, with no result passed along.
     */
    void onComplete();
}
