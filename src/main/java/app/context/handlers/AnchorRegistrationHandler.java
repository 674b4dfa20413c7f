/*
 * Registers the app with an anchor app as one link of a handler chain, but only when the data
 * model says re-enrollment is required. process stores the model and asks the SDK manager to
 * initialize with request code 1. The answer arrives in onResult: code 1 then issues registerSso
 * with code 2, and code 2 passes the model on. Failures reach onError, which either passes the
 * model on or hands the error to the outer callback, depending on continueOnError.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public class AnchorRegistrationHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public SdkContextManager.ResultCallback callback;
    /**
     * When true, a failed initialization or registration still lets the chain go on instead of
     * reporting the error.
     */
    public boolean continueOnError;
    /**
     * Kept so the asynchronous callbacks can pass the same model to the next handler.
     */
    public SDKDataModel model;
    public Context appContext;

    public AnchorRegistrationHandler(SdkContextManager.ResultCallback callback,
                                     boolean continueOnError,
                                     Context context){
        this.callback = callback;
        this.continueOnError = continueOnError;
        this.appContext = context;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        // Status codes are the request codes given to the SDK calls: 1 for initialization and 2
        // for registration. Any other code is ignored and the chain does not move.
        switch (statusCode){
            // After initialization of the anchor app, register this app with it.
            case 1:
                Logger2.debug("RegisterByAnchorHandler", "SITHAnchor app initialized. Registering by anchor app.");
                try {
                    sdkCalls.registerSso(2,this);
                }catch (LanriLorSDKException e) {
                    onError(e);
                }
                break;
            // Registration with the anchor app succeeded, continue the login.
            case 2:
                Logger2.debug("RegisterByAnchorHandler", "SITHApp registration by anchor app successful");
                complete(model);
                break;
            default:
        }


    }

    // Anchor app initialization or registration failed.
    @Override
    public void onError(LanriLorSDKException sdkException) {
        if(continueOnError) {
            Logger2.debug("RegisterByAnchorHandler", "SITHRegistration by anchor app failed. Continuing");
            complete(model);
        }else {
            callback.onError(sdkException);
        }
    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(dataModel);
        if (dataModel.isReenrollRequired()) {
            sdkCalls.initSdkManager(1,
                    this, appContext);
        }
        else{
            complete(dataModel);
        }

    }

}
