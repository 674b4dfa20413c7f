package d.a.c.q0.b.roster;

import app.scheduler.task.BaseTask;

/** interface for scheduling runnable through a task queue, JobScheduler or alarms */
public interface TaskRoster {
    /**
     * post queues the task, needsScheduling reports whether it must be posted again, and cancel
     * removes it.
     */
    void post(BaseTask runnable);

    boolean needsScheduling(BaseTask runnable);

    void cancel(BaseTask runnable);
}
