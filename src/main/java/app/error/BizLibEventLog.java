package app.error;

/**
 * Where the business layer reports notable events (a failed migration step, a cleared cache).
 */
public interface BizLibEventLog {

    void log(String message);

    void logEvent(String message);
}
