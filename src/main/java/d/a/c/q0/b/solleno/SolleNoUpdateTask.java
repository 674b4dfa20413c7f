package d.a.c.q0.b.solleno;

import com.lanrilor.agent.scheduler.task.TaskType;

import d.a.r0.solleno.SolleNoHelper;
import app.scheduler.task.BaseTask;
import app.util2.TimeUtils;

/**
 * Runs once a day and calls SolleNoHelper.isPinningRequired only when
 * checkProcessingEligibility passes; the returned value is not used.
 */
public class SolleNoUpdateTask extends BaseTask {
    @Override
    public TaskType getTaskType() {
        return TaskType.SolleNoUpdateFromDs;
    }
    @Override
    public long getPeriod() {
        return TimeUtils.daysToMillis(1L);
    }

    @Override
    public void process() {
        if (checkProcessingEligibility()) {
            SolleNoHelper.isPinningRequired();
        }
    }
}
