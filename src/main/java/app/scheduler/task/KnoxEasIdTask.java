/*
 * Every two minutes, while the base checks pass and the config enables the Knox EAS scheduler,
 * asks the client's container to update its EAS id.
 */
package app.scheduler.task;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.config.ConfigurationManager;

public class KnoxEasIdTask extends BaseTask
{

    @Override
    public TaskType getTaskType()
    {
        return TaskType.KnoxEasId;
    }

    @Override
    public boolean isEligible()
    {
        return super.isEligible() && ConfigurationManager.getInstance().isKnoxEasScheduler();
    }

    @Override
    public void process()
    {
        AfwApp.getAppContext().getClient().getContainer().updateEasId();
    }

    @Override
    public long getPeriod()
    {
        // 2 * 60000 = 120000 ms.
        return 2 * 60000L;

    }

}
