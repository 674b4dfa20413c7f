/*
 * Starts and stops the AWCM connection by posting each action as a Runnable to the "AgentAwcm"
 * queue of TaskQueueManager, so the connection calls run on that queue and not on the caller's
 * thread. Both fields are taken once from their singletons when the scheduler is built.
 */
package app.scheduler.task;

import app.config.AwcmConnection;
import app.config.ConfigurationManager;
import app.settings2.TaskQueueManager;
import app.util2.Reporter;

public class AwcmScheduler
{
    public final AwcmConnection awcm = AwcmConnection.getInstance();
    public final ConfigurationManager config = ConfigurationManager.getInstance();

    public void startAwcm()
    {
        TaskQueueManager.getInstance().post("AgentAwcm", new Runnable()
        {
            @Override
            public void run()
            {
                Reporter.info("AwcmConnectionWork",
                              "initializing AWCM TaskQueueNames.AWCM_SCHEDULER  start");
                // The 600000 ms frequency, ten minutes, is posted on every start, even when the
                // connection itself is not requested.
                awcm.postFrequency(600000L);
                // The connection is requested only when both config flags hold; otherwise starting
                // only sets the frequency.
                if(config.isAcmServerEnabled() && config.isAcmConnectionKeptAlive())
                {
                    awcm.requestStart();
                }
                Reporter.info("AwcmConnectionWork",
                              "initializing AWCM TaskQueueNames.AWCM_SCHEDULER exit");
            }
        });
    }

    public void stopAwcm()
    {
        TaskQueueManager.getInstance().post("AgentAwcm", new Runnable()
        {
            @Override
            public void run()
            {
                Reporter.debug("AwcmConnectionWork",
                               "stopAwcm AWCM TaskQueueNames.AWCM_SCHEDULER  start");
                awcm.shutdown();
                Reporter.debug("AwcmConnectionWork",
                               "stopAwcm AWCM TaskQueueNames.AWCM_SCHEDULER  exit");
            }

        });

    }

}
