/*
 * Base for tab pages that show a catalog web page in a WebView. onCreateView inflates the subclass
 * layout; onViewCreated gets the shared client and configures the WebView, so subclasses must call
 * super before loading. loadCatalog builds the catalog URL off the main thread and passes it with
 * the tab suffix to loadCatalogUrl, while load errors and an empty URL end in showErrorView, whose
 * retry button calls reloadPage. The loading flag lets onResume restore the loading layout.
 */
package app.catalog.tabs;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import app.devicepolicy.PolicyFactory;
import app.resources.ViewIds;
import app.sdkinfo.WsLog;
import app.auth.ui.EnrollmentCallback;
import app.auth.ui.OnClearListener;

public abstract class WebTabFragment extends Fragment {

    /**
     * Set by loadCatalog's background step; reloadPage reuses it and falls back to
     * onCatalogUrlMissing when it is empty.
     */
    public String catalogUrl;
    public WebView webView;
    public ViewGroup webContainer;
    /**
     * Changed only through showLoading and hideLoading, so it matches the loading layout's
     * visibility.
     */
    public boolean loading;
    public GreenboxClient greenboxClient;
    public BaseWebViewClient webViewClient;
    public RelativeLayout loadingLayout;
    public FrameLayout errorLayout;

    public abstract int getLayoutResId();

    public abstract String getTabUrlSuffix();

    public abstract void onCatalogUrlMissing();

    /**
     * Hooks for subclasses: when shouldInterceptUrls returns true, tapped and redirected
     * navigations are offered to shouldOverrideUrl first. Both default to false, so the base
     * client handles every URL.
     */
    public boolean shouldInterceptUrls() {
        return false;
    }

    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    public OnClearListener getErrorListener() {
        return null;
    }

    public abstract void loadCatalogUrl(String baseUrl);

    public void loadUrl(String baseUrl, int cacheMode) {
        // The cache mode is set before the load so it applies to this request: the tabs here load
        // first with LOAD_DEFAULT, while reloadPage uses LOAD_NO_CACHE.
        webView.getSettings().setCacheMode(cacheMode);
        webView.loadUrl(baseUrl);
        WsLog.logVerbose("TabFragment", "loadCatalog webView.loadUrl(\"" + baseUrl + "\")");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webContainer = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return webContainer;
    }

    @Override
    public void onDestroyView() {
        // Clears the loading flag along with the layout, so a recreated view starts with the
        // loading layout hidden.
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // greenboxClient is set in onViewCreated, which runs before onResume. Device info is
        // re-checked only for an enrolled client whose policy asks for a sync.
        if (greenboxClient.isEnrolled() && isSyncNeeded()) {
            reportDeviceInfo();
        }
        // Reapplies the saved flag, e.g. a page still loading when the tab was paused shows the
        // loading layout again.
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        greenboxClient = GreenboxClient.instance(getWorkspaceActivity());
        // initWebView must finish before any loadUrl, which subclasses start after this super
        // call.
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        loadingLayout = webContainer.findViewById(ViewIds.loading_layout);
        webView = webContainer.findViewById(ViewIds.webview);
        errorLayout = webContainer.findViewById(ViewIds.error_layout);
        webView.getSettings().setJavaScriptEnabled(true);
        enableWebDebugging();
        enableWebStorage();
        String userAgent = greenboxClient.getHttpUserAgent();
        // The client's agent is appended after a space, keeping the WebView's default string at
        // the front.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + userAgent);
        webView.setWebViewClient(getWebViewClient());
    }

    public final boolean isSyncNeeded() {
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).isSyncRequired();
    }

    public final void reportDeviceInfo() {
        greenboxClient.getDeviceInfo().validatePasscodeCompliance(getActivity());
    }

    public void reloadPage() {
        if (!TextUtils.isEmpty(catalogUrl)) {
            loadUrl(catalogUrl + getTabUrlSuffix(), WebSettings.LOAD_NO_CACHE);
        } else {
            onCatalogUrlMissing();
        }
    }

    public void enableWebDebugging() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static and affects every WebView in the process;
            // it is on only for a debuggable app and off when there is no activity.
            boolean debuggable = getActivity() != null
                    && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
    }

    public final void enableWebStorage() {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
    }

    public void loadCatalog() {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                // Runs on the thread pool; the field is written here so reloadPage can use it
                // later.
                catalogUrl = GreenboxClient.instance(getActivity()).getCatalogUrlBuilder().buildUrl();
                return catalogUrl;
            }

            @Override
            public void onPostExecute(String s) {
                // An empty URL is treated as a not-found load error, which handleLoadError turns
                // into the error view.
                if (TextUtils.isEmpty(s)) {
                    WsLog.logInfo("TabFragment", "Catalog Url null/empty");
                    webViewClient.shouldReloadOnError(WebViewClient.ERROR_FILE_NOT_FOUND);
                } else {
                    loadCatalogUrl(s + getTabUrlSuffix());
                    WsLog.logInfo("TabFragment", "Showing tab " + getTabUrlSuffix());
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    public void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    public WebViewClient getWebViewClient() {
        // Created lazily and kept, so the WebView and loadCatalog's empty-URL path call the same
        // instance; show and dismiss drive the loading layout.
        if (webViewClient == null) {
            webViewClient = new BaseWebViewClient(getWorkspaceActivity(), getErrorListener(), new EnrollmentCallback() {
                @Override
                public void dismiss() {
                    hideLoading();
                }

                @Override
                public void show() {
                    showLoading();
                }
            }) {
                @Override
                public boolean shouldReloadOnError(int errorCode) {
                    return handleLoadError(errorCode);
                }

                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Redirects while intercepting go to the String overload so both entry points
                    // share one decision; other requests get the base behaviour.
                    if (shouldInterceptUrls() && request.isRedirect()) {
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (shouldInterceptUrls()) {
                        WebView.HitTestResult result = view.getHitTestResult();
                        // HitTestResult type 0 is UNKNOWN_TYPE; a positive type means the WebView
                        // reports a hit target such as a link, and only then may the subclass
                        // consume the URL by returning true.
                        if (result.getType() > 0) {
                            if (WebTabFragment.this.shouldOverrideUrl(url)) {
                                return true;
                            }
                        }

                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };
        }
        return webViewClient;
    }

    public WorkspaceActivity getWorkspaceActivity() {
        return (WorkspaceActivity) getActivity();
    }

    public boolean handleLoadError(int errorCode) {
        // Only these three codes show the error view and report the error as handled; any other
        // code returns false for the caller to deal with.
        if (errorCode == 404 || errorCode == WebViewClient.ERROR_FILE_NOT_FOUND || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            showErrorView();
            return true;
        }
        return false;
    }

    public final void showErrorView() {
        // The error fragment is attached only once and reused afterwards
        if (errorLayout.getChildCount() == 0) {
            FragmentManager fm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fm = getChildFragmentManager();
            } else {
                fm = getFragmentManager();
            }

            FragmentTransaction transaction = fm.beginTransaction();
            ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry swaps the panels back before reloading, so the web view is visible
                    // while the new load runs.
                    errorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    reloadPage();
                }
            });

            transaction.add(errorLayout.getId(), fragment);
            transaction.commit();

        }
        // Runs on every call, so later errors reuse the attached panel and only switch visibility.
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

}
