package app.context.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.util2.Logger2;

public class EulaCheckHandler extends HandlerChain implements SdkContextManager.ResultCallback {

    public ResultCallback callback;
    public SDKDataModel dataModel;

    public EulaCheckHandler(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the EULA check only when it is due; the result or error arrives asynchronously.
     */
    @Override
    public void process(SDKDataModel dataModel) {
        try {
            this.dataModel = dataModel;
            begin(dataModel);
            if (dataModel.isEulaCheckDue()) {
                Logger2.debug("CheckEulaHandler", "SITHEula Check start");
                sdkCalls.fetchEulaStatus(1, this);
            } else {
                complete(dataModel);
            }
        } catch (LanriLorSDKException ex) {
            // A thrown exception takes the same path as an asynchronous error.
            onError(ex);
        }
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
        complete(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException ex) {

        // When the model is initialized, a failed EULA check does not block the chain; otherwise the error goes
        // to the caller.
        if (dataModel.isInitialized()) {
            complete(dataModel);
        } else {
            callback.onError(ex);
        }
    }
}
