/*
 * Abstract base that joins DeferralBase deferral tracking with the request and cancel calls.
 * SamplingManager.getManager returns this type, so callers see no difference between local and
 * delegated sampling.
 */
package app.sampling;

import com.lanrilor.agent.sampling.SampleRequest;

import app.deferral.tracking.DeferralBase;

public abstract class SamplingManagerBase extends DeferralBase implements SamplingMarker {
    public abstract void cancelSampling();

    public abstract void requestSample(SampleRequest sampleRequest);
}
