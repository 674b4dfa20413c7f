package app.login.passcode.flow;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.state.SDKRunningState;

import app.login.passcode.SdkContextManager.ResultCallback;
import app.context.handlers.AppRegistrationHandler;
import app.core.sdk.context.login.handlers.ContinueOnErrorHandler;
import app.context.handlers.HandlerChain;
import app.core.sdk.context.login.handlers.SessionStateHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SessionRefresher runs a session refresh chain at most once an hour and updates the SDK running
 * state once the chain has finished.
 */
public class SessionRefresher extends HandlerChain implements ResultCallback {
    //last refresh time, to ensure that 1 hr has elapsed before attempting a refresh.
    public static long lastRefreshTime;
    /**
     * Static, so only one refresh runs per process across all instances; cleared in
     * updateRunningState.
     */
    public static AtomicBoolean refreshing = new AtomicBoolean(false);
    public SDKDataModel dataModel;
    public SDKStateManager stateManager;
    public Context appContext;

    /**
     * Initializing c'tor.
     *
     * @param context is the application context.
     * @param model   is the shared data.
     */
    public SessionRefresher(Context context, SDKDataModel model, SDKStateManager stateManager) {
        appContext = context;
        dataModel = model;
        this.stateManager = stateManager;
    }


    /**
     * Updates the running state once the chain reports a result.
     *
     * @param requestToken  a token to allow backgrounding callbacks.
     * @param intermediates an array of intermediate results.
     */
    @Override
    public void onResult(int requestToken, Object intermediates) {
        updateRunningState();
    }

    /**
     * Updates the running state when the chain reports an error.
     *
     * @param sdkException is an error code resulting from the previous Handler operation.
     */
    @Override
    public void onError(LanriLorSDKException sdkException) {
        updateRunningState();
    }

    /**
     * Updates the running state at the end of the chain.
     *
     * @param model is the shared data.
     */
    @Override
    public void process(SDKDataModel model) {
        updateRunningState();
    }


    /**
     * Starts a refresh request.
     */
    public void startRefresh() {
        //run only if the model allows it, no refresh is running and the interval has passed.
        if (!dataModel.hasHmacToken() || !refreshing.compareAndSet(false, true)) {
            return;
        }
        if (!isRefreshDue()) {
            refreshing.set(false);
            return;
        }

        //set the time this refresh will take effect.
        lastRefreshTime = System.currentTimeMillis();
        dataModel.setSecret(new byte[0]);
        HandlerChain state = new SessionStateHandler();
        HandlerChain handler = new ContinueOnErrorHandler(this, true, appContext);
        HandlerChain check = new AppRegistrationHandler(appContext);
        // Links are set back to front; the refresher itself is the final step, so process() runs
        // updateRunningState at the end.
        check.setNext(this);
        handler.setNext(check);
        state.setNext(handler);
        state.process(dataModel);
    }


    /**
     * Update state based on event received.
     */
    public final void updateRunningState() {
        // Every outcome, result, error or end of chain, lands here and releases the refreshing
        // flag.
        if (dataModel.hasHmacToken()) {
            stateManager.updateSdkRunningState(SDKRunningState.NORMAL);
        } else {
            stateManager.updateSdkRunningState(SDKRunningState.USER_LOGIN);
        }
        refreshing.set(false);
    }

    public final boolean isRefreshDue() {
        // 3600000 ms is one hour; lastRefreshTime starts at 0, so the first check is always due.
        return System.currentTimeMillis() - lastRefreshTime >= 3600000L;
    }
}
