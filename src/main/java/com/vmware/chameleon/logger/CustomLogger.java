package com.vmware.chameleon.logger;

import com.vmware.xsw.settings.logger.LoggerLevel;

import app.settings.logging.LogSink;

/**
 * A protocol which simply exposes a function used to receive and handle logs emitted by the
 * Chameleon layer.
 */
public interface CustomLogger extends LogSink {
    /**
     * Receives each entry with its level already converted from the raw integer.
     */
    void log(LoggerLevel loggerLevel, String log);
}
