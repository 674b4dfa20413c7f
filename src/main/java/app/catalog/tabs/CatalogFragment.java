/*
 * Hosts the apps catalog web tab. It loads the catalog only once the user is authorized and
 * online, reacts to app configuration and package changes, and opens notifications when the app
 * was launched from one. onViewCreated gathers the client services and runs before onStart, which
 * relies on appSettings and may start a load. onCatalogUrlMissing starts loads through the
 * inherited loadCatalog. loadCatalogUrl picks the cache mode: with the V2 UI off, the first load
 * waits for a cache refresh and then loads with no cache. SignOutWebViewClient calls back into
 * this fragment as pages start and finish, reading currentUrl and asking for notifications.
 */
package app.catalog.tabs;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.greenclient.features.toggles.Toggle;
import com.lanrilor.workspace.ui.PackageManagerBroadcastReceiver;
import com.lanrilor.workspace.utils.NetworkStatus;
import com.crittercism.app.Crittercism;

import app.analytics3.UsageTracker;
import app.config2.ConfigListener;
import app.auth.ui.EnrollmentCallback;
import app.auth.ui.OnClearListener;
import app.toggles.GreenboxToggles;
import app.greenbox.storage.AppConfigPrefs;
import app.greenbox.storage.GarnetPrefs;
import app.sdkinfo.WsLog;
import app.res.strings.LayoutIds;
import app.resources.StringIds;
import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.CacheRefresher;

public class CatalogFragment extends WebTabFragment implements EnrollmentCallback,
        ConfigListener, NotificationsListener {
    public static final String TAG = CatalogFragment.class.getName();
    /**
     * Sign-out value that fetchBaseUrl reads from app configuration; SignOutWebViewClient writes
     * it into the page's local storage after each page finishes.
     */
    private String currentUrl;
    /**
     * Set by setNotificationsVisible; while true, dismiss leaves the loading indicator up.
     */
    private boolean notificationsShown;

    /**
     * True until the first loadCatalogUrl, and set back to true by resetLoadState. With the V2 UI
     * off, that first load waits for a cache refresh.
     */
    private boolean firstLoad = true;
    /**
     * Set once a catalog URL has been handed to loadUrl. onStart skips reloading when this is true
     * and the V2 UI is on, and notifications open only after it is set.
     */
    private boolean catalogLoaded;
    private AuthCookieManager cookieManager;
    private GreenboxToggles featureToggles;
    private UsageTracker usageTracker;
    private PackageManagerBroadcastReceiver packageReceiver;
    /**
     * The web view client uses this as its error listener and the package receiver also calls it.
     * It clears the load flags and starts a fresh catalog load, so with the V2 UI off the next
     * load refreshes the cache again.
     */
    private OnClearListener webViewRefresher = new OnClearListener() {
        @Override
        public void onClear() {
            WsLog.logVerbose(TAG, "WebViewRefresher.reload");
            resetLoadState();
            onCatalogUrlMissing();
        }
    };
    protected NetworkStatus networkStatus;
    protected GarnetPrefs appSettings;

    @Override
    public OnClearListener getErrorListener() {
        return webViewRefresher;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.fragment_catalog;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Created once and reused; this fragment is passed both as the base client's fragment and
        // as the catalog fragment that the client calls back.
        if (webViewClient == null) {
            webViewClient = new SignOutWebViewClient(getWorkspaceActivity(), getErrorListener(), this);
        }
        return webViewClient;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver exists only if onResume created it, and it is not built here, so a fragment
        // that never listened has nothing to stop.
        if (packageReceiver != null) {
            packageReceiver.stopListening(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the V2 UI on, package install and removal events do not reload the catalog.
        if (!isV2UiEnabled()) {
            getPackageReceiver().startListening(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the V2 UI off this reloads on every start; with it on, only when nothing has loaded
        // yet or after a reset.
        if (!catalogLoaded || !isV2UiEnabled()) {
            onCatalogUrlMissing();
        }
        // The toast shows once, and the preference is then cleared so later starts skip it.
        if (appSettings.shouldShowAppsAccessibleToast()) {
            showAccessibleToast();
            appSettings.setShowAppsAccessibleToast(false);
        }
        // Registered here and removed in onStop, so configuration changes reach onConfigChanged
        // only while the fragment is started.
        greenboxClient.getAppConfigurationReceiver().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        greenboxClient.getAppConfigurationReceiver().removeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkStatus = new NetworkStatus(getWorkspaceActivity());
        cookieManager = greenboxClient.getWorkspaceCookieManager();
        featureToggles = greenboxClient.getGreenboxFeatureToggles();
        usageTracker = greenboxClient.getUsageTracker();
        appSettings = new GarnetPrefs(getActivity().getApplicationContext());
        // Clears the load flags before fetchBaseUrl, so the first load for a new view follows the
        // first-load path.
        resetLoadState();
        fetchBaseUrl();
    }

    @Override
    public void show() {
        showLoading();
    }

    @Override
    public void onCatalogUrlMissing() {
        // Checks the next auth state rather than the current one; any state other than AUTH_OK
        // drops the request before loading is shown.
        if (greenboxClient.getAuthState().getNextState() != AuthState.State.AUTH_OK) {
            WsLog.logVerbose(TAG, "Show catalog is invoked without Authorization.  Ignoring.");
            return;
        }

        // Offline requests return before showLoading, so no spinner is left waiting.
        if (!networkStatus.isNetworkConnected()) {
            return;
        }

        showLoading();

        // The user flow begun here is ended in loadCatalogUrl.
        Crittercism.beginUserFlow("Show Catalog");
        // The auth refresh runs asynchronously with no callback; the catalog load below does not
        // wait for it.
        greenboxClient.getAuthRefresher().refreshAsync(null);

        loadCatalog();
    }

    private PackageManagerBroadcastReceiver getPackageReceiver() {
        if (packageReceiver == null) {
            // Built lazily with webViewRefresher, so a package change resets the load state and
            // reloads the catalog.
            packageReceiver = new PackageManagerBroadcastReceiver(webViewRefresher);
        }
        return packageReceiver;
    }

    protected String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onConfigChanged() {
        WsLog.logVerbose(TAG, "onAppConfigurationChanged");
        fetchBaseUrl();
    }

    /**
     * Reads the sign-out value from app configuration into currentUrl; without an attached
     * activity the previous value is kept and returned.
     */
    private String fetchBaseUrl() {
        if (getActivity() != null) {
            AppConfigPrefs prefs = new AppConfigPrefs(getActivity());
            currentUrl = prefs.getRemoveAccountSignOut();
        }
        return currentUrl;
    }

    private boolean isV2UiEnabled() {
        return featureToggles.isEnabled(Toggle.V2_UI);
    }

    private void resetLoadState() {
        catalogLoaded = false;
        firstLoad = true;
    }

    private void showAccessibleToast() {
        Toast.makeText(this.getActivity().getApplicationContext(),
                getString(StringIds.apps_accessible), Toast.LENGTH_LONG).show();
    }

    private void refreshCatalog(final String url) {
        // The cache refresh runs asynchronously and the no-cache load happens in its callback.
        // firstLoad is cleared right away, so a second loadCatalogUrl arriving before the callback
        // takes the default path.
        greenboxClient.getCacheRefresher().refreshCacheAsync(new CacheRefresher.RefreshCallback() {
            @Override
            public void onRefreshComplete() {
                loadCatalog(url, WebSettings.LOAD_NO_CACHE);
                WsLog.logVerbose(TAG, "refreshCatalog webView.loadUrl(\"" + url + "\")");
            }
        });
        firstLoad = false;
    }

    private void loadCatalog(String url, int method) {
        usageTracker.trackEvent(Analytics.Type.Impression, "Catalog View", "Applications");
        loadUrl(url, method);
        // Set right after loadUrl is called, not when the page finishes loading.
        catalogLoaded = true;
        cookieManager.logCookies();
        WsLog.logVerbose(TAG, "loadCatalog webView.loadUrl(\"" + url + "\")");
    }

    @Override
    public String getTabUrlSuffix() {
        return "";
    }

    @Override
    public void loadCatalogUrl(String url) {
        // Example: a first call with the V2 UI off refreshes the cache and then loads with
        // LOAD_NO_CACHE; a later call, or any call with the V2 UI on, loads with LOAD_DEFAULT.
        if (firstLoad && !isV2UiEnabled()) {
            refreshCatalog(url);
        } else {
            loadCatalog(url, WebSettings.LOAD_DEFAULT);
        }

        WsLog.logInfo(TAG, "Show catalog");
        // Loading is hidden and the user flow ended at once, even when the no-cache load is still
        // waiting on the cache refresh.
        hideLoading();
        Crittercism.endUserFlow("Show Catalog");
    }

    private void loadNotifications(int method) {
        // Appends the notifications route as a URL fragment to the inherited catalogUrl.
        String url = catalogUrl + "#/notifications";
        usageTracker.trackEvent(Analytics.Type.Impression, "Notifications View", "Applications");
        loadUrl(url, method);
        cookieManager.logCookies();
        WsLog.logVerbose(TAG, "loadNotification webView.loadUrl(\"" + url + "\")");
    }

    @Override
    public void dismiss() {
        // Called after each page finishes; the indicator stays up while notifications are shown.
        if (!notificationsShown) {
            hideLoading();
        }
    }

    public void setNotificationsVisible(boolean show) {
        notificationsShown = show;
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onNotificationsRequested() {
        WsLog.logVerbose(TAG, "showNotifications");
        // Both conditions must hold. Clearing the preference afterwards means only the first
        // finished page after a notification launch opens notifications.
        if (catalogLoaded && appSettings.isLaunchWasFromGreenboxNotification()) {
            WsLog.logVerbose(TAG, "load Notifications initiated");
            loadNotifications(WebSettings.LOAD_DEFAULT);
            appSettings.setLaunchWasFromGreenboxNotification(false);
        }
    }
}
