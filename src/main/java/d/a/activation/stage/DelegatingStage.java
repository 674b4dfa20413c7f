/*
 * Holds the first handler of a StageHandler chain and runs the flow through it, returning whatever
 * the chain produces.
 */
package d.a.activation.stage;

import d.a.activation.ActivationFlow;

public class DelegatingStage {
    public final StageHandler stage;

    public DelegatingStage(final StageHandler stage) { this.stage = stage;}

    public StageResult run(ActivationFlow flow) {
        return stage.handle(flow);
    }
}
