/*
 * Base stage whose background work is wholly delegated to a DelegatingStage chain; subclasses add
 * only what happens after it finishes.
 */
package d.a.activation.stage;

import d.a.activation.ActivationFlow;

public abstract class ForwardingStage extends RequestStage {

    public DelegatingStage delegate;

    public ForwardingStage(DelegatingStage delegate) {
        this.delegate = delegate;
    }

    @Override
    public StageResult execute(ActivationFlow flow) {
        return delegate.run(flow);
    }
}
