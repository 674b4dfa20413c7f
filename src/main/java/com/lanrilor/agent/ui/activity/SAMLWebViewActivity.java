package com.lanrilor.agent.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.res.strings.LayoutIds;
import app.config.ConfigurationManager;
import app.util2.StringUtils2;
public class SAMLWebViewActivity extends Activity {
    private String nativeUrl = "";
    private WebView webView;
    private String initiateSamlUrl = "";
    private String sessionId = "";
    private ConstraintLayout progressLayout;
    /**
     * Optional; it is forwarded to ValidatePostSaml only when the intent supplied one.
     */
    private Messenger messenger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.saml_webview_layout);
        // These two reads need the intent to carry extras, whereas getStringExtra below returns
        // null when the key is absent.
        sessionId = getIntent().getExtras().getString("SessionId");
        initiateSamlUrl = getIntent().getExtras().getString("InitiateSamlUrl");
        nativeUrl = getIntent().getStringExtra("NativeUrl");
        messenger = getIntent().getParcelableExtra("messenger");
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when none is left does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class SamlWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap iconParam) {
            // The overlay is shown at each page start and hidden in onPageFinished, so redirects
            // briefly show it again.
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().contains("aw://")) {
                // SAML enrollment is flagged in configuration before the next screen starts.
                ConfigurationManager.getInstance().setSamlEnrollment(true);
                final Intent intent = new Intent(SAMLWebViewActivity.this, ValidatePostSaml.class);
                // The key here is "SessionID", unlike the "SessionId" read in onCreate; the
                // receiving screen must use this spelling.
                intent.putExtra("SessionID", sessionId);
                intent.putExtra("NativeUrl", nativeUrl);
                if (messenger != null) {
                        intent.putExtra("messenger", messenger);
                }
                startActivity(intent);
                SAMLWebViewActivity.this.finish();
                return true;
            }

            // Every other URL gets the default handling and loads in this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest (WebView view, final HttpAuthHandler handler, String host, String realm) {
            LayoutInflater li = getLayoutInflater();
            // Inflated with no parent because the dialog attaches the view itself.
            final View dialogView = li.inflate(LayoutIds.saml_auth_dialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SAMLWebViewActivity.this);
            // Because the dialog is not cancelable, it closes only through OK or Cancel, and each
            // answers the auth handler.
            alertDialogBuilder.setView(dialogView).setTitle(getString(StringResources.enter_credentials_heading)).setCancelable(false).setPositiveButton(
                    getString(StringResources.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            EditText usernameView = (EditText) dialogView.findViewById(ViewIds.username);
                            EditText passwordView = (EditText) dialogView.findViewById(ViewIds.password);
                            String user = usernameView.getText().toString();
                            String pass = passwordView.getText().toString();
                            // The credentials are passed exactly as typed, empty strings included.
                            handler.proceed(user, pass);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(StringResources.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Cancelling the handler makes the WebView give up on the
                            // authenticated request.
                            handler.cancel();
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView() {

        progressLayout = (ConstraintLayout) findViewById(ViewIds.progress_layout_hub);
        webView = (WebView) findViewById(ViewIds.saml_webview);
        webView.setWebViewClient(new SamlWebViewClient());
        WebSettings webSettings = webView.getSettings();

        // JavaScript, pop-up windows and DOM storage are enabled so script-driven
        // identity-provider pages can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom is kept while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Form data and password saving are off, so the WebView does not keep entered credentials.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setDomStorageEnabled(true);

        // A blank start URL leaves nothing to show, so the activity finishes without loading.
        if(!StringUtils2.isBlank(initiateSamlUrl)) {
            webView.stopLoading();
            // Cookies are cleared before loading so sign-in does not reuse a previous session.
            clearCookies(this);
            webView.loadUrl(initiateSamlUrl);
            // Sent once loading begins, in-process only, for screens listening on the
            // FINISH_ACTIVITY action.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.lanrilor.agent.action.FINISH_ACTIVITY"));
        }
        else
            finish();
    }

    private void clearCookies(Context context) {
        // From API 22 on, CookieManager removes cookies and flush() writes the change to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Older versions need CookieSyncManager started around the removal, then sync() to
            // persist it.
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
