/*
 * Syncs the device date and time from the client's config store, with a period in days taken from
 * the configured time sync period. A period of zero or less makes the task ineligible, so it is
 * not posted and process does not run.
 */
package app.scheduler.task;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.profile.datetime.DeviceTimeUtils;
import app.util2.Reporter;
import app.util2.TimeUtils;

public class DateTimeSyncTask extends BaseTask
{
    @Override
    public long getPeriod()
    {
        // The configured sync interval is passed to TimeUtils.daysToMillis as a number of days.
        return TimeUtils.daysToMillis(getSyncInterval());
    }

    @Override
    public TaskType getTaskType()
    {
        return TaskType.DateTimeSync;
    }

    @Override
    public boolean isEligible()
    {
        // Both the base checks and a positive interval are needed.
        return super.isEligible() && getSyncInterval() > 0;
    }

    @Override
    public void process()
    {
        if(!checkProcessingEligibility()){
            Reporter.verbose("scheduler.task.Task", "Not eligible to sync date and time");
            return;
        }
        Reporter.verbose("scheduler.task.Task", "Syncing Date Time");

        IClient client = AfwApp.getAppContext().getClient();
        DeviceTimeUtils.syncDateTime(client.getConfigStore());
    }

    public final int getSyncInterval()
    {
        return ConfigurationManager.getInstance().getTimeSyncPeriod();
    }

    @Override
    public int getPriority()
    {
        // Always roster 0, not the default 1.
        return 0;
    }
}
