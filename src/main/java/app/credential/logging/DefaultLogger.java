/*
 * Instance wrapper over android.util.Log that maps each method to the Log call of the matching
 * level. The two methods without a tag parameter log under the fixed tag "DefaultLogger".
 */
package app.credential.logging;

import android.util.Log;

public class DefaultLogger {

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void warn(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public void logError(String msg) {
        Log.e("DefaultLogger", msg);
    }

    /**
     * Unlike logError, passes the throwable, so Log appends its stack trace to the entry.
     */
    public void logThrowable(String msg, Throwable throwable) {
        Log.e("DefaultLogger", msg, throwable);
    }

    public void errorWithCause(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
