/*
 * Fetches user information from the server when the model has no email and is not initialized,
 * sending the hostname, user id, device UID and secret. A known email or an initialized model
 * skips the fetch. Both a result and a logged error continue the chain, so a failed fetch never
 * blocks login.
 */
package app.context.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public class UserInformationFetchHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public SDKDataModel model;
    public final Context appContext;

    /**
     * The callback argument is not stored; errors are logged here and not forwarded.
     */
    public UserInformationFetchHandler(SdkContextManager.ResultCallback callback, Context appContext){
        this.appContext = appContext;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        complete(model);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        Logger2.error("UserInformationFetchHan", "User information fetch failed", exception);
        complete(model);
    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(model);
        if(!TextUtils.isEmpty(model.getEmail()) || dataModel.isInitialized()) {
            complete(dataModel);
        } else {
            Logger2.debug("UserInformationFetchHan", "SITHFetch user information");
            sdkCalls.fetchUserInformation(0, appContext,
                    dataModel.getHostname(),
                    dataModel.getUserId(),
                    LanriLorDevice.getAwDeviceUid(appContext),
                    dataModel.getSecret(),
                    this);
        }
    }

}
