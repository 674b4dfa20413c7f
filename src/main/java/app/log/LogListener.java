/*
 * Receives each log call; isEnabled reports whether the implementation is active.
 */
package app.log;

public interface LogListener {
    boolean isEnabled();

    void onLog(int level, String tag, String msg, Throwable th);
}
