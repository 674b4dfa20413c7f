/*
 * Logs uncaught exceptions from the re-authentication coroutines. As a context element under the
 * CoroutineExceptionHandler key, it handles failures from any coroutine launched with it, logging
 * the exception class, its suppressed exceptions and the stack trace.
 */
package app.afw.reauth

import app.util2.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorLogger(
    key: CoroutineContext.Key<*>,
    private val reauthenticator: LaForgeWorkAccountReauthenticator
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val suppressed = exception.suppressed?.contentToString()
        // The suppressed array is never null here, so the message always carries its
        // contentToString form, which reads "[]" when nothing was suppressed.
        val suppressedString = if (suppressed == null) "" else "with suppressed exception(s) $suppressed"
        Logger2.error("LaForgeWorkAccountReauthenticator", "${exception::class.simpleName} occurred in background $suppressedString", exception)
    }
}
