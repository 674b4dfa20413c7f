/*
 * Refreshes the certificate list cache on the Sampler queue at a period configured in minutes.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;
import app.valvazo.certificate.CertificateListCache;

public class CertificateSampleTask extends SampleTask {
    @Override
    public long getPeriod() {
        // Example: a frequency of 5 gives 300000 ms.
        return ConfigurationManager.getInstance().getCertificateSamplingFrequency() * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.CertificateSample;
    }

    @Override
    public void doSample() {
        CertificateListCache certificateListCache = new CertificateListCache();
        certificateListCache.run();
    }
}
