package analytics;

import com.lanrilor.valvazo.SamplerType;
import com.lanrilor.sdk.profile.AnalyticsEventQueue;

import app.sampling2.Sampler;
import app.sampling2.Serializer;

/**
 * Holds the event queue and the profile owner flag for one sampling run and passes them to its
 * serializer.
 */
public class AnalyticsSampler extends Sampler {

    public AnalyticsEventQueue queue;
    public final boolean readProfileOwner;

    public AnalyticsSampler(AnalyticsEventQueue queue, boolean readProfileOwner) {
        super(SamplerType.ANALYTICS);
        this.queue = queue;
        this.readProfileOwner = readProfileOwner;
    }

    /**
     * Creates the serializer for the events held by this sampler
     */
    @Override
    public Serializer createSerializer() {
        return new AnalyticsSerializer(this, readProfileOwner);
    }

    /**
     * Keeps no state of its own between runs, so there is nothing to collect.
     */
    @Override
    public void sample() {
    }

    public AnalyticsEventQueue getQueue() {
        return queue;
    }
}
