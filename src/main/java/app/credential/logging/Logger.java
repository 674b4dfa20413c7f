package app.credential.logging;

public class Logger {
    public static DefaultLogger delegate;

    public static void debug(String tag, String msg) {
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


    static {
        delegate = new DefaultLogger();
    }
}
