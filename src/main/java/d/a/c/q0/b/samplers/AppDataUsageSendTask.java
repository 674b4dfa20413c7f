/*
 * Uploads data usage for the allowed package names every 12 hours on the Sampler queue. It runs
 * only when the client has this task type scheduled and the version and reporting checks pass.
 * Eligibility matches AppDataUsageTask apart from the task type that is checked.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;

import agent.client.secure.ClientCrypto;
import app.config.ConfigurationManager;
import app.datausage.DataUsageUploadTask;
import app.playstore.util.HtmlFormatter;
import app.util.DataSamplingUtility;
import app.util.SamplerUtility;
import app.util2.Logger2;

import java.util.List;

public class AppDataUsageSendTask extends SampleTask  {


    /**
     * The device service version must be at least 8.1. At least one of SMS, cellular data or call
     * reporting must be on, the inherited check must pass and HtmlFormatter must not be
     * restricted. For example, version 8.0 fails whatever the settings.
     */
    public boolean isEligible(float DS_version) {
        ConfigurationManager config = ConfigurationManager.getInstance();
        return DS_version >= 8.1F &&
                (config.isReportSms() || config.isReportCellularDataUsage() || config.isReportCalls())
                && super.isEligible() && !HtmlFormatter.isRestricted();
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.AppDataUsageSend;
    }

    @Override
    public boolean isEligible() {
        float DS_version = SamplerUtility.getDeviceServiceVersion();
        // The version is read first, but it only matters when the client has this task type
        // scheduled.
        return AfwApp.getAppContext().getClient().isTaskScheduled(getTaskType()) && isEligible(DS_version);
    }

    public void doSample() {
        Logger2.traceEntry("AppdataSendSampleTask mAppDataSampleSendEvent.run");
        List<String> packageNames = DataSamplingUtility.getAllowedPackageNames();
        new DataUsageUploadTask(AfwApp.getAppContext(), ClientCrypto.getClientInstance(), ConfigurationManager.getInstance(),
                packageNames).execute();
        Logger2.traceExit("AppdataSendSampleTask mAppDataSampleSendEvent.run");
    }



    @Override
    public long getPeriod() {
        // 12 hours is 43200000 ms.
        return 12 * DateUtils.HOUR_IN_MILLIS;
    }


}
