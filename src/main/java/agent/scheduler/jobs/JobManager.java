package agent.scheduler.jobs;

import android.app.job.JobScheduler;
import android.content.Context;

/**
 * Schedules and cancels the agent's task jobs with the system JobScheduler.
 */
public class JobManager {
    public static JobManager instance;
    public final JobScheduler jobScheduler;

    public JobManager(Context context) {
        this.jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static synchronized JobManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so an Activity passed in is not held by the
            // singleton.
            instance = new JobManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Replaces any job with the same id.
     */
    public boolean schedule(TaskJob job) {
        // True only for RESULT_SUCCESS; RESULT_FAILURE gives false.
        return jobScheduler.schedule(job.buildJobInfo()) == JobScheduler.RESULT_SUCCESS;
    }

    public void cancel(TaskJob job) {
        // Cancelling by id does nothing when no job with that id is pending.
        jobScheduler.cancel(job.getJobId());
    }
}
