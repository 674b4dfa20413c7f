/*
 * Static helpers that post runnables and submit callables to the queue named "DefaultQueue"; no
 * priority is set here.
 */
package app.settings2;

import java.util.concurrent.Callable;

public class DefaultQueue {
    public static TaskFuture<Boolean> post(final Runnable r) {
        return TaskQueueManager.getInstance().post("DefaultQueue", r);
    }

    public static <T> TaskFuture<T> submit(final Callable<T> f) {
        return TaskQueueManager.getInstance().submit("DefaultQueue", f);
    }
}
