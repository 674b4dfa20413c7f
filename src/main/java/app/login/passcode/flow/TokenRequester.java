package app.login.passcode.flow;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.SdkDataModelImpl;
import app.context.handlers.HandlerChain;
import app.context.handlers.TimeoutHandler;

import java.lang.ref.WeakReference;

/**
 * Runs a timeout handler and reports the outcome to the client callback.
 * <p/>
 */
public class TokenRequester {

    //the calling client's callback.
    public WeakReference<ResultCallback> listener;

    public SDKDataModel dataModel;

    /**
     * Public c'tor.
     *
     * @param callback is the client code to be invoked in case of error.
     */
    public TokenRequester(ResultCallback callback) {
        // Weakly held, so a discarded client is not kept alive; results are silently dropped once
        // it is collected.
        listener = new WeakReference<>(callback);

        dataModel = new SdkDataModelImpl();
    }

    /**
     * Start the workflow. @see LoginSplashChain#start()
     */
    public void start() {
        // Errors from the timeout handler go to errorCallback, success reaches completionCallback
        // as the next step.
        HandlerChain start = new TimeoutHandler(errorCallback, getRequestTimeout());

        start.setNext(completionCallback);
        start.process(dataModel);
    }

    public String getServerName() {
        return dataModel.getEulaInfo().getContent();
    }


    public final long getRequestTimeout() {
        return dataModel.getEulaInfo().getEulaContentId();
    }

    public ResultCallback errorCallback = new ResultCallback() {
        @Override
        public void onResult(int requestToken, Object intermediates) {

        }

        @Override
        public void onError(LanriLorSDKException sdkException) {
            ResultCallback callback = listener.get();
            if(callback != null){
                callback.onError(sdkException);
            }
        }
    };

    //the handler used at the end of the chain to report success to the client.
    public HandlerChain completionCallback = new HandlerChain() {
        @Override
        public void process(SDKDataModel dataModel) {
            ResultCallback callback = listener.get();
            if(callback != null){
                // Success is always reported with request token 1 and no payload.
                callback.onResult(1, null);
            }
        }
    };
}
