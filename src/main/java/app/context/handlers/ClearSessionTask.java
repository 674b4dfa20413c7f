/*
 * Asks the anchor app to wipe its data as part of clearing the session. process initializes an SDK
 * manager with this object as callback. onResult then checks that the service is connected and the
 * device is enrolled, and requests the wipe with the stored reason only when the bound package is
 * another app. In every case, errors included, the model is then passed to the next handler.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public class ClearSessionTask extends HandlerChain implements SdkContextManager.ResultCallback {

    public Context appContext;
    public ClearReasonCode clearReason;
    public SDKDataModel model;

    public ClearSessionTask(Context context,  ClearReasonCode clearReason){
        this.appContext =context;
        this.clearReason =clearReason;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        // The result data is expected to be the SDK manager; any other type would fail this cast.
        final SDKManager manager = (SDKManager) data;
        try {
            if(SDKManager.isServiceConnected() && manager.isEnrolled()){
                String key = SDKManager.getBindingPackageName(appContext);
                // A null binding package, or one equal to this app's own package (compared
                // ignoring case), means there is no separate anchor, so no wipe is requested.
                if(key!=null&& !key.equalsIgnoreCase(appContext.getPackageName())) {
                    manager.requestAnchorWipe(clearReason);
                }
                Logger2.warn("SDKClearApp", "trigger anchor clear through sdk manager" );
            }
        } catch (LanriLorSDKException exception) {
            onError(exception);
            return;
        }
        complete(model);

    }

    @Override
    public void onError(LanriLorSDKException exception) {
        Logger2.error("SDKClearApp", " failed to trigger anchor clear through sdk manager" );
        complete(model);
    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(dataModel);
        new SdkContextManager().initSdkManager(1, this, appContext);
    }
}
