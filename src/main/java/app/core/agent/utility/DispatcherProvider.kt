package app.core.agent.utility

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Gives the coroutine dispatchers that view models and interactors launch their work on, so that
 * a test can hand in its own.
 */
interface DispatcherProvider {

    /** Where CPU or blocking work (server calls, serialisation, wipes) runs. */
    val computeScheduler: CoroutineDispatcher

    /** Where a screen's own scope runs its jobs. */
    val backgroundScheduler: CoroutineDispatcher
}
