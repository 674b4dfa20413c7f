/*
 * Samples GPS through the network monitor at the configured period in milliseconds, with a 5
 * minute timeout. Priority 0 marks the task for the alarm roster; it is chosen when GPS use and
 * user-forced GPS are both on. unschedule cancels the roster the task's priority does not select,
 * or both rosters when the task is ineligible.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.playstore.util.HtmlFormatter;
import d.a.c.q0.b.roster.TaskRosterFactory;

public class GpsTask extends SampleTask {
    @Override
    public void unschedule() {
        /**
         * Runnable is registered either for the alarm roster or for the other roster. Do not assume that it is registered for both and cancel both
         */
        if (!isEligible()) {
            // createRoster(0) gives the alarm roster, whose cancel also removes the saved set
            // time. createRoster(1) gives the job scheduler roster on Nougat or later and the task
            // queue roster otherwise.
            TaskRosterFactory.createRoster(0).cancel(this);
            TaskRosterFactory.createRoster(1).cancel(this);
        } else if (getPriority() == 0) { // needs a high priority task for Alarm
            TaskRosterFactory.createRoster(1).cancel(this);
        } else {
            TaskRosterFactory.createRoster(0).cancel(this);
        }
    }

    @Override
    public long getPeriod() {
        return ConfigurationManager.getInstance().getGpsSamplingMillis();
    }

    // 0: high priority (alarm), 1: default
    @Override
    public int getPriority() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        // Both flags must be on for priority 0. For example, GPS on with force off gives 1.
        return (config.isUseGps() && config.isUserForceGps()) ? 0 :
                1;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.GPS;
    }

    @Override
    public boolean isEligible() {
        boolean eligible = AfwApp.getAppContext().getClient().isTaskScheduled(getTaskType());
        if(!eligible)
            return false;

        return super.isEligible() &&
                ConfigurationManager.getInstance().isUseGps() & !HtmlFormatter.isRestricted();
    }

    @Override
    public void doSample() {
        AfwApp.getAppContext().getClient().getNetworkMonitor().runTask(getTaskType());
    }

    @Override
    public String getAlarmAction() {
        // AlarmTaskRoster uses this action both for the wakeup intent and as the key of the saved
        // set time.
        return "com.lanrilor.agent.alarm.action.GPS";
    }
    @Override
    public long getTimeout() {
        // In TaskQueueTaskRoster this timeout is a floor on the wait. A 60000 ms GPS period still
        // waits 300000 ms before the elapsed-time adjustment.
        return 5 * DateUtils.MINUTE_IN_MILLIS;
    }
}
