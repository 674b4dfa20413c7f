/*
 * Reads device temperatures and fan speeds from the platform HardwarePropertiesManager into public
 * arrays that HardwareSerializer later writes out. sample() runs five readers in turn: current,
 * throttling, below-VR-min and shutdown temperatures, then fan speeds. Each temperature reader
 * queries the battery, CPU, GPU and skin sensors in that order, which is also the order the
 * serializer writes. Nothing is read below API level N, so on a fresh sampler the arrays stay null
 * and the serializer's eligibility check refuses to write. The fields are overwritten in place and
 * never cleared, so an array keeps its last value when a read fails.
 */
package app.sampler.hardware;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.HardwarePropertiesManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.valvazo.SamplerType;

import app.sampling2.Sampler;
import app.sampling2.Serializer;
import app.util2.Logger2;

/**
 * HardwareSampler is a Sampler that is responsible for gathering the device hardware information e.g. overheating stats
 */
public class HardwareSampler extends Sampler {
    /**
     * Fetched once in the constructor from the app context; every reader goes through it.
     */
    public final HardwarePropertiesManager cHardwareProperties;

    /**
     * Each array holds the readings the platform returns for that sensor kind; the CPU arrays may
     * have several entries, while the serializer writes only index 0 of the battery, GPU and skin
     * arrays.
     */
    public float[] batteryCurrentTemps;
    public float[] cpuCurrentTemps;
    public float[] gpuCurrentTemps;
    public float[] skinCurrentTemps;
    public float[] batteryThrottlingTemps;
    public float[] cpuThrottlingTemps;
    public float[] gpuThrottlingTemps;
    public float[] skinThrottlingTemps;
    public float[] batteryVrMinTemps;
    public float[] cpuVrMinTemps;
    public float[] gpuVrMinTemps;
    public float[] skinVrMinTemps;
    public float[] batteryShutdownTemps;
    public float[] cpuShutdownTemps;
    public float[] gpuShutdownTemps;
    public float[] skinShutdownTemps;
    public float[] fanSpeeds;

    public HardwareSampler() {
        super(SamplerType.HARDWARE);
        // The service is looked up at construction whatever the API level; the API check in
        // sample() only guards reading from it.
        cHardwareProperties = (HardwarePropertiesManager) AfwApp.getAppContext().getSystemService(Context.HARDWARE_PROPERTIES_SERVICE);
    }

    @Override
    public Serializer createSerializer() {
        return new HardwareSerializer(this);
    }

    @Override
    public void sample() {
        // Below API N the early return leaves all arrays as they were (null on a fresh sampler),
        // which HardwareSerializer.isEligible turns into a skipped sample.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //Do nothing. Android API level too low
            return;
        }
        readCurrentTemperatures();
        readThrottlingTemperatures();
        readVrMinTemperatures();
        readShutdownTemperatures();
        readFanSpeeds();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void readCurrentTemperatures() {
        // The four calls share one try, so a SecurityException part way through keeps the arrays
        // already assigned and leaves the rest at their previous values; the error is logged and
        // not rethrown.
        try {
            batteryCurrentTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_BATTERY,
                    HardwarePropertiesManager.TEMPERATURE_CURRENT
            );
            cpuCurrentTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_CPU,
                    HardwarePropertiesManager.TEMPERATURE_CURRENT
            );
            gpuCurrentTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_GPU,
                    HardwarePropertiesManager.TEMPERATURE_CURRENT
            );
            skinCurrentTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_SKIN,
                    HardwarePropertiesManager.TEMPERATURE_CURRENT
            );
        } catch (SecurityException ex) {
            Logger2.error("App is not Device Owner. Does not have permission to retrieve these values ", ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void readFanSpeeds() {
        try {
            // Fan speeds come back as one array for the device, with no per-sensor selection.
            fanSpeeds = cHardwareProperties.getFanSpeeds();
        } catch (SecurityException ex) {
            Logger2.error("App is not Device Owner. Does not have permission to retrieve these values ", ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void readShutdownTemperatures() {
        // Unlike the other readers, this block catches any Exception, not only SecurityException,
        // so any failure here is logged and sample() still goes on to read fan speeds.
        try {
            batteryShutdownTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_BATTERY,
                    HardwarePropertiesManager.TEMPERATURE_SHUTDOWN
            );
            cpuShutdownTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_CPU,
                    HardwarePropertiesManager.TEMPERATURE_SHUTDOWN
            );
            gpuShutdownTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_GPU,
                    HardwarePropertiesManager.TEMPERATURE_SHUTDOWN
            );
            skinShutdownTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_SKIN,
                    HardwarePropertiesManager.TEMPERATURE_SHUTDOWN
            );
        } catch (Exception ex) {
            Logger2.error("App is not Device Owner. Does not have permission to retrieve these values ", ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void readVrMinTemperatures() {
        try {
            // Same pattern as readCurrentTemperatures, but querying the
            // TEMPERATURE_THROTTLING_BELOW_VR_MIN values.
            batteryVrMinTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_BATTERY,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING_BELOW_VR_MIN
            );
            cpuVrMinTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_CPU,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING_BELOW_VR_MIN
            );
            gpuVrMinTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_GPU,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING_BELOW_VR_MIN
            );
            skinVrMinTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_SKIN,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING_BELOW_VR_MIN
            );
        } catch (SecurityException ex) {
            Logger2.error("App is not Device Owner. Does not have permission to retrieve these values ", ex);
        }

    }

    @TargetApi(Build.VERSION_CODES.N)
    public final void readThrottlingTemperatures() {
        try {
            // Throttling values for each sensor kind; sample() calls this second, after the
            // current temperatures.
            batteryThrottlingTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_BATTERY,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING
            );
            cpuThrottlingTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_CPU,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING
            );
            gpuThrottlingTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_GPU,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING
            );
            skinThrottlingTemps = cHardwareProperties.getDeviceTemperatures(HardwarePropertiesManager.DEVICE_TEMPERATURE_SKIN,
                    HardwarePropertiesManager.TEMPERATURE_THROTTLING
            );
        } catch (SecurityException ex) {
            Logger2.error("App is not Device Owner. Does not have permission to retrieve these values ", ex);
        }
    }
}
