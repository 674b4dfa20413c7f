package app.scheduler;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.scheduler.task.AwcmScheduler;
import app.scheduler.task.BaseTask;
import app.util.Utils;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;

import java.util.concurrent.Future;

/**
 * Schedules, resets and shuts down the agent's periodic tasks and the AWCM connection.
 */
public class TaskScheduler
{
    /**
     * All AWCM start and stop work is posted to the single "AgentAwcm" queue, so a stop and a
     * following start are handled in the order they were posted.
     */
    public final AwcmScheduler awcmScheduler = new AwcmScheduler();
    public static TaskScheduler instance;

    /**
     * Lazily creates the shared scheduler. The method is synchronized, so concurrent first calls
     * still end up with one instance.
     */
    synchronized public static TaskScheduler getInstance()
    {
        if(instance == null)
        {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Submits the task at once. Submitting also reschedules it, so it keeps running periodically
     * afterwards.
     */
    public Future<Boolean> runTask(TaskType taskType)
    {
        return taskType.getInstance().submit();
    }

    /**
     * Checks for pending tasks
     */
    public void checkPendingTasks()
    {
        // Resubmits only the task types whose pending flag was left set by an earlier run that had
        // no network or could not proceed.
        TaskType[] types = TaskType.values();

        for(TaskType type : types)
        {
            type.getInstance().processPendingTask();
        }
    }

    /**
     * Unschedules every task type and quits the three scheduler queues. Start methods call this
     * first, so calling them again does not register tasks twice.
     */
    public final void resetScheduler()
    {
        /**
         * Cancel already scheduled tasks
         */
        Reporter.info("Scheduler", "reset() canceling all Scheduled tasks");
        awcmScheduler.stopAwcm();
        TaskType[] types = TaskType.values();

        for(TaskType type : types)
        {
            type.getInstance().unschedule();
        }
        TaskQueueManager.getInstance().quitQueue("AgentScheduler", false);
        TaskQueueManager.getInstance().quitQueue("AgentSchedulerWork", false);
        TaskQueueManager.getInstance().quitQueue("Sampler", false);
    }

    /**
     * Resets the scheduler, schedules all tasks and starts AWCM.
     *
     * @return false if the scheduler is not eligible to start
     */
    public boolean startScheduler()
    {
        // Nothing is reset when the scheduler is not eligible, so tasks that are already scheduled
        // keep running.
        if(!isEligible())
        {
            Reporter.info("Scheduler -- schedule is not eligible to proceed ");
            return false;
        }
        resetScheduler();
        TaskType[] types = TaskType.values();

        for(TaskType type : types)
        {
            Reporter.verbose("Scheduler -- submitting : " + type);
            type.getInstance().schedule();
        }
        /**
         * Enable AWCM from start
         */
        Reporter.info("Scheduler -- starting Awcm ");
        // AWCM is started only after all tasks have been scheduled. The start is queued behind the
        // stop that resetScheduler posted.
        awcmScheduler.startAwcm();

        HealthReporter healthReporter = new HealthReporter(HealthReporter.HealthEventType
                .SCHEDULING_OF_TASKS, AfwApp.getAppContext(), ConfigurationManager.getInstance());
        healthReporter.handleEvent(true, "");

        return true;
    }

    /**
     * Resets the scheduler and schedules only the core tasks.
     *
     * @return false if the device is not registered
     */
    public boolean startCoreTasks()
    {

        ConfigurationManager configurationManager = ConfigurationManager.getInstance();

        // Core tasks need only registration, not full enrollment. The five tasks below override
        // isEligible or rely on it being met through registration.
        if(!configurationManager.isDeviceRegistered())
        {
            return false;
        }
        resetScheduler();

        TaskType.Beacon.getInstance().schedule();
        TaskType.ComplianceSample.getInstance().schedule();
        TaskType.CheckForCommand.getInstance().schedule();
        TaskType.GenericValvazoSample.getInstance().schedule();
        TaskType.Aggregating.getInstance().schedule();



        return true;
    }

    public void shutdown()
    {
        Reporter.verbose("Scheduler", "shutting down scheduler");
        resetScheduler();
    }

    /**
     * Only starts if
     *
     * @return true if enrollment has completed and signature check passed
     */
    public final boolean isEligible()
    {
        // Both conditions must hold. A device that is enrolled but fails the signature check is
        // still refused.
        return AfwApp.getAppContext().getClient().isEnrolled() && Utils.validateAgentSignature();
    }

    /**
     * Unschedules the task and schedules it again.
     */
    public void restartTask(TaskType taskType)
    {
        // Unscheduling first removes the task from the roster that matches its current priority,
        // so a changed period does not leave a stale entry behind.
        BaseTask baseTask = taskType.getInstance();
        baseTask.unschedule();
        baseTask.schedule();
    }
}
