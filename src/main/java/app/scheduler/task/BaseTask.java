/*
 * Base for the agent's periodic tasks. schedule posts the task into the roster chosen by
 * getPriority, and run simply calls submit. submit posts the processing runnable to the work
 * queue, stores the submit time under the last-processed key and calls schedule again, which keeps
 * the task periodic for as long as isEligible holds. The runnable checks eligibility and
 * shouldProceed before calling the subclass's process. A task that cannot proceed stores a pending
 * flag in preferences, which processPendingTask later uses to submit it again. Equality and hash
 * code depend only on the task type.
 */
package app.scheduler.task;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.vmware.xsw.opdata.OperationalData;

import app.config.ConfigurationManager;
import d.a.c.q0.b.roster.TaskRosterFactory;
import app.util.AfwUtils;
import app.util.Utils;
import app.request.RequestBuilder;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util2.NetworkUtility;
import app.util2.Reporter;

/**
 * Superclass for all the scheduled tasks. Handles scheduling into the priority rosters, posting
 * to the work queue, eligibility checks and pending task state.
 */
public abstract class BaseTask implements TaskRunnable
{

    public abstract void process();

    public abstract TaskType getTaskType();

    public String getWorkQueueName()
    {
        return "AgentScheduler";
    }

    public String getWorkName()
    {
        return "AgentSchedulerWork";
    }

    /**
     * The default roster is 1; subclasses return 0 to use the other one. The same value picks the
     * roster in schedule, unschedule and isQueued.
     */
    public int getPriority()
    {
        return 1;
    }

    /**
     * The base class calls back on this before processing the task.
     *
     * Over-ride with care
     */
    public boolean shouldProceed()
    {
        // Processing waits while Utils.needsUnlockWait() is true; a false result here sends the
        // runnable to reevaluate and may mark the task pending.
        return !Utils.needsUnlockWait();
    }

    public void schedule()
    {
        // Because submit ends with schedule, an ineligible task is not posted again and stays out
        // of the cycle until a later schedule call finds it eligible.
        if(!isEligible())
        {
            Reporter.info("scheduler.task.Task",
                          "Task is not eligible to proceed " + getTaskType());
            return;
        }
        TaskRosterFactory.createRoster(getPriority()).post(this);
    }

    public void unschedule()
    {
        TaskRosterFactory.createRoster(getPriority()).cancel(this);
    }

    @Override
    public void run()
    {
        submit();
    }

    public abstract long getPeriod();


    public final void recheckEligibility()
    {
        // Only a task that is eligible but blocked by shouldProceed is checked again;
        // checkProcessingEligibility then stores the pending flag for processPendingTask.
        if(isEligible() && !shouldProceed())
        {
            checkProcessingEligibility();
        }
    }

    public final boolean isNetworkReady()
    {
        return AfwUtils.createModeHandler().isReady();
    }

    @VisibleForTesting
    public boolean isEligible()
    {
        return ConfigurationManager
                       .getInstance()
                       .isDeviceEnrolled() &&
                isNetworkReady();
    }

    public boolean isQueued()
    {
        // A task counts as queued when its roster reports that it needs no scheduling.
        return !TaskRosterFactory.createRoster(getPriority()).needsScheduling(this);
    }

    public final boolean hasPendingTask()
    {
        // The key is the last-processed key plus "pending_task", for example
        // "last_time_processed_Beacon" followed by "pending_task"; a missing key reads as false.
        return ConfigurationManager.getInstance().getBooleanPref(getLastProcessedKey() + "pending_task", false);
    }

    public void processPendingTask()
    {
        if(!hasPendingTask())
        {
            return;
        }
        Reporter.info("scheduler.task.Task",
                      "processing Pending task" + getTaskType());

        submit();
    }

    public void setPendingTask(boolean pending)
    {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // Clearing removes the preference instead of storing false, and hasPendingTask reads a
        // missing key as false, so both mean not pending.
        if(pending)
        {
            configurationManager.saveBooleanPref(getLastProcessedKey() + "pending_task", pending);
        }
        else
        {
            configurationManager.removePref(getLastProcessedKey() + "pending_task");
        }
    }

    /**
     * Posts the task for processing, records the submit time and schedules it again.
     */
    public TaskFuture<Boolean> submit()
    {
        Reporter.info("scheduler.task.Task",
                      "Submitted Task "
                + getTaskType()
                + " for Processing.");
        // The work name, "AgentSchedulerWork" by default, is also one of the queues that
        // TaskScheduler.resetScheduler quits.
        TaskFuture<Boolean> future = TaskQueueManager.getInstance().post(getWorkName(),
                                                                         getProcessingRunnable());
        Reporter.info("scheduler.task.Task",
                      "updating  Task last time  " + getTaskType());
        // The stored value is SystemClock.elapsedRealtime, the milliseconds since boot, so it can
        // only be compared with times taken within the same boot.
        ConfigurationManager.getInstance().saveLongPref(getLastProcessedKey(),
                                                        SystemClock.elapsedRealtime());
        schedule();
        return future;
    }

    public boolean hasSecurityLevel()
    {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        SecurityLevel level = configurationManager.getSecurityLevel();

        // A known level returns true at once. Otherwise one synchronous request is made and the
        // level is read again, giving false if it is still UNKNOWN.
        if(level != SecurityLevel.UNKNOWN)
        {
            return true;
        }
        //best effort
        RequestBuilder.syncRequest(AfwApp.getAppContext(), configurationManager);
        SecurityLevel securityLevel = configurationManager.getSecurityLevel();
        return securityLevel != SecurityLevel.UNKNOWN;
    }

    public String getLastProcessedKey()
    {
        return "last_time_processed_" + getTaskType().name();
    }

    public boolean checkProcessingEligibility()
    {
        boolean connected = NetworkUtility.isNetworkConnected(AfwApp.getAppContext());
        boolean shouldProceed = shouldProceed();
        // The flag is set when the network is down or shouldProceed fails, and it is cleared when
        // both pass.
        setPendingTask(!connected || !shouldProceed);
        Reporter.info("scheduler.task.Task",
                      "->checkProcessingEligibility() " + getTaskType() + " connected " + connected + " shouldProceed "
                              + " " + shouldProceed);
        return connected && shouldProceed;
    }

    public String getAlarmAction()
    {
        // The default action is the prefix plus the task type name; BeaconTask overrides it.
        return "com.lanrilor.agent.alarm.action." + getTaskType().name();
    }

    public long getTimeout()
    {
        return 300000L;
    }

    @NonNull
    public final Runnable getProcessingRunnable()
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                Reporter.info("scheduler.task.Task",
                              "processing Task " + getTaskType());
                // Eligibility is checked again when the work runs, because it can change between
                // submit and run. A failing task goes to reevaluate and process is skipped.
                if(!isEligible() || !shouldProceed())
                {
                    Reporter.info("scheduler.task.Task",
                                  "Task is not eligible to proceed "
                            + getTaskType());
                    reevaluate(BaseTask.this);
                    return;
                }

                if(AfwApp.getAppContext().isFeatureEnabled("operationalDataTrackingEnabled") &&
                        getTaskType().isServiceActivityTask())
                {
                    //Report Service Activity
                    Reporter.info("scheduler.task.Task","generating service activity for task" + getTaskType());
                    OperationalData.instance.recordActivity(OperationalData.ActivityType.Service);
                }
                // The pending flag is cleared before process, so it stays clear unless process
                // stores it again, for example through checkProcessingEligibility.
                setPendingTask(false);
                process();
                Reporter.info("scheduler.task.Task",
                              "completed Task " + getTaskType());
            }
        };
    }

    public static void reevaluate(BaseTask task) {
        task.recheckEligibility();
    }


    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        BaseTask baseTask = (BaseTask) o;
        return getTaskType().equals(baseTask.getTaskType());
    }

    @Override
    public int hashCode()
    {
        // Matches equals, which compares only task types: ordinal 2 gives 62.
        return getTaskType().ordinal() * 31;
    }

}
