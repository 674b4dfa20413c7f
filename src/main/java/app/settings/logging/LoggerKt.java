package app.settings.logging;

import com.vmware.xsw.settings.logger.Logger;
import com.vmware.xsw.settings.logger.LoggerLevel;

import kotlin.jvm.internal.Intrinsics;

public final class LoggerKt {
    /**
     * Log the contents of {@code log} at severity {@code level}.
     *
     * @param level severity of the log
     * @param log  log contents
     */
    public static final void log(LoggerLevel level, String log) {
        // Both arguments are checked for null before anything is forwarded.
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(log, "log");
        // Passes the level's numeric value, not the enum itself.
        Logger.log(level.getValue(), log);
    }

    /**
     * Sets the logger to be used by the logger API.
     *
     * @param logger - logger to use
     */
    public static final void setLogger(LogSink logger) {
        // Replaces whatever sink was installed before.
        Intrinsics.checkNotNullParameter(logger, "logger");
        Logger.set(logger);
    }
}
