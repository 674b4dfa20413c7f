package app.elritor.login;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrilor.agent.hub.interfaces.IVIDMAuthLoadingHandler;
import com.lanrilor.agent.hub.interfaces.IVIDMPageRefresher;

import app.util2.Logger2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class VidmWebViewClient extends WebViewClient {

    public final VidmAuthResponseHandler authResponseHandler;
    /**
     * These strings are the fixed patterns shouldOverrideUrlLoading matches against, and every
     * comparison is case-sensitive.
     */
    public final String authLoginPath = "SAAS/auth/login";
    public final String blankPage = "about:blank";
    public final String catalogPath = "catalog-portal/ui";
    public final String clearStorePath = "SAAS/auth/login?clearuserstore=true";
    public final String codeParam = "code";
    public final String invalidLoginPath = "SAAS/login/0";
    public final String logTag = "VIDMWebViewClient";
    public final IVIDMPageRefresher pageRefresher;
    public final String redirectUri = "awgb://oauth2";
    public final String refererHeader = "Referer";
    public final String termsOfUsePath = "SAAS/horizon/angular/app/termsofuse";
    public final InvalidRedirectCallback invalidRedirectCallback;
    public final String activationCodeParam = "activation_code";
    /**
     * Unlike the other collaborators these two are not final, so they can be reassigned after
     * construction.
     */
    public IVIDMAuthLoadingHandler vidmAuthLoadingHandler;
    public SslErrorResponseHandler sslErrorResponseHandler;

    public VidmWebViewClient(VidmAuthResponseHandler vidmAuthResponseHandler, IVIDMAuthLoadingHandler vidmAuthLoadingHandler, SslErrorResponseHandler sslErrorResponseHandler, IVIDMPageRefresher simpleCallback, InvalidRedirectCallback invalidRedirectCallback) {
        Intrinsics.checkParameterIsNotNull(vidmAuthResponseHandler, "authResponseHandler");
        Intrinsics.checkParameterIsNotNull(vidmAuthLoadingHandler, "vidmAuthLoadingHandler");
        Intrinsics.checkParameterIsNotNull(sslErrorResponseHandler, "sslErrorResponseHandler");
        Intrinsics.checkParameterIsNotNull(simpleCallback, "vidmPageRefresher");
        Intrinsics.checkParameterIsNotNull(invalidRedirectCallback, "invalidRedirectCallback");
        this.authResponseHandler = vidmAuthResponseHandler;
        this.vidmAuthLoadingHandler = vidmAuthLoadingHandler;
        this.sslErrorResponseHandler = sslErrorResponseHandler;
        this.pageRefresher = simpleCallback;
        this.invalidRedirectCallback = invalidRedirectCallback;
        // The indicator starts hidden until onPageStarted shows it.
        this.vidmAuthLoadingHandler.hideLoading();
    }

    public final void loadWithReferer(WebView webView, String url) {
        // Only one header is sent: Referer, set to the very URL being loaded.
        Map<String, String> hashMap = new HashMap<>(1);
        hashMap.put(this.refererHeader, url);
        webView.loadUrl(url, hashMap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Clears the indicator that onPageStarted showed for this page.
        this.vidmAuthLoadingHandler.hideLoading();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.vidmAuthLoadingHandler.showLoading();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Resource errors are only logged; no handler is told and the page is not replaced.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        StringBuilder sb = new StringBuilder();
        sb.append("Webview onReceivedError: ");
        sb.append(webResourceError);
        Logger2.error(this.logTag, sb.toString(), null, 4, null);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // HTTP error responses are likewise only logged.
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        StringBuilder sb = new StringBuilder();
        sb.append("Webview onReceivedHttpError: ");
        sb.append(webResourceResponse);
        Logger2.error(this.logTag, sb.toString(), null, 4, null);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The base WebViewClient cancels the load, so the page never goes past the certificate
        // error. The view is then blanked before the handler runs, and both steps are skipped for
        // a null view.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        StringBuilder sb = new StringBuilder();
        sb.append("Webview onReceivedSslError: ");
        sb.append(sslError);
        Logger2.error(this.logTag, sb.toString(), null, 4, null);
        if (webView != null) {
            webView.loadUrl(this.blankPage);
        }
        if (webView != null) {
            this.sslErrorResponseHandler.onSslError(webView);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // The query may carry the authorization code, so only the part before it is logged
        int queryStart = url.indexOf('?');
        Logger2.info(this.logTag, "url redirect received " + (queryStart < 0 ? url : url.substring(0, queryStart)), null, 4, null);
        // Branch order decides the outcome: a terms-of-use URL wins even if it also matches a
        // later pattern, and it is reloaded with a Referer header.
        if (StringsKt.contains((CharSequence) url, (CharSequence) this.termsOfUsePath, false)) {
            loadWithReferer(webView, url);
        } else if (StringsKt.startsWith(url, this.redirectUri, false)) {
            Uri uri = Uri.parse(url);
            String code = uri.getQueryParameter(this.codeParam);
            String activationCode = uri.getQueryParameter(this.activationCodeParam);
            this.authResponseHandler.onAuthResult(code, activationCode);
        } else if (StringsKt.contains((CharSequence) url, (CharSequence) this.clearStorePath, false)) {
            Logger2.error(this.logTag, "Invalid link from server to: " + this.clearStorePath, null, 4, null);
            this.pageRefresher.refresh();
        } else if (StringsKt.contains((CharSequence) url, (CharSequence) this.invalidLoginPath, false)) {
            Logger2.error(this.logTag, "Invalid link from server to: " + this.invalidLoginPath, null, 4, null);
            this.pageRefresher.refresh();
        } else if (StringsKt.endsWith(url, this.authLoginPath, false)) {
            Logger2.error(this.logTag, "restarting login after wrong login redirect from server: " + url, null, 4, null);
            this.pageRefresher.refresh();
        } else if (StringsKt.contains((CharSequence) url, (CharSequence) this.catalogPath, false)) {
            Logger2.error(this.logTag, "Catalog redirect received in authorization screen.", null, 4, null);
            this.invalidRedirectCallback.onInvalidRedirect();
        } else {
            // Any other URL is loaded into the same view, without the Referer header that
            // terms-of-use pages get.
            webView.loadUrl(url);
        }
        // Always true, which cancels the WebView's own navigation for every URL, including the
        // ones reloaded above.
        return true;
    }
}
