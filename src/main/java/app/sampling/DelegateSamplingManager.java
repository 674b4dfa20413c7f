/*
 * Sampling manager that forwards every call to a SamplingManagerCommunicationProcessor instead of
 * sampling locally. Requests and cancellations pass straight through, and adding or removing a
 * deferrer becomes a pause or resume call on the delegate that carries the deferrer ID.
 */
package app.sampling;

import com.lanrilor.agent.sampling.SampleRequest;

import app.config.ConfigurationManager;
import app.sampling.communication.SamplingManagerCommunicationProcessor;
import app.util2.Logger2;

public class DelegateSamplingManager extends SamplingManagerBase
{
    /**
     * Set once in the constructor, and every override goes through it, so a null here fails on
     * first use.
     */
    public SamplingManagerCommunicationProcessor delegate;

    public DelegateSamplingManager(SamplingManagerCommunicationProcessor samplingManagerCommunicationProcessor) {
        this.delegate = samplingManagerCommunicationProcessor;
    }

    @Override
    public void requestSample(SampleRequest sampleRequest) {
        Logger2.info("DODelegateSamplingManager", "requestSample for Delegate");
        this.delegate.requestSample(sampleRequest);
    }

    @Override
    public void cancelSampling() {
        this.delegate.cancelSample();
    }

    @Override
    public int getDeferralCount() {
        // Reports zero deferrals, whereas SamplingManager reports 3.
        return 0;
    }

    @Override
    public void removeDeferrer(int deferrer, ConfigurationManager config) {
        Logger2.info("DODelegateSamplingManager", "resuming Sampling for Delegate");
        // Resuming is pauseSample with false, and the deferrer ID is passed along so the delegate
        // knows which pause to lift.
        this.delegate.pauseSample(false, deferrer);
    }

    @Override
    public void addDeferrer(int deferrer, ConfigurationManager config) {
        Logger2.info("DODelegateSamplingManager", "pause Sampling for Delegate");
        this.delegate.pauseSample(true, deferrer);
    }
}
