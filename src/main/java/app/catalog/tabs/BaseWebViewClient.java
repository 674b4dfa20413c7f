/*
 * Supplies the WebViewClient behaviour for catalog web pages. Every navigation goes first to a
 * RedirectHandler, and URLs it does not take are loaded here with a Referer header. The shared
 * EnrollmentCallback is shown when a page starts and dismissed when it finishes. Load, HTTP and
 * SSL errors are logged and then either blank the page or raise a snackbar, as decided by an
 * overridable hook.
 */
package app.catalog.tabs;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import app.auth.ui.EnrollmentCallback;
import app.auth.ui.OnClearListener;
import app.launch.RedirectHandler;
import app.sdkinfo.WsLog;
import app.resources.StringIds;

/**
 * Web view client that handles redirects and page loading
 */
public class BaseWebViewClient extends WebViewClient {
    /**
     * Built from the same activity, listener and callback passed to the constructor, and asked
     * first about every navigation.
     */
    private final RedirectHandler urlHandler;

    private static final String TAG = BaseWebViewClient.class.getName();
    private EnrollmentCallback callback;

    public BaseWebViewClient(PasscodeProtectedActivity activity,
                             OnClearListener errorListener,
                             EnrollmentCallback callback) {
        urlHandler = new RedirectHandler(activity, errorListener, callback);
        this.callback = callback;
    }

    @NonNull
    private Map<String, String> refererHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", url);
        return headers;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Pairs with show() in onPageStarted; a null callback would throw here, since the
        // constructor stores it unchecked.
        callback.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        callback.show();
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        WsLog.logWarning(TAG, "Error received - " + error.toString());
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only main-frame failures can blank the page; failed sub-resources are just logged.
        if (request.isForMainFrame() && shouldReloadOnError(errorResponse.getStatusCode())) {
            view.loadUrl("about:blank");
        }
        WsLog.logWarning(TAG, "Error HTTP received - " + errorResponse.toString());
    }

    /**
     * Older error callback keyed by a WebView error code; the error either blanks the page or
     * shows a snackbar.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WsLog.logWarning(TAG, "onReceivedError received " + description + "/errorCode " + errorCode);
        if (shouldReloadOnError(errorCode)) {
            view.loadUrl("about:blank");
        } else {
            showErrorSnackbar(view, StringIds.on_received_error);
        }
    }

    /**
     * Hook shared by WebView error codes and HTTP status codes; returning false here means the
     * base class never blanks the page and always shows the snackbar.
     */
    boolean shouldReloadOnError(int errorCode) {
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WsLog.logWarning(TAG, "SSL Error received - " + error.toString());
        // Cancels the load rather than proceeding past the certificate error.
        handler.cancel();
        showErrorSnackbar(view, StringIds.ssl_error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        WsLog.logVerbose(TAG, "url redirect received: " + url);
        // Both branches return true, so WebView never navigates on its own; unhandled URLs are
        // reloaded explicitly with the Referer header.
        if (urlHandler.handleUrl(url)) {
            return true;
        }
        webView.loadUrl(url, refererHeaders(url));
        return true;
    }

    private void showErrorSnackbar(WebView webView, int stringId) {
        // Skips the snackbar when there is no visible view to anchor it to.
        if (webView != null && webView.isShown()) {
            Snackbar.make(webView, stringId, Snackbar.LENGTH_LONG).show();
        }
    }
}
