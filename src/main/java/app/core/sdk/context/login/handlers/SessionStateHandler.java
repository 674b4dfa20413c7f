package app.core.sdk.context.login.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;

/**
 * First step of a session refresh: the session's step counter starts again.
 */
public class SessionStateHandler extends HandlerChain {

    @Override
    public void process(SDKDataModel dataModel) {
        // Reset before begin, so begin already sees step 0.
        dataModel.setCurrentStep(0);
        begin(dataModel);
        complete(dataModel);
    }
}
