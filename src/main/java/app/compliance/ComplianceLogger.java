/*
 * Logs compliance messages through Logger2 under a shared tag prefix. Instance methods prefix the
 * tag with tagFor and pass message and throwable on. The static overloads go through the single
 * INSTANCE and pass a null throwable where none is given.
 */
package app.compliance;

import app.util2.Logger2;

public final class ComplianceLogger {

    public static final ComplianceLogger INSTANCE = new ComplianceLogger();


    public final void info(String tag, String message, Throwable throwable) {
        Logger2.info(tagFor(tag), message, throwable);
    }


    public final void error(String tag, String message, Throwable throwable) {
        Logger2.error(tagFor(tag), message, throwable);
    }


    public final void verbose(String tag, String message, Throwable throwable) {
        Logger2.verbose(tagFor(tag), message, throwable);
    }


    public final void warn(String tag, String message, Throwable throwable) {
        Logger2.warn(tagFor(tag), message, throwable);
    }

    // Static forms for the Kotlin callers, which call the logger without its instance
    public static void debug(String tag, String message, Throwable throwable) {
        Logger2.debug(INSTANCE.tagFor(tag), message, throwable);
    }

    public static void info(String tag, String message) {
        INSTANCE.info(tag, message, null);
    }

    public static void warn(String tag, String message) {
        INSTANCE.warn(tag, message, null);
    }

    public static void error(String tag, String message) {
        INSTANCE.error(tag, message, null);
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    /**
     * An empty tag gives just "AW_COMP", and any other tag is joined with an underscore, so
     * "Version" becomes "AW_COMP_Version". A null tag throws NullPointerException at length().
     */
    public final String tagFor(String tag) {
        return ((tag.length() == 0 ? 1 : 0) == 0 ? "AW_COMP_" + tag : "AW_COMP");
    }
}
