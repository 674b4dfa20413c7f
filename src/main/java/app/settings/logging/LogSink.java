package app.settings.logging;

import com.vmware.xsw.settings.logger.LoggerLevel;

/**
 * Receiver of log output registered through LoggerKt.setLogger.
 */
public interface LogSink {
    /**
     * Receive a log to process.
     *
     * @param level log level
     * @param log log details
     */
    void log(LoggerLevel level, String log);
}
