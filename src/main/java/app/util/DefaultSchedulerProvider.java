package app.util;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The dispatchers the app runs on outside tests: blocking and server work on the IO pool, a
 * screen's own scope (its uiScope / mainScope) on the main thread.
 */
public class DefaultSchedulerProvider implements SchedulerProvider {

    @Override
    public CoroutineDispatcher getComputeScheduler() {
        return Dispatchers.getIO();
    }

    @Override
    public CoroutineDispatcher getBackgroundScheduler() {
        return Dispatchers.getMain();
    }
}
