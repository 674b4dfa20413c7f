package app.sampler.analyticslite;

import analytics.AnalyticsModule;

/**
 * The analytics module without the profile owner's part: it samples only the events that this
 * agent instance queued, and never copies the analytics file of the peer instance.
 */
public class AnalyticsLiteSampler extends AnalyticsModule {

    public AnalyticsLiteSampler() {
        super();
        // Set after super(), so it replaces any value the base constructor gave.
        readProfileOwner = false;
    }
}
