/*
 * Serves and requests samples through the communicator base class. A requester calls
 * requestSample, which reaches getSample and the inherited get only in device-owner mode. On the
 * answering side, processGetRequest asks the factory for a sampler by the short "sampleType" and
 * lets that sampler build the reply. Post requests are not served and are answered with status
 * 501.
 */
package app.comm.binding;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.sampler.core.IAffiliatedSample;
import app.util.AfwUtils;
import app.util2.Reporter;
import kotlin.jvm.internal.DefaultConstructorMarker;

@VisibleForTesting
public class SampleCommunicationProcessor extends BaseCommunicator {
	/**
	 * Consulted on every get request, and each request gets its own sampler from createSampler.
	 */
	public final IAffiliatedSample.Factory sampler;

    static {
        new Companion(null);
    }

    public SampleCommunicationProcessor(Context ctx, IAffiliatedSample.Factory samplerFactory) {
		super(ctx, "sample_communication_processor");
		this.sampler = samplerFactory;
	}

    @Override
    public Bundle processGetRequest(Bundle queryData) {
        // Bundle.getShort yields 0 when the key is absent, so a request without a type asks the
        // factory for type 0.
        final short sampleType = queryData.getShort("sampleType");
        final IAffiliatedSample iAffiliatedSample = sampler.createSampler(sampleType);
        return iAffiliatedSample.handleDataRequest(queryData);
    }

    @Override
    public Bundle processPostRequest(Bundle queryData) {
        // The status goes into the caller's own bundle, and that same object is returned rather
        // than a new one.
        queryData.putInt("statusKey", 501);
        Reporter.error("SampleCommunicationProcessor", "processPostRequest() status: " + queryData.getInt("statusKey"), null, 4, null);
        return queryData;
    }

    public final Bundle getSample(Bundle bundle) {
        try {
            Reporter.info("SampleCommunicationProcessor", "getSample using communication processor ", null, 4, null);
            final Bundle result = get(bundle);
            // A null reply and a ServiceException both end as Bundle.EMPTY, so callers of
            // getSample get a non-null bundle.
            return result != null ? result : Bundle.EMPTY;
        } catch (CommunicationManager.ServiceException e) {
            Reporter.error("SampleCommunicationProcessor", "initBinder exception " + e, null, 4, null);
            return Bundle.EMPTY;
        }
    }

    public Bundle requestSample(Bundle queryData) {
        final Bundle bundle;
        if (AfwUtils.createModeHandler().isDeviceOwnerMode()) {
            bundle = getSample(queryData);
        } else {
            Reporter.info("SampleCommunicationProcessor", "requestSample() only COPE 1.5 PO or COPE 1.0 DO instance can request! ", null, 4, null);
            // Outside device-owner mode nothing is sent, and the caller receives a fresh empty
            // Bundle.
            bundle = new Bundle();
        }
        return bundle;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Default-argument constructor: bit 2 of the mask selects a new sampler factory.
    public SampleCommunicationProcessor(Context context, IAffiliatedSample.Factory samplerFactory, int mask, DefaultConstructorMarker marker) {
        // Example: with mask 2 or 3 the bit is set, so the given factory is ignored and a new one
        // is built; with mask 0 or 1 the given factory is kept.
        this(context, (mask & 2) != 0 ? new IAffiliatedSample.Factory() : samplerFactory);
    }
}
