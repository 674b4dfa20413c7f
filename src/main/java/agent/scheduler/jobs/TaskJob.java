package agent.scheduler.jobs;

import android.app.job.JobInfo;
import android.content.Context;
import android.os.PersistableBundle;

import com.lanrilor.agent.scheduler.v21.jobs.service.SchedulerJobService;

import app.scheduler.task.BaseTask;

/**
 * A scheduled task as a JobScheduler job: the job id is the task type's unique id, and the extras
 * name the handler (jobType) and the task to run.
 */
public class TaskJob {
    public final BaseTask task;
    public final Context context;
    public long periodicInterval;

    public TaskJob(BaseTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    public void setPeriodicInterval(long interval) {
        this.periodicInterval = interval;
    }

    public int getJobId() {
        return task.getTaskType().getUniqueId();
    }

    public JobInfo buildJobInfo() {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("jobType", 0);
        extras.putString("taskType", task.getTaskType().name());
        JobInfo.Builder builder = new JobInfo.Builder(getJobId(), SchedulerJobService.getComponentName(context))
                .setExtras(extras);
        if (periodicInterval > 0) {
            builder.setPeriodic(periodicInterval);
        } else {
            builder.setOverrideDeadline(0);
        }
        if (task.getTaskType().isNetworkDependent()) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        return builder.build();
    }
}
