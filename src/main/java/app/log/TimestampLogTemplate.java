/*
 * Formats one entry as a single pipe-separated text line stamped with the time of the format call,
 * giving the thread name and id, the level's short name, the tag and the message, and adding the
 * stack trace when a throwable is given.
 */
package app.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class TimestampLogTemplate extends LogFormatter {
    /**
     * SimpleDateFormat is not thread-safe, so format locks on this instance; Locale.US keeps the
     * digits and layout fixed.
     */
    public final SimpleDateFormat sDateFormatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
    
    static {
        // The companion holds no state.
        new Companion(null);
    }
    
    // Line layout: time|thread - id|level|tag|msg| followed by "|stacktrace" when a throwable is given.
    @Override
    public String format(int level, String tag, String msg, Throwable th) {
        String timestamp;
        synchronized (sDateFormatter) {
            // Uses the current time at formatting, not a time stored with the entry.
            timestamp = sDateFormatter.format(Long.valueOf(System.currentTimeMillis()));
        }
        StringBuilder builder = new StringBuilder().append(timestamp)
                .append('|')
                .append(Thread.currentThread().getName()).append(" - ")
                .append(Thread.currentThread().getId()).append('|')
                .append(levelName(level)).append('|')
                .append(TextUtils.isEmpty(tag) ? "AppLog" : tag).append('|')
                .append(msg).append('|');
        // The message already ends in '|', so a trace follows a double bar: level 6, empty tag,
        // "boom" gives "…|E|AppLog|boom||<trace>", and without a throwable the line ends "boom|".
        String throwablePart = th != null ? "|" + formatThrowable(th) : "";
        return builder.append(throwablePart).toString();
    }
    
    public static final class Companion {
        
        public Companion() {
        }
        
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
