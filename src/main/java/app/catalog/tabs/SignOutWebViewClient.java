/*
 * Drives the apps tab's loading indicator from page events. After each page finishes, it writes
 * the fragment's sign-out value into the page's local storage and lets the fragment open
 * notifications. It keeps the last finished WebView so the script can run on it.
 */
package app.catalog.tabs;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lanrilor.workspace.ui.PasscodeProtectedActivity;

import org.json.JSONObject;

import app.auth.ui.OnClearListener;

/**
 * A WebViewClient used on the apps tab
 */
public class SignOutWebViewClient extends BaseWebViewClient {
    /**
     * Null until the first page finishes, so injectSignOutFlag does nothing before then.
     */
    private WebView webView;
    private CatalogFragment catalogFragment;


    SignOutWebViewClient(PasscodeProtectedActivity activity,
                         OnClearListener errorExpiredListener,
                         CatalogFragment fragment) {
        super(activity, errorExpiredListener, fragment);
        this.catalogFragment = fragment;
    }

    void injectSignOutFlag() {
        String fetchedUrl = catalogFragment.getCurrentUrl();
        // Skips null or empty values, so no item is written until app configuration supplies one.
        if (!TextUtils.isEmpty(fetchedUrl)) {
            setLocalStorageItem(webView, fetchedUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView = view;
        // Order matters: the flag goes in first, then notifications may load, and dismiss hides
        // loading only if notifications are not shown.
        injectSignOutFlag();
        catalogFragment.onNotificationsRequested();
        catalogFragment.dismiss();
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        catalogFragment.show();
    }

    private void setLocalStorageItem(WebView webView, String url) {
        if (webView != null) {
            // the value is quoted as a JavaScript string literal so it cannot break out of the call
            webView.loadUrl("javascript:window.localStorage.setItem('RemoveAccountSignOut'," + JSONObject.quote(url) + ")");
        }
    }

}
