/*
 * Drives the post-authentication sequence that its subclasses share. validateSession checks the
 * auth cookies, and the result decides what runs next: the subclass's onSessionInvalid, or a chain
 * of refresh steps. The constructor builds the collaborators once from the activity and the
 * client. All background work runs on AsyncTask.THREAD_POOL_EXECUTOR, and the cookie verdict is
 * delivered back on the main thread before the next stage starts. authState is the only
 * collaborator fetched lazily.
 */
package app.auth.postauth;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.WorkspaceApplication;

import greenbox.auth.cookie.AuthCookieManager;
import app.greenbox.server.UserInfoUpdater;
import app.tenant.TenantCustomizationFetcher;
import app.toggles.GreenboxToggles;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.passcode.lock.InteractionTracker;

public abstract class BasePostAuthActions implements PostAuthActions {

    public Activity activity;
    public GreenboxClient greenboxClient;
    /**
     * The constructor leaves this null, and the first getAuthState call fills it, so read it
     * through that method rather than directly.
     */
    public AuthState authState;
    public AuthCookieManager cookieManager;
    public GreenboxToggles featureToggles;
    public UserInfoUpdater stateHelper;
    public InteractionTracker interactionTracker;
    public TenantCustomizationFetcher cleanupHelper;
    public GarnetPrefs prefs;


    public BasePostAuthActions(Activity activity) {
        this.activity = activity;
        greenboxClient = GreenboxClient.instance(activity);
        cookieManager = greenboxClient.getWorkspaceCookieManager();
        interactionTracker = WorkspaceApplication.getApplication(activity).getInteractionTracker();
        stateHelper = new UserInfoUpdater(activity);
        featureToggles = greenboxClient.getGreenboxFeatureToggles();
        cleanupHelper = new TenantCustomizationFetcher(activity);
        prefs = new GarnetPrefs(activity);
    }

    public final void stopInteractionTracking() {
        interactionTracker.recordActivity();
    }

    @Override
    public void validateSession() {
        validateCookie();
    }

    public AuthState getAuthState() {
        if (authState == null) {
            authState = greenboxClient.getAuthState();
        }
        return this.authState;
    }

    public final void cleanUpInBackground() {
        // The steps run one after another on a pool thread. The pending flag is cleared only after
        // every earlier step has returned, so a throw in any of them leaves it set.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... urls) {
                featureToggles.fetchToggles();
                cleanupHelper.fetchCustomization();
                stateHelper.updateUser();
                stopInteractionTracking();
                greenboxClient.getAdapterInfo().refresh();
                revokeAuth();
                prefs.setPostAuthActionsPending(false);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void revokeAuth() {
        getAuthState().startFlow();
    }

    public void validateCookie() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Cookies are set off the main thread, and the validity check in onPostExecute
                // runs on the main thread only after this returns.
                cookieManager.setAuthCookies();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!cookieManager.hasValidCookies()) {
                    WsLog.logInfo("BasePostAuthActions", "cookie invalid");
                    onSessionInvalid();
                } else {
                    cleanUpInBackground();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
