package app.core.sdk.context.login.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.flow.FlowListener;
import app.sdk.context.SdkContextHolder;

/**
 * Login step that gives the SDK context the host app's context before the server details are looked up.
 */
public class AppHostHandler extends HandlerChain {
    public final FlowListener host;

    public AppHostHandler(FlowListener host) {
        this.host = host;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        begin(dataModel);
        // Done between begin and complete, so the following steps run after clearData has been
        // given the host's app context.
        SdkContextHolder.getContext().clearData(host.getAwAppContext());
        complete(dataModel);
    }
}
