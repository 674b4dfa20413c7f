/*
 * Callback that VidmWebViewClient invokes on a TLS error, after blanking the view.
 */
package app.elritor.login;

import android.webkit.WebView;

public interface SslErrorResponseHandler {
    void onSslError(WebView webView);
}
