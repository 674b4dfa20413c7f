/*
 * Maps a numeric module ID to a newly built SampleStore, giving EmptySampler for any ID without a
 * case.
 */
package app.sampling;

import app.valvazo.applist.ManagedAppListStore;
import app.valvazo.cell.CellSampleStore;
import app.valvazo.certificate.CertificateListCache;
import app.sampler.core.EmptySampler;
import app.sampler.network.NetworkCollector;
import app.sampling2.SampleStore;
import valvazo.profile.ProfileStore;
import valvazo.sampler.SystemValvazo;
import valvazo.security.SecurityStore;
import analytics.AnalyticsModule;
import app.valvazo.applist.ApplicationListStore;
import app.sampler.analyticslite.AnalyticsLiteSampler;

/**
 * Implementation of the SamplerFactory interface
 * <p>
 * Creates the appropriate sampler based on the
 * specified moduleId
 */
public class SamplerFactory implements app.sampler.core.SamplerFactory {
    @Override
    public SampleStore createSampler(int moduleId) {
        // A new instance is built on every call with no caching, so SamplingManager gets fresh
        // samplers for each request.
        switch (moduleId) {
            case 1:
                return new ApplicationListStore();
            case 2:
                return new ManagedAppListStore();
            case 6:
                return new AnalyticsModule();
            case 7:
                return new CellSampleStore();
            case 8:
                return new AnalyticsLiteSampler();
            case 14:
                return new ProfileStore();
            case 15:
                return new CertificateListCache();
            case 17:
                return new SecurityStore();
            case 18:
                return new SystemValvazo();
            case 19:
                return new NetworkCollector();
            // IDs with no case, for example 3, 4, 5 or anything above 19, return EmptySampler
            // rather than null, so callers never get null back.
            default:
                return new EmptySampler();
        }
    }
}
