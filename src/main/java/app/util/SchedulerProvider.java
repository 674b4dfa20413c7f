package app.util;

import app.core.agent.utility.DispatcherProvider;

/**
 * The name under which some callers still hold {@link DispatcherProvider}: the same coroutine
 * dispatchers (compute and background). Callers should name DispatcherProvider.
 */
public interface SchedulerProvider extends DispatcherProvider {
}
