/*
 * Sends the beacon through Utils.sendUserAgentRequest, once a security level is known and the
 * network and shouldProceed checks pass. The period comes from the configured beacon frequency in
 * minutes, and a registered device stays eligible even when the base checks fail.
 */
package app.scheduler.task;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.util.Utils;
import app.util2.Reporter;

/**
 * <p>
 * This task sends the beacon to the server.
 */
public class BeaconTask extends BaseTask
{

    @Override
    public long getPeriod()
    {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // The cast comes before the multiplication, so it runs in long: a frequency of 15 gives 15
        // * 60 * 1000 = 900000 ms.
        return (long) configurationManager.getBeaconFrequency() * 60 * 1000;
    }

    @Override
    public int getPriority()
    {
        // periods above 30 minutes go to roster 0
        if(getPeriod() > 1800000L)
        {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isEligible()
    {
        // Either the base checks pass or the device is registered.
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }

    @Override
    public void process()
    {
        if(!hasSecurityLevel())
        {
            return;
        }

        if(!checkProcessingEligibility())
        {
            Reporter.verbose("BeaconTask", "processImpl: not eligible to process");
            return;
        }

        Utils.sendUserAgentRequest();
    }

    @Override
    public String getAlarmAction()
    {
        return "com.lanrilor.agent.alarm.action.SEND_BEACON";
    }

    @Override
    public TaskType getTaskType()
    {
        return TaskType.Beacon;
    }

    @Override
    public long getTimeout()
    {
        return 300000L;
    }
}
