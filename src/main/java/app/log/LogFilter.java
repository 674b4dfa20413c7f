package app.log;

/**
 * Decides per entry, given the same arguments as onLog, whether it is kept.
 */
public interface LogFilter {
    boolean isLoggable(int i, String str, String str2, Throwable th);
}
