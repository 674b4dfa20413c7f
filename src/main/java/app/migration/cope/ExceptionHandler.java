/*
 * Logs any uncaught coroutine exception under the CopeMigrationHandler tag and then returns, so
 * the failure is recorded but not rethrown. The key given to the constructor becomes this
 * element's context key.
 */
package app.migration.cope;

import app.util2.Logger2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public ExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Logger2.error(CopeMigrationHandler.LOG_TAG, "Exception while initiating Cope Migration", exception);
    }

}
