/*
 * Migrates legacy preferences for models that are not yet initialized, passing the framework
 * version, and continues the chain once the migration answers. Initialized models go straight on.
 * A thrown exception or an error callback goes to the outer callback and does not continue the
 * chain.
 */
package app.context.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;

public class ServerPortHandler extends HandlerChain implements SdkContextManager.ResultCallback{

    public SdkContextManager.ResultCallback callback;
    public SDKDataModel model;

    public ServerPortHandler(SdkContextManager.ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        complete(model);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callback.onError(exception);
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.model = dataModel;
        begin(model);

        // Registered apps skip the migration of legacy preferences.
        if (!dataModel.isInitialized()) {
            try {
                // migrateLegacyPreferences returning false means no answer will come back, so the
                // chain completes here to avoid stalling.
                if (!sdkCalls.migrateLegacyPreferences(0, dataModel.getFrameworkVersion(), this)) {
                    complete(dataModel);
                }
            } catch (LanriLorSDKException exception) {
                // A thrown exception takes the same path as an asynchronous error.
                onError(exception);
            }
        }else {
            complete(dataModel);
        }

    }

}
