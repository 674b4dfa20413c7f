/*
 * Runs a HardwareCollector at the valvazo sampling frequency in minutes. isEligible returns false
 * without consulting the inherited check.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.sampler.hardware.HardwareCollector;

public class HardwareSampleTask extends SampleTask {
    @Override
    public long getPeriod() {
        // Example: 30 minutes gives 1800000 ms.
        return ConfigurationManager.getInstance().getValvazoSamplingFrequency() * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.HardwareSample;
    }

    public boolean isEligible() {
        // Returned unconditionally, whatever the configuration or registration.
        return false;
    }

    public void doSample() {
        HardwareCollector hardwareCollector = new HardwareCollector();
        hardwareCollector.run();
    }

}
