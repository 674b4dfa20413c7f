/*
 * Static logging facade with two routes. The first group of methods forwards to a DefaultLogger
 * held in a static field, while the later group calls the Reporter log facade directly. Overloads
 * with extra mask and marker arguments mostly pass them through to Reporter; a few drop them, and
 * the five-argument warn uses one mask bit to decide whether the throwable is logged. Overloads
 * that take a format and one argument build the message with String.format before forwarding.
 */
package app.credential.logging;

import app.util2.Reporter;

public class Logger {
    /**
     * Target of the first group of methods. It is public and not final, so it can be replaced; the
     * static block below gives it a value at class initialization.
     */
    public static DefaultLogger delegate;

    public static void debug(String tag, String msg) {
        // Throws NullPointerException if delegate has been set to null.
        delegate.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        delegate.error(tag, msg);
    }

    public static void info(String tag, String msg) {
        delegate.info(tag, msg);
    }

    public static void logError(String msg) {
        delegate.logError(msg);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        delegate.warn(tag, msg, throwable);
    }

    public static void logThrowable(String msg, Throwable throwable) {
        delegate.logThrowable(msg, throwable);
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        delegate.errorWithCause(tag, msg, throwable);
    }


    // The members below are the ones that callers across the agent use; they write through the
    // agent's log facade, Reporter.

    public static void d(String tag, String msg) {
        // The short-named overloads map one-to-one onto Reporter levels: d to debug, e to error, i
        // to info, v to verbose and w to warn.
        Reporter.debug(tag, msg);
    }

    public static void debug(String msg) {
        Reporter.debug(msg);
    }

    /**
     * Logs only the tag and message; the throwable, mask and marker are ignored.
     */
    public static void debug(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Reporter.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Reporter.error(tag, msg, throwable);
    }

    public static void error(String msg, Throwable throwable) {
        Reporter.error(msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Reporter.error(tag, msg, throwable);
    }

    public static void error(String tag, String format, Object arg) {
        // The message is String.format(format, arg), so format must match the single argument. A
        // format needing more arguments throws before Reporter is reached.
        Reporter.error(tag, String.format(format, arg));
    }

    public static void error(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.error(tag, msg, throwable, mask, marker);
    }

    public static void error$default(String tag, String msg, Throwable throwable, int mask, Object marker) {
        // Forwards exactly like the five-argument error overload, passing mask and marker to
        // Reporter unchanged.
        Reporter.error(tag, msg, throwable, mask, marker);
    }

    public static void i(String tag, String msg) {
        Reporter.info(tag, msg);
    }

    public static void info(String msg) {
        Reporter.info(msg);
    }

    public static void info(String msg, Throwable throwable) {
        // The caller supplies no tag, so the entry is written under Reporter.TAG.
        Reporter.info(Reporter.TAG, msg, throwable);
    }

    public static void info(String tag, String format, Object arg) {
        Reporter.info(tag, String.format(format, arg));
    }

    public static void info(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.info(tag, msg, throwable, mask, marker);
    }

    public static void info$default(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.info(tag, msg, throwable, mask, marker);
    }

    public static void log(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.log(tag, msg, throwable, mask, marker);
    }

    public static void logException(String msg, Throwable throwable) {
        // Goes to Reporter.error; it has no separate exception level.
        Reporter.error(msg, throwable);
    }

    public static void v(String tag, String msg) {
        Reporter.verbose(tag, msg);
    }

    public static void verbose(String msg) {
        Reporter.verbose(msg);
    }

    public static void verbose(String tag, String msg) {
        Reporter.verbose(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        Reporter.verbose(tag, msg, throwable);
    }

    public static void verbose(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.verbose(tag, msg, throwable, mask, marker);
    }

    public static void verbose$default(String tag, String msg, Throwable throwable, int mask, Object marker) {
        Reporter.verbose(tag, msg, throwable, mask, marker);
    }

    public static void w(String tag, String msg) {
        Reporter.warn(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Reporter.warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable throwable, int mask, Object marker) {
        // If the 4 bit of mask is set (for example mask 4 or 6), null is passed in place of the
        // throwable; with mask 0 or 1 the throwable is passed through. The marker is never used.
        Reporter.warn(tag, msg, (mask & 4) != 0 ? null : throwable);
    }


    static {
        // Runs when the class is initialized, before any static method here can execute, so the
        // delegate-based methods find a DefaultLogger.
        delegate = new DefaultLogger();
    }
}
