/*
 * Wires a filter, a formatter and a request handler into a log appender that emits only after
 * init() has run and the handler reports ready. init() sets the flag and starts the handler if it
 * is not ready yet. The uncaught-exception hook logs the crash at assert level, pauses, closes the
 * handler, and then passes the crash on.
 */
package app.log.file

import android.util.Log
import app.log.LogFilter
import app.log.LogAggregator
import app.log.LogEntryFormatter
import app.log.LogRequestHandler
import app.log.api.SettingsProvider
import app.util2.Reporter

class DefaultLogPipeline(
    var filter: LogFilter,
    var template: LogEntryFormatter<String>,
    private val aggregator: LogRequestHandler
) : SettingsProvider {

    private var initialized: Boolean = false

    private val aggregatorErrorListener = { error: Throwable ->
        Reporter.warn(TAG, "Aggregator Error. Reinitializing")
        initializeAggregator()
    }

    override fun getSettings(): LogRequestHandler {
        return aggregator
    }

    companion object {

        private const val TAG = "DefaultLogPipeline"
    }

    val appender = object : LogAggregator<String, String>(filter, template, aggregator) {

        override fun isEnabled(): Boolean {
            return initialized && (aggregator == null || aggregator.isReady)
        }
    }

    fun attachUncaughtExceptionHandler(): DefaultLogPipeline {
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Chains to the previously installed handler, so the normal crash behaviour still follows
        // after logging.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (appender.isEnabled) {
                appender.onLog(Log.ASSERT, TAG, e.message ?: "Uncaught Exception", e)
            }
            Thread.sleep(500)
            getSettings().close()
            defaultUncaughtExceptionHandler.uncaughtException(thread, e)
        }
        return this
    }

    @Synchronized
    override fun init(): SettingsProvider {
        initialized = true
        initializeAggregator()
        return this
    }

    private fun initializeAggregator() {
        Reporter.info(TAG, "initializeAggregator called")
        // Starting is skipped when the handler is already ready, so repeated init() calls do not
        // restart it.
        if (!getSettings().isReady)
            getSettings().start()
    }

    override fun isEnabled(): Boolean {
        return initialized
    }
}
