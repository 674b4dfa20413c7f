package app.activity

import app.util2.Logger2
import app.settings.logging.LogSink
import com.vmware.xsw.settings.logger.LoggerLevel

// Forwards settings-module log messages to the app logger under the given tag
class SdkLoggerBridge(
    private val tag: String
) : LogSink {
    /**
     * Levels are remapped, not passed through: debug goes to info and info goes to verbose; any
     * other level is dropped.
     */
    override fun log(level: LoggerLevel, log: String) {
         when (level) {
             LoggerLevel.debug -> Logger2.info(tag, log)
             LoggerLevel.info -> Logger2.verbose(tag, log)
             LoggerLevel.warning -> Logger2.warn(tag, log)
             LoggerLevel.error -> Logger2.error(tag, log)
             else -> {
                 // no-op
             }
         }
    }
}
