package com.vmware.chameleon.logger;

/**
 * A protocol which simply exposes a function used to receive and handle logs emitted by the
 * Chameleon layer.
 */
public interface CustomLogger {
    void log(LoggerLevel loggerLevel, String log);
}
