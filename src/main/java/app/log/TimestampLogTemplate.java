package app.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0003\n\u0002\b\u0002\b\u0017\u0018\0 \r2\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002J*\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u00062\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/lanrilor/log/LogTemplate;", "Lcom/lanrilor/log/StringEntryTemplate;", "()V", "sDateFormatter", "Ljava/text/SimpleDateFormat;", "format", "", "level", "", "tag", "msg", "th", "", "Companion", "ws1-android-logger_release"}, k = 1, mv = {1, 1, 16})
public class TimestampLogTemplate extends LogFormatter {
    public final SimpleDateFormat sDateFormatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
    
    static {
        new Companion(null);
    }
    
    // Line layout: time|thread - id|level|tag|msg| followed by "|stacktrace" when a throwable is given.
    @Override
    public String format(int level, String tag, String msg, Throwable th) {
        StringBuilder builder = new StringBuilder().append(sDateFormatter.format(Long.valueOf(System.currentTimeMillis())))
                .append('|')
                .append(Thread.currentThread().getName()).append(" - ")
                .append(Thread.currentThread().getId()).append('|')
                .append(levelName(level)).append('|')
                .append(TextUtils.isEmpty(tag) ? "AppLog" : tag).append('|')
                .append(msg).append('|');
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
