/*
 * Pins the console host, but only when the data model names a hostname. process skips the work
 * when autodiscovery pinning is already active and the "_ad_pins" refresh is not yet due.
 * Otherwise it marks pinning active, asks sdkCalls for the hostname's autodiscovery pins with this
 * object as the callback, and separately queues the compromise-detection payload host for pin
 * fetching. onResult records the refresh only for a Boolean.TRUE outcome and then completes.
 * onError completes on a missing network or on a pinning failure without strict pinning, and
 * reports every other error to the caller's callback.
 */
package app.context.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

import app.solleno.PinningState;
import app.solleno.SslPinningManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.flow.FlowListener;
import app.rootdetection.compliance.CompromiseDetectionManager;
import app.sdk.context.SdkContextHolder;
import app.settings2.BackgroundQueue;
import app.util2.Logger2;
import d.a.i.store.CertPinRepository;
import d.a.i.pinning.SSLPinningTrustService;
import d.a.pinning.PinnedHost;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;
import org.koin.java.KoinJavaComponent;

/**
 * Setup for SSL cert pinning of the console server. Configured through fields in the
 * {@link SDKDataModel}
 */
public class ConsoleSolleNoHandler extends HandlerChain implements ResultCallback {

    public ResultCallback callback;
    public SDKDataModel dataModel;
    public FlowListener contextProvider;

    public ConsoleSolleNoHandler(FlowListener context, ResultCallback callback) {
        this.contextProvider = context;
        this.callback = callback;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        begin(dataModel);
        // A null or empty hostname leaves nothing to pin, so the step completes at once.
        if (!TextUtils.isEmpty(dataModel.getHostname())) {
            // The interval is in milliseconds, which matches the TimeUnit.MILLISECONDS passed to
            // isRefreshDue below.
            long age = PinningState.getRefreshInterval();

            SslPinningManager helper = SdkContextHolder.getContext().getSslPinningManager();

            // Both conditions are needed to skip: if pinning is not yet active, the fetch runs
            // even when the stored refresh time is recent.
            if (helper.isADSolleNoActive() && !dataModel.isRefreshDue("_ad_pins", age, TimeUnit.MILLISECONDS)) {
                complete(dataModel);
                return;
            }

            try {
                helper.setADSolleNoActive(true);
                sdkCalls.fetchAutoDiscoveryPins(Context.MODE_PRIVATE,
                        contextProvider.getAwAppContext(),
                        dataModel.getHostname(), this);

                // Fetch CDD pins along with console pins
                fetchConsolePins();

            } catch (LanriLorSDKException ex) {
                onError(ex);
            }
        } else {
            complete(dataModel);
        }
    }

    /**
     * Takes the host of the payload URL and, on BackgroundQueue, adds a V2 autodiscovery pin
     * record for it if none exists, then asks the trust service to fetch its pins. A malformed URL
     * only logs a warning, and the chain is not affected.
     */
    public final void fetchConsolePins() {
        Logger2.info(ConsoleSolleNoHandler.class.getSimpleName(), "fetchCDDPins() called");
        CertPinRepository certPinRepository = KoinJavaComponent.get(CertPinRepository.class);
        SSLPinningTrustService sslPinningTrustService = KoinJavaComponent.get(SSLPinningTrustService.class);

        try {
            URI uri = new URI(CompromiseDetectionManager.INSTANCE.getConfig().getPayloadUrl());
            BackgroundQueue.post(() -> {
                // Looking up the hostname first keeps repeated runs from inserting duplicate
                // records for the same host.
                if (certPinRepository.findByHostname(uri.getHost()) == null) {
                    certPinRepository.insertRecord(new PinnedHost(uri.getHost(), PinSource.AUTODISCOVERY, PinVersion.V2));
                }
                sslPinningTrustService.fetchFromAD(uri.getHost());
            });
        } catch (URISyntaxException e){
            Logger2.warn(ConsoleSolleNoHandler.class.getSimpleName(), "fetchCDDPins: CDD Invalid URL", e);
        }

    }

    @Override
    public void onResult(int resultCode, Object outcome) {

        // This is an identity comparison with Boolean.TRUE. Any other outcome leaves the refresh
        // time unchanged, so the next run fetches again, but the chain still completes.
        if (outcome == Boolean.TRUE) {
            dataModel.markRefreshed("_ad_pins");
        }
        complete(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {

        Context context = KoinJavaComponent.get(Context.class);
        // Example: SDK_CERT_PINNING_FAILED with strict pinning off completes and lets login
        // continue. The same code with strict pinning on goes to callback.onError, and this step
        // never completes.
        if (ex.getLastStatusCode() == SDKStatusCode.SDK_CONTEXT_NO_NETWORK || (ex.getLastStatusCode() == SDKStatusCode.SDK_CERT_PINNING_FAILED && !PinningState.isStrictPinningEnabled(context))) {
            complete(dataModel);
        } else {
            Logger2.error("ConsoleSolleNoHandler", "exception while trying to cert pin console host ", ex);
            callback.onError(ex);
        }
    }
}
