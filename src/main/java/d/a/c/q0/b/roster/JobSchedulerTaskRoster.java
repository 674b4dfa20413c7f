/*
 * Schedules a BaseTask as a TaskJob through JobManager, reusing the wait-time calculation and the
 * needsScheduling rule inherited from TaskQueueTaskRoster instead of posting to a task queue. post
 * cancels any job for the task before scheduling the new one.
 */
package d.a.c.q0.b.roster;

import com.lanrilor.afw.lib.AfwApp;

import agent.scheduler.jobs.JobManager;
import agent.scheduler.jobs.TaskJob;
import app.scheduler.task.BaseTask;
import app.util2.Logger2;

/**
 * schedules the runnable as a job either now or in future
 */
public class JobSchedulerTaskRoster extends TaskQueueTaskRoster {

    @Override
    public void post(BaseTask runnable) {
        Logger2.info("JobSchedulerTaskRoster",  "post: diff: " + runnable);
        JobManager manager = JobManager.getInstance(AfwApp.getAppContext());
        TaskJob job = new TaskJob(runnable, AfwApp.getAppContext());

        // The inherited wait time becomes the periodic interval. That is the period, raised to the
        // timeout, minus the time elapsed since the last processing.
        long interval = getQueueWaitTime(runnable);
        Logger2.info("JobSchedulerTaskRoster", " -> post() with Interval: : " + interval);
        job.setPeriodicInterval(interval);
        cancel(runnable);
        manager.schedule(job);
    }

    @Override
    public void cancel(BaseTask runnable) {
        Logger2.info("JobSchedulerTaskRoster",  " -> cancel() " + runnable.getTaskType());
        JobManager manager = JobManager.getInstance(AfwApp.getAppContext());
        // cancel passes a newly built TaskJob for the same task to JobManager.cancel.
        TaskJob job = new TaskJob(runnable, AfwApp.getAppContext());
        manager.cancel(job);
    }
}
