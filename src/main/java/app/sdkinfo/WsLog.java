package app.sdkinfo;

import android.util.Log;

import app.util2.Logger2;

/**
 * The app's log: forwards to Logger2 (the agent's log appenders) at each call's level, under the
 * caller's tag, as SdkLog does. Every level is written until
 * {@link #setLogLevel()} is called (the app does so outside internal builds); from then on verbose
 * and debug messages are dropped.
 */
public final class WsLog {

    private static volatile int minLevel = Log.VERBOSE;

    private WsLog() {
    }

    /** Drops verbose and debug messages from now on; info, warnings and errors stay. */
    public static void setLogLevel() {
        minLevel = Log.INFO;
    }

    public static void logVerbose(String tag, String msg) {
        logVerbose(tag, msg, null);
    }

    public static void logVerbose(String tag, String msg, Throwable tr) {
        if (minLevel <= Log.VERBOSE) {
            Logger2.verbose(tag, String.valueOf(msg), tr);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (minLevel <= Log.DEBUG) {
            Logger2.debug(tag, String.valueOf(msg), (Throwable) null);
        }
    }

    public static void logInfo(String tag, String msg) {
        logInfo(tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable tr) {
        Logger2.info(tag, String.valueOf(msg), tr);
    }

    public static void logWarning(String tag, String msg) {
        logWarning(tag, msg, null);
    }

    public static void logWarning(String tag, String msg, Throwable tr) {
        Logger2.warn(tag, String.valueOf(msg), tr);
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
