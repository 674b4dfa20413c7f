/*
 * Runs background tasks under the "AgentActivityWorker" queue name and records each started task's
 * future in one static queue shared by all instances. cancelPending then drains that queue,
 * cancelling every recorded future with interruption, and quits the named queue once the queue is
 * empty.
 */
package app.activity.worker;

import app.settings2.BackgroundTask;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

public abstract class AgentActivityWorker<Params, Progress, Result> extends BackgroundTask<Params, Progress, Result> {
    /**
     * Futures leave this queue only through cancelPending, so finished tasks remain listed until
     * the next cancel.
     */
    public static final ConcurrentLinkedQueue<Future> pendingTasks;

    static {
        pendingTasks = new ConcurrentLinkedQueue<>();
        TaskQueueManager.getInstance().setPriority("AgentActivityWorker", 10);
    }

    public AgentActivityWorker() {
        super("AgentActivityWorker");
    }

    @Override
    public TaskFuture<Result> execute(Params... params) {
        final TaskFuture<Result> future = super.execute(params);
        // The future is recorded only after super.execute returns, so a task can already be
        // running before cancelPending can see it.
        pendingTasks.add(future);
        return future;
    }

    public static void cancelPending() {
        while (true) {
            Future future = pendingTasks.poll();
            if (future != null) {
                future.cancel(true);
            } else {
                TaskQueueManager.getInstance().quitQueue("AgentActivityWorker", true);
                return;
            }
        }
    }
}
