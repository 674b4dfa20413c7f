/*
 * Logging facade. Constructing it initializes SdkLogManager from a context, and its static helpers
 * forward messages to Logger2, each returning 1. getInstance keeps one shared instance, and
 * setLogLevel passes the level to SdkLogManager.
 */
package app.sdk.logging;

import android.content.Context;

import app.util2.Logger2;
import app.log.SdkLogManager;

@Deprecated
public class SdkLog {

    public static SdkLog instance;
    public static String TAG = "LanriLor";

    public SdkLog(Context context) {
        if (context == null)
            return;
        context.getApplicationContext();
        SdkLogManager.INSTANCE.initializeLogger(context);
    }

    /**
     * A null context clears the shared instance and returns null. The first non-null context
     * creates it, and later contexts are ignored until it has been cleared.
     */
    public static synchronized SdkLog getInstance(Context context) {
        if (context == null) {
            instance = null;
        } else {
            if (instance == null) {
                instance = new SdkLog(context);
            }
        }
        return instance;
    }

    public static int logInfo(String subTag, String msg) {
        return logInfoWithThrowable(subTag, msg, null);
    }

    public static int logInfoWithThrowable(String subTag, String msg, Throwable tr) {
        Logger2.info(subTag, msg, tr);
        return 1;
    }

    public static int logError(String msg, Throwable tr) {
        return logErrorWithThrowable(TAG, msg, tr);
    }

    public static int logErrorWithThrowable(String subTag, String msg, Throwable tr) {
        Logger2.verbose(subTag, msg, tr);
        return 1;
    }

    public static int logWarning(String subTag, String msg) {
        return logWarningWithThrowable(subTag, msg, null);
    }

    public static int logWarningWithThrowable(String subTag, String msg, Throwable tr) {
        Logger2.error(subTag, msg, tr);
        return 1;
    }

    public static void setLogLevel(int level) {
        SdkLogManager.INSTANCE.setLoggerLevel(level);
    }
}
