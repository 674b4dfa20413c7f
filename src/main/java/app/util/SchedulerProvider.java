package app.util;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies the coroutine dispatchers that view models and interactors run on: the background
 * scheduler backs their UI scopes, the compute scheduler runs the blocking work (network calls,
 * wipes) off the main thread. Tests hand in their own implementation.
 */
public interface SchedulerProvider {

    CoroutineDispatcher getComputeScheduler();

    CoroutineDispatcher getBackgroundScheduler();
}
