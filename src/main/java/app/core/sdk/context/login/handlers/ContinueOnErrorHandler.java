package app.core.sdk.context.login.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager.ResultCallback;

/**
 * Step placed after a step whose failure may let the chain go on: the chain goes on when continueOnError is set; otherwise it ends here.
 */
public class ContinueOnErrorHandler extends HandlerChain {
    public final ResultCallback callback;
    public final boolean continueOnError;
    public final Context context;

    public ContinueOnErrorHandler(ResultCallback callback, boolean continueOnError, Context context) {
        this.callback = callback;
        this.continueOnError = continueOnError;
        this.context = context;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        begin(dataModel);
        // Without continueOnError, complete is never called, so no later step runs and the chain
        // ends after begin.
        if (continueOnError) {
            complete(dataModel);
        }
    }
}
