package app.analytics;

/**
 * Unchecked, so callers need not declare it.
 */
public class AnalyticsException extends RuntimeException {

    /**
     * Constructs a new AnalyticsException that includes the current stack trace.
     */
    public AnalyticsException(String msg) {
        super(msg);
    }


}
