/*
 * Decides, for each log call, whether LogAggregator forwards it to its collector.
 */
package app.log;

public interface LogFilter {
    boolean isLoggable(int priority, String tag, String msg, Throwable th);
}
