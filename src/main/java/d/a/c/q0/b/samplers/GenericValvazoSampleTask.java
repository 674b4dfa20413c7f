/*
 * Runs each network monitor sample store that has serializer names. It then makes the stored
 * enterprise version match the current one and reports a successful generic sample start health
 * event. The period is the valvazo sampling frequency in minutes, and registration alone makes the
 * task eligible.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.sampling2.SampleStore;
import d.a.c.i0.devicecapability.DeviceCapabilitySampler;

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

        for (SampleStore store : AfwApp.getAppContext().getClient().getNetworkMonitor().getTaskList()) {
            // stores with nothing to sample are skipped (as SamplingManager.selectSamplers does)
            if (store.getSerializerNames().isEmpty()) continue;
            // An exception from any store leaves doSample at once, so later stores, the version
            // refresh and the health event are skipped.
            store.run();
        }

        // The stored enterprise version is kept equal to the current one, and it is written
        // only when the two differ.
        refreshServerId();

        // Sent with success true and an empty message once every store has run.
        new HealthReporter(HealthReporter.HealthEventType.GENERIC_SAMPLE_TASK_START,
                AfwApp.getAppContext(),
                ConfigurationManager.getInstance()).handleEvent(true, "");

    }


    @Override
    public boolean isEligible() {
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }

    /**
     * Reads the current enterprise version from DeviceCapabilitySampler and writes it to
     * configuration only when it differs from the saved value.
     */
    public final void refreshServerId() {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        String serverId = DeviceCapabilitySampler.getCurrentEnterpriseVersion();

        // The saved value is the receiver of equals, so a null current version counts as different
        // and gets written.
        if (!configurationManager.getDeviceEnterpriseVersion().equals(serverId)) {
            configurationManager.setDeviceEnterpriseVersion(serverId);
        }
    }
}
