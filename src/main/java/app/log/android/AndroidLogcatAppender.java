package app.log.android;

import android.text.TextUtils;
import android.util.Log;

import app.log.LogAggregator;
import app.log.LogLevelFilter;

/**
 * This class publishes the log to Android Logcat.
 */
public final class AndroidLogcatAppender extends LogAggregator<Object, Object> {
    
    /**
     * The constructor of this class
     *
     * @param filter Implemented {@link LogLevelFilter} interface
     */
    public AndroidLogcatAppender(LogLevelFilter filter) {
        super(filter);
    }
    
    /**
     * Logcat output is never restricted here.
     * @return {@code true}
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
    
    @Override
    public void onLog(int level, String tag, String msg, Throwable th) {
        // The filter is asked before the tag is rewritten, so it sees the caller's tag without the
        // prefix.
        if (!getFilter().isLoggable(level, tag, msg, th)) {
            return;
        }
        // Every tag gets the "Nimbus" prefix, so all output from this appender can be filtered
        // together. A null or empty tag becomes just "Nimbus".
        tag = TextUtils.isEmpty(tag) ? "Nimbus" : ("Nimbus_" + tag);
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, msg, th);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, th);
                break;
            case Log.INFO:
                Log.i(tag, msg, th);
                break;
            case Log.WARN:
                Log.w(tag, msg, th);
                break;
            case Log.ERROR:
                Log.e(tag, msg, th);
                break;
            case Log.ASSERT:
                Log.wtf(tag, msg, th);
                break;
            // Levels outside the Logcat constants are dropped without output.
            default:
        }
    }
}
