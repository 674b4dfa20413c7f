/*
 * Asks the SDK to accept the EULA within the configured timeout. A result continues the chain, and
 * any error is forwarded to the outer callback without continuing. Unlike most handlers, process
 * does not call begin, so this step is not counted as a step and is not timed.
 */
package app.context.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;

public class TimeoutHandler extends HandlerChain implements SdkContextManager.ResultCallback{

    public SdkContextManager.ResultCallback callback;
    public SDKDataModel model;
    public long timeoutMs;

    public TimeoutHandler(SdkContextManager.ResultCallback callback, long timeoutMs){
        this.callback = callback;
        this.timeoutMs = timeoutMs;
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
        try {
            sdkCalls.acceptEula(0, timeoutMs, this);
        } catch (LanriLorSDKException exception) {
            onError(exception);
        }
    }

}
