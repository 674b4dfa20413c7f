package app.log;

/**
 * onLog receives a level, tag, message and optional throwable.
 */
public interface LogListener {
    boolean isEnabled();

    void onLog(int i, String str, String str2, Throwable th);
}
