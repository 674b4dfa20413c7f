/*
 * Runs an injected Initializer at startup and finishes this handler only from its completion
 * callback. On completion it clears the authorized flag on the AuthState captured at construction
 * and writes the current version to GarnetPrefs. It then calls complete, so the chain does not
 * continue until initialization reports done.
 */
package app.startup;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.workspace.WorkspaceApplication;

import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.sdkinfo.WsLog;

public class WorkspaceStartupHandler extends HandlerChain {
    public Initializer initializer;
    public final String logTag = WorkspaceStartupHandler.class.getName();
    public AuthState authState;

    public WorkspaceStartupHandler(Initializer initializer) {
        this.initializer = initializer;
        // The AuthState is captured once here, so the Greenbox client must be obtainable when the
        // handler is constructed.
        authState = GreenboxClient.instance(AfwApp.getAppContext()).getAuthState();
        GreenboxClient.instance(AfwApp.getAppContext()).getAuthState();
    }

    @Override
    public void process(final SDKDataModel model) {
        begin(model);

        this.initializer.initialize(new WorkspaceApplication.InitializationCallback() {
            @Override
            public void onComplete() {
                // The thread id is logged because the thread that calls onComplete is decided by
                // the Initializer.
                WsLog.logVerbose(logTag, "WorkspaceActivity startup handler runs on thread " + Thread.currentThread().getId());
                authState.setAuthorized(false);
                GarnetPrefs garnetPrefs = new GarnetPrefs(AfwApp.getAppContext());
                // records the app version this startup ran with
                garnetPrefs.setCurrentVersion(210409);
                WorkspaceStartupHandler.this.complete(model);
            }
        });
    }

    /**
     * Implementations must eventually call onComplete on the given callback, otherwise this
     * handler never calls complete.
     */
    public interface Initializer {
        void initialize(WorkspaceApplication.InitializationCallback callback);
    }
}
