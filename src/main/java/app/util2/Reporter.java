package app.util2;

import android.util.Log;

import com.lanrilor.log.eventreporting.LogEvent;

/**
 * The agent's log facade under the name that part of the code uses: each call goes to
 * {@link Logger2} at its level, and from there to every registered appender, under the caller's
 * tag (or {@link #TAG} when the caller gives only a message).
 * <p>
 * The five-argument forms are the ones that callers reach with a default: the bit 4 of
 * {@code mask} means "no throwable given".
 */
public final class Reporter {

    public static final String TAG = "LanriLor";

    private Reporter() {
    }

    private static void write(int level, String tag, String msg, Throwable tr) {
        // A null tag falls back to TAG. A null msg is logged as the text "null".
        Logger2.INSTANCE.log(tag == null ? TAG : tag, level, String.valueOf(msg), tr);
    }

    private static Throwable given(Throwable tr, int mask) {
        // For example, mask 4 or 5 drops tr and mask 0 or 3 keeps it. marker is never used.
        return (mask & 4) != 0 ? null : tr;
    }

    // verbose

    public static void verbose(String msg) {
        write(Log.VERBOSE, TAG, msg, null);
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        write(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String msg, Throwable tr, int mask, Object marker) {
        write(Log.VERBOSE, tag, msg, given(tr, mask));
    }

    public static void traceEntry(String method) {
        // Goes to Logger2's entry tracing, not through write.
        Logger2.entry(method);
    }

    public static void traceExit(String method) {
        Logger2.exit(method);
    }

    // debug

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    /**
     * Same as debug(tag, msg).
     */
    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    // info

    public static void info(String msg) {
        write(Log.INFO, TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        write(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg, Throwable tr, int mask, Object marker) {
        write(Log.INFO, tag, msg, given(tr, mask));
    }

    /**
     * Same as the five-argument info.
     */
    public static void info$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        info(tag, msg, tr, mask, marker);
    }

    /**
     * Logs at INFO, not at a level of its own.
     */
    public static void log(String tag, String msg, Throwable tr, int mask, Object marker) {
        info(tag, msg, tr, mask, marker);
    }

    /**
     * Logs at INFO; there is no separate notice level.
     */
    public static void notice(String msg) {
        write(Log.INFO, TAG, msg, null);
    }

    // warn

    public static void warn(String msg) {
        write(Log.WARN, TAG, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    /**
     * Two strings would reach warn(tag, msg); this overload logs under TAG.
     */
    public static void warn(String msg, Throwable tr) {
        write(Log.WARN, TAG, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        write(Log.WARN, tag, msg, tr);
    }

    // error

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    /**
     * Two strings would reach error(tag, msg); this overload logs under TAG.
     */
    public static void error(String msg, Throwable tr) {
        write(Log.ERROR, TAG, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr, int mask, Object marker) {
        write(Log.ERROR, tag, msg, given(tr, mask));
    }

    public static void error$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        error(tag, msg, tr, mask, marker);
    }

    public static void e$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        error(tag, msg, tr, mask, marker);
    }

    /** Receives the audit events of the agent (see AuditLogger). */
    public interface AuditLogger {

        void log(LogEvent event);

        /**
         * Only forwards to log.
         */
        default void record(LogEvent event) {
            log(event);
        }
    }
}
