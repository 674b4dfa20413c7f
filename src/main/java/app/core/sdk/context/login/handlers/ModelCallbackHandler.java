package app.core.sdk.context.login.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager.ResultCallback;

/**
 * Login step after the unified PIN step: the chain goes on with the model that the PIN step left; the callback receives the chain's errors.
 */
public class ModelCallbackHandler extends HandlerChain {
    public final ResultCallback callback;

    public ModelCallbackHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        // Passes the model on unchanged; nothing runs between begin and complete.
        begin(dataModel);
        complete(dataModel);
    }
}
