/*
 * Records per-app data usage every 4 hours for the allowed package names. Before recording, it
 * asks DataSamplingUtility to schedule data sampling. Eligibility needs this task type to be
 * scheduled for the client and the same version and reporting checks as the send task.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;

import agent.client.secure.ClientCrypto;
import app.config.ConfigurationManager;
import app.datausage.UsageRecorderFactory;
import app.playstore.util.HtmlFormatter;
import app.util.DataSamplingUtility;
import app.util.SamplerUtility;
import app.util2.Logger2;

import java.util.List;

public class AppDataUsageTask extends SampleTask  {

    /**
     * Requires device service version 8.1 or later, at least one of SMS, cellular data or call
     * reporting, base eligibility and no HtmlFormatter restriction.
     */
    public boolean isEligible(float DS_version) {
        ConfigurationManager config = ConfigurationManager.getInstance();
        return DS_version >= 8.1F &&
                (config.isReportSms() || config.isReportCellularDataUsage() || config.isReportCalls())
                && super.isEligible() && !HtmlFormatter.isRestricted();
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.AppDataUsage;
    }

    @Override
    public boolean isEligible() {
        float DS_version = SamplerUtility.getDeviceServiceVersion();
        return AfwApp.getAppContext().getClient().isTaskScheduled(getTaskType()) && isEligible(DS_version);
    }

    @Override
    public void doSample() {
        Logger2.traceEntry("AppDataSample mAppDataSampleEvent.run");
        // Scheduling is requested before recording, so it still happens if recording then fails.
        DataSamplingUtility.scheduleDataSampling(AfwApp.getAppContext());
        List<String> packageNames = DataSamplingUtility.getAllowedPackageNames();
        try {
            // Any Exception from creating the recorder or recording is caught, and the same
            // message is logged for every one, so doSample returns normally.
            UsageRecorderFactory.createRecorder(AfwApp.getAppContext(), ClientCrypto.getClientInstance()).recordApps(packageNames);
        }catch (Exception e){
            Logger2.error("Cannot sample without internet connection");
        }
        Logger2.traceExit("AppDataSample mAppDataSampleEvent.run");
    }

    @Override
    public long getPeriod() {
        // 4 hours is 14400000 ms.
        return 4 * DateUtils.HOUR_IN_MILLIS;
    }


}
