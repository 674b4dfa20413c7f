/*
 * Unenrolls the device from the console, sending the hostname, the device UID and the model's
 * secret, then passes the model to the next handler. Both a result and an error continue the
 * chain; an error is only logged.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public class ConsoleUnEnrollHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public Context appContext;
    /**
     * Held for the callbacks, which run after process returns.
     */
    public SDKDataModel model;

    public ConsoleUnEnrollHandler(Context context) {
        this.appContext = context;
    }

    @Override
    public void onResult(int statusCode, Object data) {
        complete(model);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        Logger2.error("consoleUnEnrollHandler", "failed to unenroll from console", exception);
        complete(model);
    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(model);
        sdkCalls.unEnrollConsole(0,
                appContext,
                dataModel.getHostname(),
                LanriLorDevice.getAwDeviceUid(appContext),
                dataModel.getSecret(),
                this);
    }

}
