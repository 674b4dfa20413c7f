/*
 * Fetches server details over the peer-to-peer channel named by ServerDetailsChannel.getChannelId.
 * It does so only while setup is incomplete and common identity is enabled; otherwise it completes
 * at once. onResult ignores its payload and completes with the model saved in process. Errors,
 * thrown or reported, are forwarded to the outer callback.
 */
package app.server.validation;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.FlowListener;
import app.p2p.ServerDetailsChannel;
import app.util2.Reporter;

public class P2pServerDetailsHandler extends HandlerChain implements SdkContextManager.ResultCallback {
    private static final String TAG = "FetchSrvDetailsP2PHandl";

    public SDKDataModel sdkDataModel;
    public SdkContextManager.ResultCallback callback;
    public FlowListener loader;

    public P2pServerDetailsHandler(FlowListener loader, SdkContextManager.ResultCallback callback) {
        this.callback = callback;
        this.loader = loader;
    }

    @Override
    public void onResult(int requestType, Object result) {
        // The result object is not read; the model passed on is the one saved in process.
        complete(sdkDataModel);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callback.onError(exception);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        begin(model);
        if (!model.isSetupComplete() && model.isCommonIdentityEnabled(loader.getAwAppContext())) {
            try {
                Reporter.debug(TAG, "SITHFetching server details from P2P channel");
                sdkCalls.fetchFromP2PChannel(1, loader.getAwAppContext(), this, ServerDetailsChannel.getChannelId());
            } catch (LanriLorSDKException e) {
                // A synchronous failure of the fetch takes the same path as a reported error.
                onError(e);
            }
        } else {
            String message = "SITHServer details exists or common identity not enabled. Not fetching from P2P. Continuing with other handlers";
            Reporter.debug(TAG, message);
            complete(model);
        }
    }
}
