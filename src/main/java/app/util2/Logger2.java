/*
 * Routes log messages from many static overloads through one instance method, which hands each
 * message to every enabled appender in a shared concurrent registry along with its tag, numeric
 * level and optional throwable. At class load the registry gets a logcat appender built on a
 * shared level filter that starts at 3, and more appenders can be added at any time. The overloads
 * differ in level, in whether a tag is given, and in whether the message is a finished string or a
 * format with one or two arguments. Every logging path ends in the four-argument instance log,
 * which calls notifyAppender. Audit events go to a separately set audit handler and are then
 * echoed at debug level.
 */
package app.util2;

import app.log.LogLevelFilter;
import app.log.LogListener;
import app.log.android.AndroidLogcatAppender;
import com.lanrilor.log.eventreporting.LogEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static logging facade that forwards messages to the registered appenders.
 * Log levels follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
 */
public final class Logger2 {
    /**
     * Set from outside. audit does nothing until this holds a handler, and it reads the field once
     * per call, so a change between its null check and its use has no effect.
     */
    public static app.util2.Logger2.AuditLogger auditLogger;
    /**
     * Created before logcatFilter and the registry, which does no harm because the private
     * constructor touches no state; the instance log methods are reached only through this object.
     */
    public static final app.util2.Logger2 INSTANCE = new Logger2();
    /**
     * Starts at level 3, debug. setLoggerLevel changes this same object, which is the one handed
     * to the logcat appender in the static block.
     */
    public static final app.log.LogLevelFilter logcatFilter = new LogLevelFilter(3);
    /**
     * Backed by a ConcurrentHashMap, so appenders can be added while another thread iterates and
     * iteration never throws ConcurrentModificationException; adding an appender equal to one
     * already present has no effect.
     */
    public static final java.util.Set<app.log.LogListener> APPENDER_REGISTRY;
    private static final java.lang.String DASHES = "-----";

    static {
        // logcatFilter must stay declared above this block, because the block reads it during
        // class initialization.
        Set<LogListener> registry = Collections.newSetFromMap(new ConcurrentHashMap<>());
        APPENDER_REGISTRY = registry;
        APPENDER_REGISTRY.add(new AndroidLogcatAppender(logcatFilter));
    }
    
    /**
     * Changes only the shared logcatFilter object; other appenders are affected only if they were
     * built with that same filter.
     */
    public static final void setLoggerLevel(int level) {
        logcatFilter.setLevel(level);
    }
    
    /**
     * Forms without a tag pass an empty string as the tag, and each letter fixes one level: v 2, d
     * 3, i 4, w 5, e 6.
     */
    public static final void e(@org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        e("", inMsg, (Throwable) null);
    }
    
    public static final void i(@org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        i("", inMsg, tr);
    }
    
    public static final void v(@org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        v("", inMsg, tr);
    }
    
    public static final void i(@org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        i("", inMsg, (Throwable) null);
    }
    
    public static final void v(@org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        v("", inMsg, (Throwable) null);
    }
    
    public static final void w(@org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        INSTANCE.log("", 5, inMsg, (Throwable) null);
    }
    
    public static final void registerAppender(@org.jetbrains.annotations.NotNull app.log.LogListener appender) {
        APPENDER_REGISTRY.add(appender);
    }
    
    /**
     * A literal null second argument matches both this form and e(tag, inMsg) and does not
     * compile, so callers must cast it to String or Throwable; the same holds for the long-named
     * forms such as verbose(msg, tr) and verbose(tag, msg).
     */
    public static final void e(@org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        e("", inMsg, tr);
    }
    
    public static final void w(@org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        w("", inMsg, tr);
    }
    
    public static final void d(@org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        INSTANCE.log("", 3, inMsg, (Throwable) null);
    }
    
    /**
     * Tagged forms call INSTANCE.log directly; the untagged forms reach them with an empty tag.
     */
    public static final void i(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        INSTANCE.log(tag, 4, inMsg, tr);
    }
    
    public static final void v(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        INSTANCE.log(tag, 2, inMsg, tr);
    }
    
    public static final void d(@org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        d("", inMsg, tr);
    }
    
    public static final void e(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        INSTANCE.log(tag, 6, inMsg, tr);
    }
    
    public static final void w(@org.jetbrains.annotations.NotNull java.lang.String subTag, @org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        INSTANCE.log(subTag, 5, inMsg, tr);
    }
    
    /**
     * Two-argument formatting goes through the varargs log, so both arguments are passed even when
     * null.
     */
    public static final void i(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1, @org.jetbrains.annotations.Nullable java.lang.Object arg2) {
        INSTANCE.log(tag, 4, format, new Object[]{arg1, arg2});
    }
    
    public static final void v(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1, @org.jetbrains.annotations.Nullable java.lang.Object arg2) {
        INSTANCE.log(tag, 2, format, new Object[]{arg1, arg2});
    }
    
    public static final void d(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg, @org.jetbrains.annotations.Nullable java.lang.Throwable tr) {
        INSTANCE.log(tag, 3, inMsg, tr);
    }
    
    public static final void e(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1, @org.jetbrains.annotations.Nullable java.lang.Object arg2) {
        INSTANCE.log(tag, 6, format, new Object[]{arg1, arg2});
    }
    
    /**
     * For Foo.bar this logs "----- Foo.bar  entered." at verbose with an empty tag. The double
     * space comes from the leading space in the third argument, and a null name prints as null.
     */
    public static final void entry(@org.jetbrains.annotations.Nullable java.lang.String classAndMethod) {
        String msg = String.format("%s %s %s", DASHES, classAndMethod, " entered.");
        v("", msg, (Throwable) null);
    }
    
    /**
     * Same layout as entry, ending in exited.
     */
    public static final void exit(@org.jetbrains.annotations.Nullable java.lang.String classAndMethod) {
        String msg = String.format("%s %s %s", DASHES, classAndMethod, " exited.");
        v("", msg, (Throwable) null);
    }
    
    public static final void w(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1, @org.jetbrains.annotations.Nullable java.lang.Object arg2) {
        INSTANCE.log(tag, 5, format, new Object[]{arg1, arg2});
    }
    
    /**
     * Appenders are visited in no fixed order rather than in registration order, and isEnabled is
     * checked again for every message. If one appender's onLog throws, the exception propagates
     * and the remaining appenders are not called for that message.
     */
    public static final void notifyAppender(@org.jetbrains.annotations.NotNull java.lang.String tag, int logLevel, @org.jetbrains.annotations.NotNull java.lang.String msg, @org.jetbrains.annotations.Nullable java.lang.Throwable throwable) {
        for (LogListener appender : APPENDER_REGISTRY) {
            if (appender.isEnabled()) {
                appender.onLog(logLevel, tag, msg, throwable);
            }
        }
    }
    
    /**
     * Unlike i, v, e and w, this routes through the two-argument log, which also passes a null
     * arg2 to the format.
     */
    public static final void d(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1, @org.jetbrains.annotations.Nullable java.lang.Object arg2) {
        Logger2 logger = INSTANCE;
        logger.log(tag, 3, format, arg1, arg2);
    }
    
    /**
     * The format always gets both arguments, so a null second argument is printed as "null" and a
     * format with one specifier ignores it.
     */
    public final void log(java.lang.String tag, int logLevel, java.lang.String format, java.lang.Object arg1, java.lang.Object arg2) {
        String msg = String.format(format, new Object[]{arg1, arg2});
        log(tag, logLevel, msg, (Throwable) null);
    }
    
    public final void log(java.lang.String tag, int logLevel, java.lang.String format, java.lang.Object... args) {
        // A null args array throws NullPointerException at args.length. Unlike the private format
        // helper, a format that does not fit its arguments throws IllegalFormatException to the
        // caller here, as it does in the two-object log above.
        String msg = String.format(format, Arrays.copyOf(args, args.length));
        log(tag, logLevel, msg, (Throwable) null);
    }
    
    /**
     * Every logging overload ends here. No level check is made on this path apart from each
     * appender's isEnabled.
     */
    public final void log(java.lang.String tag, int logLevel, java.lang.String msg, java.lang.Throwable throwable) {
        notifyAppender(tag, logLevel, msg, throwable);
    }
    
    /**
     * Does nothing when either the event or auditLogger is null, so events sent before a handler
     * is set are dropped, not queued. After the handler takes the event, its toString text is
     * logged at debug under a fixed audit tag through the same appenders; if the handler throws,
     * that debug line is not written.
     */
    public static final void audit(@org.jetbrains.annotations.Nullable com.lanrilor.log.eventreporting.LogEvent event) {
        AuditLogger logger = auditLogger;
        if (event != null && logger != null) {
            logger.audit(event);
            String eventText = event.toString();
            d("LanriLorAudit", eventText, (Throwable) null);
        }
    }
    
    public static final void d(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        d(tag, inMsg, (Throwable) null);
    }
    
    /**
     * With a Throwable or a literal null third argument, Java picks d(tag, inMsg, tr) instead. So
     * d(tag, "%s", ex) logs the text %s unformatted, with ex attached.
     */
    public static final void d(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1) {
        d(tag, format, arg1, null);
    }
    
    public static final void e(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        e(tag, inMsg, (Throwable) null);
    }
    
    public static final void e(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1) {
        e(tag, format, arg1, null);
    }
    
    public static final void i(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        i(tag, inMsg, (Throwable) null);
    }
    
    public static final void i(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String format, @org.jetbrains.annotations.Nullable java.lang.Object arg1) {
        i(tag, format, arg1, null);
    }
    
    public static final void v(@org.jetbrains.annotations.NotNull java.lang.String tag, @org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        v(tag, inMsg, (Throwable) null);
    }
    
    public static final void w(@org.jetbrains.annotations.NotNull java.lang.String subTag, @org.jetbrains.annotations.NotNull java.lang.String inMsg) {
        w(subTag, inMsg, (Throwable) null);
    }
    

    // The members below are the forms in which callers across the agent write to this log (the
    // short forms i, v, d, w and e above stay). Five-argument forms are those reached with a
    // default throwable (bit 4 of the mask), six-argument ones with a default second argument
    // (bit 8).

    private static String format(String format, Object... args) {
        // Used only by the long-named forms. For format %d and argument x the conversion fails and
        // the result is "%d [x]", so a mismatched format still yields a log line; other runtime
        // exceptions are not caught.
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException ex) {
            return format + " " + Arrays.toString(args);
        }
    }

    /**
     * The long-named forms repeat the short ones at fixed levels: verbose 2, debug 3, info 4, warn
     * 5, error 6. Their one- and two-argument formats go through the format helper, so a
     * mismatched format never throws from them.
     */
    public static void verbose(String msg) {
        INSTANCE.log("", 2, msg, (Throwable) null);
    }

    public static void verbose(String tag, String msg) {
        INSTANCE.log(tag, 2, msg, (Throwable) null);
    }

    public static void verbose(String msg, Throwable tr) {
        INSTANCE.log("", 2, msg, tr);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        INSTANCE.log(tag, 2, msg, tr);
    }

    /**
     * As with d, a Throwable or null third argument selects verbose(tag, msg, tr) over this form.
     */
    public static void verbose(String tag, String format, Object arg) {
        INSTANCE.log(tag, 2, format(format, arg), (Throwable) null);
    }

    public static void verbose(String tag, String format, Object arg1, Object arg2) {
        INSTANCE.log(tag, 2, format(format, arg1, arg2), (Throwable) null);
    }

    public static void verbose(String tag, String msg, Throwable tr, int mask, Object marker) {
        // For mask 4 the message is logged without the throwable, while mask 0 or 8 passes tr
        // through, since 8 & 4 is 0.
        INSTANCE.log(tag, 2, msg, (mask & 4) != 0 ? null : tr);
    }

    /**
     * Only forwards to the five-argument verbose, so both names behave the same.
     */
    public static void verbose$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        verbose(tag, msg, tr, mask, marker);
    }

    public static void verbose(String tag, String format, Object arg1, Object arg2, int mask, Object marker) {
        // With bit 8 set, arg2 is not used and arg1 alone supplies the arguments. An Object[] arg1
        // is spread, so format "%s-%s" with {"a","b"} gives a-b, while any other arg1, null
        // included, becomes the single argument. With bit 8 clear, both arguments are formatted.
        if ((mask & 8) != 0) {
            INSTANCE.log(tag, 2, arg1 instanceof Object[] ? format(format, (Object[]) arg1) : format(format, arg1), (Throwable) null);
        } else {
            verbose(tag, format, arg1, arg2);
        }
    }

    public static void debug(String msg) {
        INSTANCE.log("", 3, msg, (Throwable) null);
    }

    public static void debug(String tag, String msg) {
        INSTANCE.log(tag, 3, msg, (Throwable) null);
    }

    public static void debug(String msg, Throwable tr) {
        INSTANCE.log("", 3, msg, tr);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        INSTANCE.log(tag, 3, msg, tr);
    }

    public static void debug(String tag, String format, Object arg) {
        INSTANCE.log(tag, 3, format(format, arg), (Throwable) null);
    }

    public static void debug(String tag, String format, Object arg1, Object arg2) {
        INSTANCE.log(tag, 3, format(format, arg1, arg2), (Throwable) null);
    }

    public static void debug(String tag, String msg, Throwable tr, int mask, Object marker) {
        INSTANCE.log(tag, 3, msg, (mask & 4) != 0 ? null : tr);
    }

    public static void debug$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        debug(tag, msg, tr, mask, marker);
    }

    public static void debug(String tag, String format, Object arg1, Object arg2, int mask, Object marker) {
        // Same bit 8 handling as the six-argument verbose, at level 3.
        if ((mask & 8) != 0) {
            INSTANCE.log(tag, 3, arg1 instanceof Object[] ? format(format, (Object[]) arg1) : format(format, arg1), (Throwable) null);
        } else {
            debug(tag, format, arg1, arg2);
        }
    }

    public static void info(String msg) {
        INSTANCE.log("", 4, msg, (Throwable) null);
    }

    public static void info(String tag, String msg) {
        INSTANCE.log(tag, 4, msg, (Throwable) null);
    }

    public static void info(String msg, Throwable tr) {
        INSTANCE.log("", 4, msg, tr);
    }

    public static void info(String tag, String msg, Throwable tr) {
        INSTANCE.log(tag, 4, msg, tr);
    }

    public static void info(String tag, String format, Object arg) {
        INSTANCE.log(tag, 4, format(format, arg), (Throwable) null);
    }

    public static void info(String tag, String format, Object arg1, Object arg2) {
        INSTANCE.log(tag, 4, format(format, arg1, arg2), (Throwable) null);
    }

    public static void info(String tag, String msg, Throwable tr, int mask, Object marker) {
        INSTANCE.log(tag, 4, msg, (mask & 4) != 0 ? null : tr);
    }

    public static void info$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        info(tag, msg, tr, mask, marker);
    }

    public static void info(String tag, String format, Object arg1, Object arg2, int mask, Object marker) {
        if ((mask & 8) != 0) {
            INSTANCE.log(tag, 4, arg1 instanceof Object[] ? format(format, (Object[]) arg1) : format(format, arg1), (Throwable) null);
        } else {
            info(tag, format, arg1, arg2);
        }
    }

    public static void warn(String msg) {
        INSTANCE.log("", 5, msg, (Throwable) null);
    }

    public static void warn(String tag, String msg) {
        INSTANCE.log(tag, 5, msg, (Throwable) null);
    }

    public static void warn(String msg, Throwable tr) {
        INSTANCE.log("", 5, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        INSTANCE.log(tag, 5, msg, tr);
    }

    public static void warn(String tag, String format, Object arg) {
        INSTANCE.log(tag, 5, format(format, arg), (Throwable) null);
    }

    public static void warn(String tag, String format, Object arg1, Object arg2) {
        INSTANCE.log(tag, 5, format(format, arg1, arg2), (Throwable) null);
    }

    public static void warn(String tag, String msg, Throwable tr, int mask, Object marker) {
        INSTANCE.log(tag, 5, msg, (mask & 4) != 0 ? null : tr);
    }

    public static void warn$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        warn(tag, msg, tr, mask, marker);
    }

    public static void warn(String tag, String format, Object arg1, Object arg2, int mask, Object marker) {
        if ((mask & 8) != 0) {
            INSTANCE.log(tag, 5, arg1 instanceof Object[] ? format(format, (Object[]) arg1) : format(format, arg1), (Throwable) null);
        } else {
            warn(tag, format, arg1, arg2);
        }
    }

    public static void error(String msg) {
        INSTANCE.log("", 6, msg, (Throwable) null);
    }

    public static void error(String tag, String msg) {
        INSTANCE.log(tag, 6, msg, (Throwable) null);
    }

    public static void error(String msg, Throwable tr) {
        INSTANCE.log("", 6, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        INSTANCE.log(tag, 6, msg, tr);
    }

    public static void error(String tag, String format, Object arg) {
        INSTANCE.log(tag, 6, format(format, arg), (Throwable) null);
    }

    public static void error(String tag, String format, Object arg1, Object arg2) {
        INSTANCE.log(tag, 6, format(format, arg1, arg2), (Throwable) null);
    }

    public static void error(String tag, String msg, Throwable tr, int mask, Object marker) {
        INSTANCE.log(tag, 6, msg, (mask & 4) != 0 ? null : tr);
    }

    public static void error$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        error(tag, msg, tr, mask, marker);
    }

    public static void error(String tag, String format, Object arg1, Object arg2, int mask, Object marker) {
        if ((mask & 8) != 0) {
            INSTANCE.log(tag, 6, arg1 instanceof Object[] ? format(format, (Object[]) arg1) : format(format, arg1), (Throwable) null);
        } else {
            error(tag, format, arg1, arg2);
        }
    }

    /**
     * Forwards to warn's five-argument form, so mask 4 drops the throwable here too.
     */
    public static void warning$default(String tag, String msg, Throwable tr, int mask, Object marker) {
        warn(tag, msg, tr, mask, marker);
    }

    /**
     * Logs at info, level 4, with an empty tag. This static one-argument log is separate from the
     * instance log overloads, which take a tag and a level.
     */
    public static void log(String msg) {
        info(msg);
    }

    /**
     * Logs at info, with the same mask rule as the other five-argument forms.
     */
    public static void log(String tag, String msg, Throwable tr, int mask, Object marker) {
        info(tag, msg, tr, mask, marker);
    }

    /**
     * trace maps to verbose, level 2, not to a separate level.
     */
    public static void trace(String msg) {
        verbose(msg);
    }

    public static void trace(String tag, String msg) {
        verbose(tag, msg);
    }

    /**
     * Produces the same dashed entered and exited lines as entry and exit.
     */
    public static void traceEntry(String classAndMethod) {
        entry(classAndMethod);
    }

    public static void traceExit(String classAndMethod) {
        exit(classAndMethod);
    }

    /**
     * Logs msg at error with an empty tag and tr attached; errorWithCause is the form that takes a
     * tag.
     */
    public static void logError(String msg, Throwable tr) {
        error(msg, tr);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * Private, so INSTANCE stays the only instance; it sets no state.
     */
    private Logger2() {
        super();
    }
    
    /**
     * Implementations receive only non-null events from audit, before the debug echo; an exception
     * thrown here skips that echo.
     */
    public static abstract interface AuditLogger {
        
        public abstract void audit(@org.jetbrains.annotations.Nullable
        com.lanrilor.log.eventreporting.LogEvent event);
    }
}
