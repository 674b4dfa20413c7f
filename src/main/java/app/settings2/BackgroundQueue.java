/*
 * Static helpers that send runnables and callables to the "BackgroundTaskQueue" queue, whose
 * thread priority is set to background when this class loads.
 */
package app.settings2;

import android.os.Process;

import java.util.concurrent.Callable;

public class BackgroundQueue {
    static {
        // Runs before any post through this class, so the priority is recorded before the queue
        // thread is created.
        TaskQueueManager.getInstance().setPriority("BackgroundTaskQueue", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static TaskFuture<Boolean> post(final Runnable r) {
        return TaskQueueManager.getInstance().post("BackgroundTaskQueue", r);
    }

    public static <T> TaskFuture<T> submit(final Callable<T> f) {
        return TaskQueueManager.getInstance().submit("BackgroundTaskQueue", f);
    }

    public static TaskFuture<Boolean> postDelayed(final Runnable r, long delayMs) {
        return TaskQueueManager.getInstance().postDelayed("BackgroundTaskQueue", r, delayMs);
    }
}
