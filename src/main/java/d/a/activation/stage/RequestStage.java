/*
 * Base for background stage tasks: doInBackground takes the flow from its first parameter and
 * hands it to execute.
 */
package d.a.activation.stage;

import app.task2.ProgressTask;
import d.a.activation.ActivationFlow;

public abstract class RequestStage
        extends ProgressTask<ActivationFlow, Integer, StageResult> {
    @Override
    public StageResult doInBackground(ActivationFlow[] params)
    {
       return execute(params[0]);
    }

    public abstract StageResult execute(ActivationFlow flow);
}
