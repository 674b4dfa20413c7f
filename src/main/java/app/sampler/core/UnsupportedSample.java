/*
 * Answers data requests for sampler types that IAffiliatedSample.Factory does not recognize. It
 * writes status 404 under "statusKey" into the request bundle and returns that bundle with no
 * sample data.
 */
package app.sampler.core;

import android.os.Bundle;

import app.util2.Logger2;

/**
 * Used as the default implementation for the IAffiliatedSample interface
 */
public final class UnsupportedSample implements IAffiliatedSample {
    public final short samplerType;

    @Override
    public Bundle handleDataRequest(Bundle bundle) {
        Logger2.verbose("IAffiliatedSample::Factory", "createSampler() not " +
                "supported for " + samplerType, null, 4, null);
        bundle.putInt("statusKey", 404);
        return bundle;
    }

    public UnsupportedSample(short samplerType) {
        this.samplerType = samplerType;
    }
}
