/*
 * Marker type for executors that order tasks by priority, with no extra methods.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface PriorityExecutor extends Executor
{
}
