package app.core.sdk.context.login.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.flow.FlowListener;

/**
 * Login step after the EULA: marks the app as set up (initialized) on the model; the chain goes on.
 */
public class AppSetupHandler extends HandlerChain {
    public final FlowListener host;
    public final ResultCallback callback;

    public AppSetupHandler(FlowListener host, ResultCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        begin(dataModel);
        // Set between begin and complete, so every later step already sees the model as
        // initialized.
        dataModel.setInitialized(true);
        complete(dataModel);
    }
}
