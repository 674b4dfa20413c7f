/*
 * Supplies the scheduler with sample stores and their backing files. getTaskList picks which
 * stores run from the current enrollment state, getTaskFiles lists files for a wider fixed set of
 * stores, and runTask does nothing. Each call builds fresh store objects, so no state is kept
 * between calls.
 */
package app.client.impl;

import androidx.annotation.NonNull;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.client.api.ScheduledTaskHandler;
import app.config.ConfigurationManager;
import analytics.AnalyticsModule;
import app.valvazo.applist.ApplicationListStore;
import app.valvazo.applist.ManagedAppListStore;
import app.valvazo.cell.CellSampleStore;
import app.valvazo.certificate.CertificateListCache;
import d.a.c.i0.devicecapability.DeviceCapabilityCache;
import app.sampler.network.NetworkCollector;
import valvazo.profile.ProfileStore;
import valvazo.sampler.SystemValvazo;
import valvazo.security.SecurityStore;
import app.sampling2.SampleStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CleanupTaskProvider implements ScheduledTaskHandler {

    @Override
    public SampleStore[] getTaskList() {
        // Enrollment is read on every call, so the returned array follows the enrollment state at
        // call time, not at construction.
        boolean isEnrolled = ConfigurationManager.getInstance().isDeviceEnrolled();
        if (isEnrolled) {
            return new SampleStore[]{new SecurityStore(),
                    new NetworkCollector(),
                    new AnalyticsModule(),
                    new SystemValvazo(),
                    new DeviceCapabilityCache()};
        } else {
            // An unenrolled device gets only the system store; the five-store array above is
            // returned only once the device is enrolled.
            return new SampleStore[]{new SystemValvazo()};
        }
    }

    /**
     * Ignores every task type; no work is done here.
     */
    @Override
    public void runTask(TaskType type) {

    }

    @NonNull
    @Override
    public File[] getTaskFiles() {
        // Lists ten stores, including the cell, app-list, managed-app-list, profile and
        // certificate stores that getTaskList never returns.
        List<File> files = Arrays.asList(
                new CellSampleStore().getFile(),
                new NetworkCollector().getFile(),
                new SystemValvazo().getFile(),
                new ApplicationListStore().getFile(),
                new ManagedAppListStore().getFile(),
                new ProfileStore().getFile(),
                new CertificateListCache().getFile(),
                new SecurityStore().getFile(),
                new AnalyticsModule().getFile(),
                new DeviceCapabilityCache().getFile()
        );
        // Arrays.asList gives a fixed-size list; toArray with a zero-length array allocates a File
        // array of exactly the list's size.
        return files.toArray(new File[0]);
    }
}
