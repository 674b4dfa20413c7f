/*
 * Runs a new ProfileStore on the Sampler queue at a period configured in minutes. The task is
 * eligible through the base check or through device registration.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import valvazo.profile.ProfileStore;

public class ProfileSamplingTask extends SampleTask{
    @Override
    public long getPeriod() {
        // Example: 60 gives 3600000 ms.
        return ConfigurationManager.getInstance().getProfileSamplingFrequency() * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.ProfileSampling;
    }

    @Override
    public boolean isEligible() {
        // Registration is consulted only when the base check fails.
        return super.isEligible() || ConfigurationManager.getInstance().isDeviceRegistered();
    }

    @Override
    public void doSample() {
        new ProfileStore().run();
    }
}
