/*
 * A SampleTask whose doSample has the client's network monitor run the SystemAppUpdate task type
 * when the network is connected, and marks the task pending otherwise. Its period is eight hours.
 */
package app.scheduler.task;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;

import d.a.c.q0.b.samplers.SampleTask;
import app.util2.NetworkUtility;

public class SystemAppUpdateTask extends SampleTask
{
    @Override
    public TaskType getTaskType()
    {
        return TaskType.SystemAppUpdate;
    }

    @Override
    public boolean isEligible()
    {
        // The client check comes first, so super.isEligible runs only for a task that the client
        // reports as scheduled.
        return AfwApp.getAppContext().getClient().isTaskScheduled(getTaskType()) && super
                .isEligible();

    }

    @Override
    public void doSample()
    {
        if(checkConnectivity())
        {
            AfwApp.getAppContext().getClient().getNetworkMonitor().runTask(getTaskType());

        }

    }

    public final boolean checkConnectivity()
    {
        boolean connected = NetworkUtility.isNetworkConnected(AfwApp.getAppContext());
        // Being offline sets the pending flag and being online clears it.
        setPendingTask(!connected);
        return connected;
    }

    @Override
    public long getPeriod()
    {
        // 8 * 3600 * 1000 = 28800000 ms, eight hours.
        return 8 * 3600 * 1000L;
    }

}
