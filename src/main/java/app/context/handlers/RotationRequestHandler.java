/*
 * Requests token rotation for the model and passes it on when rotation reports a result. An error
 * stops the chain and is forwarded to the listener given at construction, so later handlers do not
 * run.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.LoginCallbacks;
import app.pbe.TokenRotationHandler;

public class RotationRequestHandler extends HandlerChain {

    public SdkContextManager.ResultCallback listener;

    public Context appContext;

    public RotationRequestHandler(LoginCallbacks appHost, SdkContextManager.ResultCallback listener){
        this.appContext = appHost.getAwAppContext();
        this.listener = listener;
    }

    @Override
    public void process(SDKDataModel model) {
        begin(model);
        // The anonymous callback lets the rotation result reach both this chain and the outer
        // listener.
        new TokenRotationHandler(appContext, model,  new SdkContextManager.ResultCallback() {
            @Override
            public void onResult(int statusCode, Object data) {
                complete(model);
            }

            @Override
            public void onError(LanriLorSDKException exception) {
                listener.onError(exception);
            }
        }).requestRotation();
    }
}
