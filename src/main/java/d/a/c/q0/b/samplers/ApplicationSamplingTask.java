/*
 * Refreshes the installed application list store and then the managed application list store. The
 * period is set in hours by configuration.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.valvazo.applist.ApplicationListStore;
import app.valvazo.applist.ManagedAppListStore;

public class ApplicationSamplingTask extends SampleTask {
    @Override
    public long getPeriod() {
        // The frequency is treated as hours and clamped to at least 1. For example, 0 or -3 gives
        // 1 * 60 * 60000 = 3600000 ms, and 6 gives 21600000 ms.
        return Math.max(ConfigurationManager.getInstance().getApplicationSamplingFrequency(), 1)
                * 60 * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.ApplicationSampling;
    }

    @Override
    public boolean isEligible() {
        // Registration alone makes the task eligible when the base check fails.
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }

    @Override
    public void doSample() {
        ApplicationListStore applicationListStore = new ApplicationListStore();
        applicationListStore.run();

        ManagedAppListStore managedAppListStore = new ManagedAppListStore();
        managedAppListStore.run();
    }

}
