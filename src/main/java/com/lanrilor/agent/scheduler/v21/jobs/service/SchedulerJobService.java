/*
 * JobScheduler entry point that forwards each job start and stop to a JobHandler chosen by the
 * integer "jobType" in the job's extras. Handlers report completion back through finishJob. The
 * same extra is read in both callbacks, so a job's start and stop reach the same kind of handler.
 */
package com.lanrilor.agent.scheduler.v21.jobs.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import agent.scheduler.jobs.handler.JobHandler;
import app.util2.Logger2;

@TargetApi(21)
public class SchedulerJobService extends JobService implements JobHandler.JobCallback {

    private static final String TAG = "SchedulerJobService";

    /**
     * Jobs scheduled against this component are delivered to onStartJob and onStopJob here.
     */
    public static ComponentName getComponentName(Context context) {
        ComponentName componentName = new ComponentName(
                context,
                SchedulerJobService.class
        );
        return componentName;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger2.info(TAG, "onStartJob() " + params.getJobId());
        JobHandler jobHandler = JobHandler.JobHandlerFactory.getHandler(params.getExtras().getInt("jobType"));
        // The returned value tells the system whether work continues after this call; when it is
        // true, the handler must later call finishJob.
        return jobHandler.onStartJob(this, params);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger2.info(TAG, "onStopJob()" + params.getJobId());
        JobHandler jobHandler = JobHandler.JobHandlerFactory.getHandler(params.getExtras().getInt("jobType"));
        return jobHandler.onStopJob(params);
    }

    @Override
    public void finishJob(JobParameters params, boolean needsReschedule) {
        Logger2.info(TAG, "finishJob() " + params.getJobId());
        // needsReschedule asks the system to run the job again under its retry policy.
        jobFinished(params, needsReschedule);
    }

}
