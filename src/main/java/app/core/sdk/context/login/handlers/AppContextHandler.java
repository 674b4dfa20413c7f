package app.core.sdk.context.login.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager.ResultCallback;

/**
 * Login step after the settings fetch, for the app's own context; the chain goes on.
 */
public class AppContextHandler extends HandlerChain {
    public final ResultCallback callback;
    public final Context context;

    public AppContextHandler(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        // begin and complete run back to back: this step changes nothing on the model and only
        // lets the chain go on.
        begin(dataModel);
        complete(dataModel);
    }
}
