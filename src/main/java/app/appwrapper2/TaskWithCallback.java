package app.appwrapper2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a task and runs a callback upon completion of the task.
 *
 * <ul>
 * <li>
 * If task runs into an exception, the callback WON'T be invoked.
 * </li>
 * </ul>
 */
public final class TaskWithCallback implements Runnable {
    public final Runnable task;
    public final Function0<Void> callback;

    /**
     * Create a new TaskWithCallback.
     *
     * @param task task to run
     * @param callback callback to run once the task completes
     */
    public TaskWithCallback(Runnable task, Function0<Void> callback) {
        // Null arguments are rejected at construction instead of failing later in run.
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.task = task;
        this.callback = callback;
    }

    /**
     * Runs the given task and invokes the callback once task completes.
     */
    @Override
    public void run() {
        // If the task throws, the exception propagates and the callback is skipped. An exception
        // from the callback also propagates.
        task.run();

        callback.invoke();
    }
}
