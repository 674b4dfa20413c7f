package app.login.passcode.flow;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.pbe.DataModelUpdateListener;
import app.pbe.UnifiedPinHandler;
import app.sdk.context.SdkContextHolder;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.SdkDataModelImpl;
import app.context.handlers.AnchorSsoRecoverHandler;
import app.core.sdk.context.login.handlers.AppContextHandler;
import app.core.sdk.context.login.handlers.AppHostHandler;
import app.context.handlers.AppRegistrationHandler;
import app.core.sdk.context.login.handlers.AppSetupHandler;
import app.context.handlers.CertificateManagerInitHandler;
import app.context.handlers.CommonIdHandler;
import app.context.handlers.ConsoleSolleNoHandler;
import app.core.sdk.context.login.handlers.ContinueOnErrorHandler;
import app.context.handlers.CopyPasteInitHandler;
import app.context.handlers.CredentialLoginHandler;
import app.context.handlers.DeviceSolleNoHandler;
import app.context.handlers.EulaCheckHandler;
import app.context.handlers.EulaUiHandler;
import app.context.handlers.HandlerChain;
import app.core.sdk.context.login.handlers.LoginCompletionHandler;
import app.context.handlers.MdmStatusHandler;
import app.core.sdk.context.login.handlers.ModelCallbackHandler;
import app.context.handlers.PbeChannelChangeHandler;
import app.context.handlers.PhoneStatePermissionHandler;
import app.context.handlers.SdkConfigHandler;
import app.context.handlers.SettingsFetchHandler;
import enrollment.anchor.AnchorPasswordHandler;
import enrollment.anchor.AnchorServerDetailsHandler;
import app.server.validation.AutoDiscoveryUiHandler;
import app.server.validation.P2pServerDetailsHandler;
import app.server.validation.SdkSessionHandler;
import app.server.validation.StepCallback;
import app.server.validation.TokenStorageHandler;
import app.server.validation.UiHandlerBase;
import app.util2.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Login splash chain builds and runs the chain of handlers that takes the app from the initial
 * state to a running state.
 * <p/>
 * The callbacks are forwarded to weakly held listeners (except for the top-level callback which is not allowed
 * to propagate a lower-level success).
 * <p/>
 */
public class LoginSplashChain {
    //the calling client's callback.
    public WeakReference<ResultCallback> listener;
    public SDKDataModel dataModel;
    public WeakReference<UiHandlerBase.ActivityLauncher> progressListener;
    public WeakReference<HandlerChain.StepListener> stepListener;

    public List<HandlerChain> chain;
    public FlowListener stateContext;

    public HandlerChain lastStep;
    public boolean running;

    /*
     *
     * @param callback is the callback implemented by the calling client.
     * @param fragmentCallback is used to launch activities for UI handlers.
     * @param stateContext holds additional aspects of the process state.
     * @param stepCallback is used to inform the application which of the steps in progress we are executing.
     */
    public LoginSplashChain(ResultCallback callback, UiHandlerBase.ActivityLauncher fragmentCallback,
                            FlowListener stateContext, HandlerChain.StepListener stepCallback) {
        listener = new WeakReference<>(callback);
        progressListener = new WeakReference<>(fragmentCallback);
        stepListener = new WeakReference<>(stepCallback);
        // The data model and chain are built in the constructor, so steps can be removed or
        // inserted before start().
        dataModel = new SdkDataModelImpl(stateContext.getAwAppContext());
        this.stateContext = stateContext;
        this.lastStep = new LoginCompletionHandler(progressCallback, stateContext);
        buildChain();
        // Gives the held SDK context the app context on every construction, before any step runs.
        SdkContextHolder.getInstance().clearData(stateContext.getAwAppContext());
    }

    public ResultCallback getErrorCallback() {
        return errorCallback;
    }

    public void setServerSource(SDKDataModel.ServerSource serverSource) {
        dataModel.setServerSource(serverSource);
    }

    public void setOffline(boolean offline) {
        dataModel.setDebugMode(offline);
    }

    public void setForceSync(boolean force) {
        dataModel.setFlags(force, true);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public void setAutoSync(boolean autoSync) {
        dataModel.setLockedState(autoSync);
    }

    public SDKDataModel.ServerSource getServerSource() {
        return dataModel.getServerSource();
    }

    /**
     * Starts the workflow.
     */
    public void start() {
        running = true;
        // Step index resets to 0 and the total is recorded, so step progress counts from the
        // current chain size including inserted or removed steps.
        dataModel.setCurrentStep(0);
        //The size of the chain.
        dataModel.setStepCount(chain.size());
        dataModel.setAuthConfig(stepCallback);
        //link every handler to the next one; the last one is followed by finalStep.
        for (int i = 0; i < chain.size() - 1; i++) {
            chain.get(i).setNext(chain.get(i + 1));
        }
        chain.get(chain.size() - 1).setNext(finalStep);
        chain.get(0).process(dataModel);
    }

    /**
     * Removes every step of the given class from the chain.
     *
     * @param item is the class of the step to remove from the chain.
     */
    public <T extends HandlerChain> void removeStep(Class<T> item) {
        Iterator<HandlerChain> stepIterator = chain.iterator();
        while (stepIterator.hasNext()) {
            // Matches the exact class only, not subclasses, and removes every occurrence; for
            // example both AppRegistrationHandler entries go.
            if (stepIterator.next().getClass() == item) {
                stepIterator.remove();
            }
        }
    }

    /**
     * Inserts a list of HandlerChain steps into the chain before the last step of the chain,
     * or appends them if the last step is not found after the first position.
     *
     * @param steps is the list of steps to insert.
     */
    public void insertSteps(List<HandlerChain> steps) {
        // Steps go before lastStep in order; if lastStep is missing (-1) or at index 0 they are
        // appended to the end instead.
        int insertionPoint = chain.indexOf(lastStep);
        for (HandlerChain step : steps) {
            if(insertionPoint > 0) {
                chain.add(insertionPoint, step);
                insertionPoint++;
            } else {
                chain.add(step);
            }
        }
    }

    public void insertStepsAt(List<HandlerChain> steps, int location) {
        int insertionPoint = location;
        // A location past the end is clamped to the size, so steps are appended; a negative
        // location throws from ArrayList.add.
        if(insertionPoint > chain.size()){
            insertionPoint = chain.size();
        }
        for (HandlerChain step : steps) {
            chain.add(insertionPoint, step);
            insertionPoint++;
        }
    }

    public final void buildChain() {
        final Context appContext = stateContext.getAwAppContext();
        //a list of steps that will be iterated over for the login process.
        chain = new ArrayList<>();

        chain.add(new DataModelUpdateListener());
        chain.add(new AppHostHandler(stateContext));
        chain.add(new CommonIdHandler(appContext));
        chain.add(new AnchorServerDetailsHandler(stateContext, errorCallback, stateContext.getIsStandAloneAllowed()));
        chain.add(new P2pServerDetailsHandler(stateContext, errorCallback));

        chain.add(new PhoneStatePermissionHandler(progressCallback, stateContext.getAwAppContext()));

        chain.add(new UnifiedPinHandler(progressCallback, errorCallback, stateContext));
        chain.add(new ModelCallbackHandler(errorCallback));
        chain.add(new AnchorPasswordHandler(stateContext, errorCallback));

        chain.add(new AutoDiscoveryUiHandler(progressCallback));
        chain.add(new ConsoleSolleNoHandler(stateContext, errorCallback));
        chain.add(new MdmStatusHandler(stateContext, errorCallback));
        chain.add(new SdkConfigHandler(errorCallback, stateContext));
        chain.add(new SdkSessionHandler(progressCallback, stateContext));
        // Each ContinueOnErrorHandler is placed right after a step whose failure is allowed to let
        // the chain proceed.
        chain.add(new ContinueOnErrorHandler(errorCallback, true, appContext));
        chain.add(new PbeChannelChangeHandler(progressCallback, stateContext));
        chain.add(new ContinueOnErrorHandler(errorCallback, true, appContext));
        chain.add(new TokenStorageHandler(progressCallback, appContext, stateContext, errorCallback));

        chain.add(new AppRegistrationHandler(appContext));

        chain.add(new AnchorSsoRecoverHandler(progressCallback));
        // AppRegistrationHandler appears twice, before and after the SSO recovery step.
        chain.add(new AppRegistrationHandler(appContext));

        chain.add(new SdkConfigHandler(errorCallback, stateContext));
        chain.add(new CertificateManagerInitHandler());

        chain.add(new SettingsFetchHandler());

        chain.add(new AppContextHandler(errorCallback, appContext));

        chain.add(new CopyPasteInitHandler(appContext));

        chain.add(new DeviceSolleNoHandler(stateContext, errorCallback));
        chain.add(new EulaCheckHandler(errorCallback));
        chain.add(new EulaUiHandler(progressCallback));
        chain.add(new AppSetupHandler(stateContext, errorCallback));

        chain.add(new CredentialLoginHandler(stateContext, stateContext, errorCallback));
        // lastStep stays the final element; insertSteps relies on it to place new steps before
        // completion.
        chain.add(lastStep);
    }

    /**
     * Final handler: reports success to the client and marks the chain as stopped.
     */
    public HandlerChain finalStep = new HandlerChain() {
        @Override
        public void process(SDKDataModel dataModel) {
            ResultCallback callback = listener.get();
            if(callback != null){
                callback.onResult(1, null);
            }
            // Cleared after notifying, so a callback that checks isRunning still sees true.
            running = false;
        }
    };

    /**
     * Forwards step updates to the weakly held step listener.
     */
    public HandlerChain.StepListener stepCallback = new HandlerChain.StepListener() {
        @Override
        public void onStep(int step, int version, String stepName) {
            HandlerChain.StepListener runningListener = stepListener.get();
            if(runningListener != null){
                runningListener.onStep(step, version, stepName);
            }
        }
    };

    //forwards activity launch requests from UI handlers to the weakly held launcher
    public UiHandlerBase.ActivityLauncher progressCallback = new UiHandlerBase.ActivityLauncher() {

        @Override
        public void launchActivity(int code, StepCallback callback) {
            UiHandlerBase.ActivityLauncher callbackFragment = progressListener.get();
            if(callbackFragment != null){
                callbackFragment.launchActivity(code, callback);
            }
        }

        @Override
        public void launchActivityWithData(int code, StepCallback callback, Object intermediates) {
            UiHandlerBase.ActivityLauncher callbackFragment = progressListener.get();
            if(callbackFragment != null){
                callbackFragment.launchActivityWithData(code, callback, intermediates);
            }
        }
    };

    public ResultCallback errorCallback = new ResultCallback() {
        @Override
        public void onResult(int requestToken, Object intermediates) {

        }

        @Override
        public void onError(LanriLorSDKException sdkException) {
            // Any reported error stops the run; the error is logged even if the client was
            // collected.
            running = false;
            Logger2.error("SDKLoginSplashChain", sdkException);
            ResultCallback callback = listener.get();
            if(callback != null){
                callback.onError(sdkException);
            }
        }
    };
}
