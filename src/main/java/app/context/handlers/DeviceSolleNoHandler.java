/*
 * Refreshes pinning for the device services host named by the model's hostname. process fetches
 * only when autodiscovery pinning is already active and the "_ds_pins" refresh is due; it then
 * calls sdkCalls.checkNetworkAndPolicy with the hostname and the model's secret, with this object
 * as the callback. Both onResult and onError complete the step, so a failed device pin fetch is
 * only logged and never stops the chain.
 */
package app.context.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.solleno.PinningState;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.flow.FlowListener;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

/**
 * Setup for SSL cert pinning of the device services host. Configured through fields in the
 * {@link SDKDataModel}
 */
public class DeviceSolleNoHandler extends HandlerChain implements ResultCallback {

    public FlowListener contextProvider;
    public SDKDataModel dataModel;

    public DeviceSolleNoHandler(FlowListener context, ResultCallback callback) {
        this.contextProvider = context;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        begin(dataModel);

        if (TextUtils.isEmpty(dataModel.getHostname())) {
            complete(dataModel);
            return;
        }

        SDKContext context = SdkContextHolder.getContext();
        long age = PinningState.getRefreshInterval();
        // This differs from the console step: the fetch needs pinning to be active and the refresh
        // to be due. Example: pinning active but the refresh not yet due completes without a
        // network call.
        if (context.getSslPinningManager().isADSolleNoActive() && dataModel.isRefreshDue("_ds_pins", age, TimeUnit.MILLISECONDS)) {
            try {
                Logger2.debug("ConsoleSolleNoHandler", "SITHFetch device cert pinning");
                sdkCalls.checkNetworkAndPolicy(Context.MODE_PRIVATE,
                        contextProvider.getAwAppContext(), dataModel.getHostname(),
                        dataModel.getSecret(), this);
            } catch (LanriLorSDKException ex) {
                onError(ex);
            }
        } else {
            complete(dataModel);
        }
    }

    @Override
    public void onResult(int resultCode, Object outcome) {

        // Only Boolean.TRUE records the refresh time. Any other outcome leaves "_ds_pins" due for
        // the next run, but the chain still completes.
        if (outcome == Boolean.TRUE) {
            dataModel.markRefreshed("_ds_pins");
        }
        Logger2.debug("ConsoleSolleNoHandler", "SITHcert pin device success");
        complete(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        Logger2.error("ConsoleSolleNoHandler", "exception while trying to cert pin device serevice host ", ex);
        complete(dataModel);
    }
}
