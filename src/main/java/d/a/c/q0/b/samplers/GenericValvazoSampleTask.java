package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.sampling2.SampleStore;
import app.sampler.core.SamplerFactory;

public class GenericValvazoSampleTask extends SampleTask {
    @Override
    public long getPeriod() {
        return ConfigurationManager.getInstance().getValvazoSamplingFrequency() * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.GenericValvazoSample;
    }

    @Override
    public void doSample() {

        SamplerFactory factory = AfwApp.getAppContext().getClient().getLocationProvider();
        // Runs every sample store from the manager, except those skipped below.
        for (SampleStore store : AfwApp.getAppContext().getClient().getNetworkMonitor().getTaskList()) {
            // stores whose sampler has no interval are skipped
            if (factory.createSampler(store.getSampleType()).getSampleInterval() == 0) continue;
            store.run();
        }

        // The stored enterprise version is kept equal to the current server id, and it is written
        // only when the two differ.
        refreshServerId();

        // A start event is sent with success and an empty message after all stores have run.
        new HealthReporter(HealthReporter.HealthEventType.GENERIC_SAMPLE_TASK_START,
                AfwApp.getAppContext(),
                ConfigurationManager.getInstance()).handleEvent(true, "");

    }


    @Override
    public boolean isEligible() {
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }

    public final void refreshServerId() {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        String serverId = AfwApp.getAppContext().getClient().getServerInfo().getServerId();

        if (!configurationManager.getDeviceEnterpriseVersion().equals(serverId)) {
            configurationManager.setDeviceEnterpriseVersion(serverId);
        }
    }
}
