/*
 * Coroutine exception handler that logs the string form of any uncaught coroutine exception at
 * error level, keyed by whatever context key its constructor receives.
 */
package app.opdata

import app.settings.logging.LoggerKt.log
import com.vmware.xsw.settings.logger.LoggerLevel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        log(LoggerLevel.error, exception.toString())
    }

}
