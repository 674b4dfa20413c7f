/*
 * Keeps one CustomLogger in a shared static field and bridges to native code. log forwards to the
 * native log_, while logWithLogger hands a level and message to the registered logger, dropping
 * them when none is set.
 */
package com.vmware.chameleon.logger;

import androidx.annotation.Keep;

@Keep
public final class Logger {
    public static CustomLogger logger;
    public static final Logger INSTANCE = new Logger();

    public static final void log(int level, String log) {
        INSTANCE.log_(level, log);
    }

    public static final void logWithLogger(int level, String log) {
        CustomLogger logger = Logger.logger;
        if (logger != null) {
            LoggerLevel loggerLevel = LoggerLevel.Companion.fromValue(level);
            // An integer with no matching level throws NullPointerException, but only once a
            // logger is set.
            if (loggerLevel == null) {
                throw new NullPointerException();
            }
            logger.log(loggerLevel, log);
        }
    }

    public final void set(CustomLogger customLogger) {
        boolean wasUnset = Logger.logger == null;
        Logger.logger = customLogger;
        // the native side is notified only when the first logger is registered
        if (wasUnset) {
            this.logger_set_();
        }
    }

    public final native void log_(int level, String log);

    public final native void logger_set_();
}
