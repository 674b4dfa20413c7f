package app.login.passcode.flow;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.context.SdkContextHolder;
import app.login.passcode.SdkContextManager.ConfigHolder;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.SdkDataModelImpl;
import app.context.handlers.EscrowKeyHandler;
import app.context.handlers.HandlerChain;
import app.context.handlers.TokenFetchHandler;
import app.context.handlers.ValidateCredentialsHandler;

import java.lang.ref.WeakReference;

/**
 * Runs the credential validation, token fetch and escrow key handlers and reports to the client.
 * <p>
 */
public class PasscodeSettings {
    //the calling client's callback.
    public WeakReference<ResultCallback> listener;
    public Context context;
    public SDKDataModel dataModel;
    public boolean enrolled;
    public boolean registered;

    /**
     * Public c'tor.
     *
     * @param callback is the client code to be invoked in case of error.
     */
    public PasscodeSettings(ResultCallback callback) {
        listener = new WeakReference<>(callback);
        // The context comes from the SDK context holder at construction, not from the caller.
        context = SdkContextHolder.getInstance().getContext();

        dataModel = new SdkDataModelImpl(context);
    }

    /**
     * Start the workflow. @see LoginSplashChain#start()
     */
    public void startFlow(ConfigHolder config) {
        HandlerChain name = new ValidateCredentialsHandler(errorCallback, config);
        // The registered and enrolled flags are read when startFlow builds the handlers, so set
        // them before calling it.
        HandlerChain token = new TokenFetchHandler(context, errorCallback, config, registered);
        HandlerChain escrow = new EscrowKeyHandler(context, errorCallback, enrolled, config);
        escrow.setNext(completionCallback);
        token.setNext(escrow);
        name.setNext(token);
        name.process(dataModel);
    }

    public void setRegistered(boolean isRegistered) {
        registered = isRegistered;
    }

    public void setEnrolled(boolean isEnrolled) {
        enrolled = isEnrolled;
    }

    /**
     * Read straight from the shared data model, so meaningful only after a flow has filled it.
     */
    public int getRemainingAttempts() {
        return dataModel.getBiometricMode();
    }

    public void setPasscodeEnabled(boolean enabled) {
        dataModel.setRememberMe(enabled);
    }

    public Pair<Integer, Integer> getPasscodeLengthRange() {
        // First value is the offline attempts used, second the maximum, as stored in the data model.
        return new Pair<> (dataModel.getOfflineAttempts(), dataModel.getMaxFailedAttempts());
    }
    public boolean isCompliant() {
        // Requires both model flags to be true.
        return dataModel.isUserLoggedIn() && dataModel.isInitialized();
    }

    public String getServerAddress() {
        return dataModel.getUsername();
    }

    public ResultCallback errorCallback = new ResultCallback() {
        @Override
        public void onResult(int requestToken, Object intermediates) {

        }

        @Override
        public void onError(LanriLorSDKException sdkException) {
            ResultCallback callback = listener.get();
            if (callback != null) {
                callback.onError(sdkException);
            }
        }
    };

    //the handler used at the end of the chain to report success to the client.
    public HandlerChain completionCallback = new HandlerChain() {
        @Override
        public void process(SDKDataModel dataModel) {
            ResultCallback callback = listener.get();
            if (callback != null) {
                // Success always uses request token 1 and no payload; a collected client gets
                // nothing.
                callback.onResult(1, null);
            }
        }
    };
}
