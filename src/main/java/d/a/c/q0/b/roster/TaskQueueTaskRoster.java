package d.a.c.q0.b.roster;

import android.os.SystemClock;

import app.scheduler.task.BaseTask;
import app.settings2.TaskQueueManager;
import app.config.ConfigurationManager;
import app.util2.Logger2;

/** schedules the runnable on a task queue either now or in future */
public class TaskQueueTaskRoster implements TaskRoster {
    @Override
    public void post(BaseTask runnable) {
        Logger2.info("TaskQueueTaskRoster", "post: diff: " + runnable);

        // Cancelling first keeps a single queued copy of the runnable.
        cancel(runnable);
        TaskQueueManager.getInstance().postDelayed(runnable.getWorkQueueName(), runnable, getQueueWaitTime(runnable));
    }

    @Override
    public boolean needsScheduling(BaseTask runnable) {
        long diff = getQueueWaitTime(runnable);
        // Posting is only needed once the remaining wait has reached zero, meaning the task is due
        // or overdue.
        return (diff <= 0);
    }

    @Override
    public void cancel(BaseTask runnable) {
        TaskQueueManager.getInstance().cancelRunnable(runnable.getWorkQueueName(), runnable);
    }

    /**
     * The wait is the larger of period and timeout, reduced by the time elapsed since the last
     * run.
     */
    public long getQueueWaitTime(BaseTask runnable) {
        long queueWaitTime = runnable.getPeriod();


        Logger2.info("TaskQueueTaskRoster", runnable + " getQueueWaitTime: freq: " + Long.toString(queueWaitTime));

        if (queueWaitTime < runnable.getTimeout()) {
            // Example: a 3 minute period with a 5 minute timeout waits 5 minutes.
            queueWaitTime = runnable.getTimeout();
        }
        queueWaitTime = recalculateToCoverMissedInterval(runnable.getLastProcessedKey(), queueWaitTime);
        return queueWaitTime;
    }

    /**
     * In case of missing one or more sampling intervals, this mechanism will schedule to cover this gap
     *
     * @param freq           for how much time should the next item be delayed
     * @return either time delayed or 0 if the gap is too big already
     */
    public final long recalculateToCoverMissedInterval(String lastProcessingTimeKey, long freq) {
        // Returning this value (0) makes an overdue task run at once.
        final long MISSED_SCHEDULE_THRESHOLD = 0;

        long lastProcessingTime = ConfigurationManager.getInstance().getLongPref(lastProcessingTimeKey, -1L);

        Logger2.info("TaskQueueTaskRoster", lastProcessingTimeKey + " recalculateToCoverMissedInterval: freq: " +
                Long.toString(freq) + " lastProcessingTime : " + lastProcessingTime);

        // If no last run time is recorded, the task runs immediately.
        if (lastProcessingTime < 0L) {
            return 0L;
        }

        // Uses elapsed realtime, so a recorded value only makes sense within the same boot.
        long diff = SystemClock.elapsedRealtime() - lastProcessingTime;

        Logger2.info("TaskQueueTaskRoster",  lastProcessingTimeKey + " recalculateToCoverMissedInterval: diff: " + Long.toString(diff));

        // A negative diff means a reboot happened since the last run. A diff larger than freq
        // means the interval was missed. Either case runs now.
        if (diff < 0L || diff > freq) {
            return MISSED_SCHEDULE_THRESHOLD;
        }

        // Example: freq 60,000 and diff 20,000 give a 40,000 ms delay.
        return (freq - diff);
    }


}
