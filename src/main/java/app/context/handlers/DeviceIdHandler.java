/*
 * Makes sure a device UID is stored before login continues. If the model reports the UID as
 * initialized, the chain goes straight on. Otherwise the SDK manager is initialized with request
 * code 0, and onResult reads the UID from the manager and saves it before passing the model on. A
 * failure in initialization or in reading the UID is logged and the chain continues.
 */
package app.context.handlers;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.LoginCallbacks;
import app.util2.Logger2;

public class DeviceIdHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public LoginCallbacks appHost;
    public SDKDataModel model;

    public DeviceIdHandler(LoginCallbacks appHost){
        this.appHost = appHost;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        // Only code 0, the code used in process, is handled; other codes neither save a UID nor
        // continue the chain.
        if (statusCode == 0) {
            final SDKManager manager = (SDKManager) data;
            try {
                String awDeviceUID = manager.getDeviceUid();
                Logger2.debug("AWDeviceIDHandler", "SITHgot deviceUID from Anchor");
                // Save the device UID retrieved from the anchor app
                LanriLorDevice.saveDeviceUid(appHost.getAwAppContext(), awDeviceUID);
                complete(model);
            } catch (LanriLorSDKException exception) {
                onError(exception);
            }
        }
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        //Proceed further for continuing login even if anchor initialization is failed
        Logger2.debug("AWDeviceIDHandler","SITHAnchor App init failed");
        complete(model);
    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(dataModel);
        if(dataModel.isDeviceUidInitialized(appHost.getAwAppContext())){
            complete(dataModel);
        } else {
            sdkCalls.initSdkManager(0, this, appHost.getAwAppContext());
        }
    }

    /**
     * Behaves as the inherited method: logs the time taken and hands the model to the next
     * handler.
     */
    @Override
    public void complete(SDKDataModel dataModel) {
        super.complete(dataModel);
    }

}
