package agent.scheduler.jobs.handler;

import android.app.job.JobParameters;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.scheduler.TaskScheduler;
import app.util2.Logger2;

import java.util.concurrent.ExecutionException;

/**
 * Does the work of one kind of job for SchedulerJobService.
 */
public interface JobHandler {

    /**
     * Returns true while work goes on after the call; the handler then tells the callback when it
     * is done.
     */
    boolean onStartJob(JobCallback callback, JobParameters params);

    /**
     * Returns true when the job should run again.
     */
    boolean onStopJob(JobParameters params);

    interface JobCallback {
        void finishJob(JobParameters params, boolean needsReschedule);
    }

    /**
     * Runs the scheduled task that the job's extras name, off the main thread.
     */
    class TaskJobHandler implements JobHandler {
        @Override
        public boolean onStartJob(final JobCallback callback, final JobParameters params) {
            final String taskName = params.getExtras().getString("taskType");
            if (taskName == null) {
                return false;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean reschedule = false;
                    try {
                        TaskScheduler.getInstance().runTask(TaskType.valueOf(taskName)).get();
                    } catch (InterruptedException | ExecutionException | IllegalArgumentException e) {
                        Logger2.error("TaskJobHandler", "task " + taskName + " failed", e);
                        reschedule = true;
                    }
                    callback.finishJob(params, reschedule);
                }
            }, "TaskJob-" + taskName).start();
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return true;
        }
    }

    final class JobHandlerFactory {
        private JobHandlerFactory() {
        }

        /**
         * Job type 0 (and any other) is a scheduled task job.
         */
        public static JobHandler getHandler(int jobType) {
            return new TaskJobHandler();
        }
    }
}
