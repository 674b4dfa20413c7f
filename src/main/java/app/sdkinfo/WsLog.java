package app.sdkinfo;

import android.util.Log;

/**
 * The app's log: writes to logcat through android.util.Log, each call under the caller's tag.
 * Every level is written until {@link #setLogLevel()} is called (the app does so outside internal
 * builds); from then on verbose and debug messages are dropped.
 */
public final class WsLog {

    private static volatile int minLevel = Log.VERBOSE;

    private WsLog() {
    }

    /** Drops verbose and debug messages from now on; info, warnings and errors stay. */
    public static void setLogLevel() {
        minLevel = Log.INFO;
    }

    private static boolean loggable(int level) {
        return level >= minLevel;
    }

    public static void logVerbose(String tag, String msg) {
        logVerbose(tag, msg, null);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        if (loggable(Log.VERBOSE)) {
            Log.v(tag, String.valueOf(msg), tr);
        }
    }

    public static void logDebug(String tag, String msg) {
        logDebug(tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable tr) {
        if (loggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void logInfo(String tag, String msg) {
        logInfo(tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        if (loggable(Log.INFO)) {
            Log.i(tag, String.valueOf(msg), tr);
        }
    }

    public static void logWarning(String tag, String msg) {
        logWarning(tag, msg, null);
    }

    public static void logWarning(String tag, String msg, Throwable tr) {
        if (loggable(Log.WARN)) {
            Log.w(tag, String.valueOf(msg), tr);
        }
    }

    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        logWarning(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        logWarning(tag, msg, tr);
    }
}
