package agent.task.enterprisewipe;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.command.CommandType;

import app.agent.command.CommandProcessor;
import app.config.ConfigurationManager;
import app.scheduler.task.BaseTask;
import app.sdk.settings.EnrollmentStatusUtil;
import app.util2.Reporter;
import app.util2.TimeUtils;

/**
 * Asks the console, once a day, whether this device is still enrolled. When the console says it is
 * not (an enterprise wipe was started there while no command reached the device), the agent breaks
 * MDM itself, as it does for a command endpoint that answers 401 (CommandSendThread.breakMdm).
 */
public class CheckEnterpriseWipeInitiatedTask extends BaseTask {

    @Override
    public TaskType getTaskType() {
        return TaskType.Check_Enterprise_Wipe_Initiated;
    }

    @Override
    public long getPeriod() {
        return TimeUtils.daysToMillis(1);
    }

    @Override
    public void process() {
        if (!checkProcessingEligibility()) {
            Reporter.verbose("CheckEnterpriseWipeInitiatedTask", "Not eligible to check for an enterprise wipe");
            return;
        }
        String host = ConfigurationManager.getInstance().getPendingToken().getHostName();
        if (!EnrollmentStatusUtil.isDeviceEnrolled("", host, AfwApp.getAppContext())) {
            Reporter.info("CheckEnterpriseWipeInitiatedTask", "Console reports the device unenrolled: performing Break MDM");
            CommandProcessor.create().handle(CommandType.BREAK_MDM, "enterprise_wipe_initiated");
        }
    }
}
