package app.util;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.sampling.SampleRequest;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.valvazo.SamplerType;

import analytics.AnalyticsModule;
import app.sampler.hardware.HardwareCollector;
import app.sampler.network.NetworkCollector;
import app.sampling.SamplingManager;
import app.valvazo.applist.ApplicationListStore;
import app.valvazo.applist.ManagedAppListStore;
import app.valvazo.cell.CellSampleStore;
import app.valvazo.certificate.CertificateListCache;
import app.sampler.core.SamplerRegistry;
import d.a.c.i0.devicecapability.DeviceCapabilityCache;
import valvazo.profile.ProfileStore;
import valvazo.sampler.SystemValvazo;
import valvazo.security.SecurityStore;

import java.io.File;

/**
 * Asks the sampling manager for samples, and picks the version of each sample that the console's
 * device services understand.
 */
public final class SamplerUtility {

    /** Module ids of the sample stores (see app.sampling.SamplerFactory). */
    private static final int MODULE_APPLICATION_LIST = 1;
    private static final int MODULE_MANAGED_APP_LIST = 2;
    private static final int MODULE_PROFILE_LIST = 14;
    private static final int MODULE_CERTIFICATE_LIST = 15;
    private static final int MODULE_SECURITY = 17;
    private static final int MODULE_SYSTEM = 18;
    private static final int MODULE_NETWORK = 19;

    private SamplerUtility() {
    }

    /** The console's device services version as a number (Utils'). */
    public static float getDeviceServiceVersion() {
        return Utils.getDeviceServiceVersion();
    }

    public static SamplerType selectSystemSampler() {
        float version = getDeviceServiceVersion();
        if (version >= 9.0f) {
            return SamplerType.SYSTEM_V9;
        }
        if (version >= 8.0f) {
            return SamplerType.SYSTEM_V7;
        }
        if (version >= 7.0f) {
            return SamplerType.SYSTEM_V6;
        }
        return version >= 6.0f ? SamplerType.SYSTEM_V5 : SamplerType.SYSTEM;
    }

    public static SamplerType selectNetworkWlanSampler() {
        return getDeviceServiceVersion() >= 6.0f ? SamplerType.NETWORK_WLANV2 : SamplerType.NETWORK_WLAN;
    }

    public static SamplerType selectApplicationListSampler() {
        float version = getDeviceServiceVersion();
        if (version >= 8.0f) {
            return SamplerType.APPLICATION_LIST_V4;
        }
        return version >= 6.0f ? SamplerType.APPLICATION_LIST_V2 : SamplerType.APPLICATION_LIST;
    }

    public static SamplerType selectCellInformationSampler() {
        return getDeviceServiceVersion() >= 8.0f ? SamplerType.CELL_INFORMATIONV2 : SamplerType.CELL_INFORMATION;
    }

    public static SamplerType selectMemorySampler() {
        float version = getDeviceServiceVersion();
        if (version >= 9.0f) {
            return SamplerType.MEMORY_V3;
        }
        return version >= 8.0f ? SamplerType.MEMORY_V2 : SamplerType.MEMORY;
    }

    public static SamplerType selectPowerSampler() {
        return getDeviceServiceVersion() >= 9.0f ? SamplerType.POWER_V2 : SamplerType.POWER;
    }

    /** Makes sure that the samplers are registered before an enrollment samples the device. */
    public static void ensureSamplersRegistered() {
        SamplerRegistry.getInstance();
    }

    /** The files in which the sample stores keep their samples until they are sent. */
    public static File[] getSampleFiles() {
        return new File[]{
                SystemValvazo.storageFile,
                NetworkCollector.dataFile,
                HardwareCollector.dataFile,
                ApplicationListStore.CACHE_FILE,
                ManagedAppListStore.CACHE_FILE,
                CellSampleStore.cellFile,
                CertificateListCache.certificateFile,
                ProfileStore.PROFILE_FILE,
                SecurityStore.SECURITY_FILE,
                AnalyticsModule.analyticsFile,
                DeviceCapabilityCache.capabilityFile
        };
    }

    /** Asks for a sample of the given module; a forced one is taken now, else soon. */
    public static void sendSample(boolean force, boolean resetHash, int moduleId) {
        request(new SampleRequest.Builder()
                .setForceSampling(force)
                .setResetHash(resetHash)
                .addModuleTypes(moduleId)
                .build());
    }

    /** The installed apps changed: the app lists are to be sampled again. */
    public static void scheduleAppListUpdate() {
        request(new SampleRequest.Builder()
                .addModuleTypes(MODULE_APPLICATION_LIST, MODULE_MANAGED_APP_LIST)
                .build());
    }

    public static void requestSampleCertificates(Context context) {
        request(new SampleRequest.Builder()
                .addModuleTypes(MODULE_CERTIFICATE_LIST)
                .build());
    }

    /** The console asked for the device's information: every sample, now. */
    public static void sendGenericSample() {
        request(new SampleRequest.Builder()
                .setForceSampling(true)
                .addModuleTypes(MODULE_SYSTEM, MODULE_NETWORK, MODULE_SECURITY, MODULE_APPLICATION_LIST,
                        MODULE_MANAGED_APP_LIST, MODULE_PROFILE_LIST, MODULE_CERTIFICATE_LIST)
                .build());
    }

    /** A new location came in: the GPS sample store takes it. */
    public static void writeLastLocationToGpsBin() {
        AfwApp.getAppContext().getClient().getNetworkMonitor().runTask(TaskType.GPS);
    }

    private static void request(SampleRequest request) {
        SamplingManager.getManager(AfwApp.getAppContext()).requestSample(request);
    }
}
