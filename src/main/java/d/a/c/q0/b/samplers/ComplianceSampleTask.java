/*
 * Asks the client's compliance sampler to run its compliance check every 8 hours, after the
 * inherited sample size check.
 */
package d.a.c.q0.b.samplers;

import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;

public class ComplianceSampleTask extends SampleTask {
    @Override
    public TaskType getTaskType() {
        return TaskType.ComplianceSample;
    }

    @Override
    public void doSample() {
        AfwApp.getAppContext().getClient().getComplianceSampler().executeCompliance();
    }


    @Override
    public long getPeriod() {
        // 8 hours is 28800000 ms.
        return 8 * DateUtils.HOUR_IN_MILLIS;
    }

}
