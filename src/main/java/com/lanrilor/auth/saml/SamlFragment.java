/*
 * Hosts a WebView that loads the authentication URL passed to newInstance and watches its
 * navigation for the enroll callback prefix. When that URL appears, its token query parameter is
 * stored through KeyGuard and handed to a PasscodeSettings flow, which reports back through
 * onResult or onError. Errors go to the host's LoginFlowCallback and reload the start URL with
 * fresh cookies. HTTP auth challenges are answered through a credentials dialog.
 */
package com.lanrilor.auth.saml;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.lanrilor.sdk.LanriLorSDKException;

import app.login.passcode.SdkContextManager.ConfigHolder;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.flow.PasscodeSettings;
import app.activity.Credentials;
import app.settings.callback.LoginFlowCallback;
import app.res.strings.LayoutIds;
import app.resources.StringIds;
import app.init.ViewIds;
import d.a.keyguard.KeyGuard;
import app.util2.Reporter;

public class SamlFragment extends Fragment implements ResultCallback {

    public String url;
    public WebView webView;
    /**
     * Taken from the host activity in onAttach; every result and error is reported through it.
     */
    public LoginFlowCallback listener;
    public ProgressBar progressBar;

    public SamlFragment() {
        // Required empty public constructor
    }

    public static SamlFragment newInstance(String param1) {
        SamlFragment fragment = new SamlFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // LoginFlowCallback.
        listener = (LoginFlowCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes, but the view is
        // still rebuilt, so onViewCreated loads the start URL again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.saml_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.url = getArguments().getString("param1");
        progressBar = view.findViewById(ViewIds.page_load_progress);
        webView = view.findViewById(ViewIds.saml_webview);
        // Keeps the WebView and its children out of autofill, in line with the form-data and
        // password saving turned off below.
        ViewCompat.setImportantForAutofill(webView, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        setupWebView();
        loadAuthUrl();
    }

    @SuppressWarnings("deprecation")
    public final void setupWebView() {
        webView.setWebViewClient(new SamlWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }
        });
    }

    public final boolean isActivityReady() {
        return getActivity() != null && isAdded();
    }

    public final void showError(String errorMessage) {
        listener.showError(errorMessage);
        // runOnUiThread moves the reload onto the UI thread, where WebView methods must be called,
        // whichever thread reported the error.
        getActivity().runOnUiThread(this::loadAuthUrl);
    }

    public final void loadAuthUrl() {
        if (!TextUtils.isEmpty(url)){
            // Stops any load in progress and clears all cookies first, so every attempt, including
            // a reload after an error, starts without the previous session's cookies. A null or
            // empty url does nothing.
            webView.stopLoading();
            clearCookies(getActivity());
            webView.loadUrl(url);
        }
    }

    public final void clearCookies(Context context)
    {
        // On API 22 and later, CookieManager alone clears and flushes the cookies; older versions
        // clear them inside a CookieSyncManager sync so that the change is persisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        else
        {
            CookieSyncManager cookieSyncMgr = CookieSyncManager.createInstance(context);
            cookieSyncMgr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMgr.stopSync();
            cookieSyncMgr.sync();
        }
    }

    @Override
    public void onResult(int result, Object data) {
        // A finished passcode flow is reported to the host as onCancel, not through a separate
        // success call.
        listener.onCancel();
        Reporter.debug("Login: Saml Fragment: ", "SITHSaml authentication succeeded");
    }

    @Override
    public void onError(LanriLorSDKException e) {
        // The error text needs a context, so when the fragment is detached only the debug log is
        // written.
        if (isActivityReady()) {
            showError(this.getString(StringIds.awsdk_unexpected_lanrilor_exception,
                    String.valueOf(e.getLastStatusCode().getStatusCode())));
        }
        Reporter.debug("Login: Saml Fragment: ", "SITHSaml authentication failed");
    }

    public final void validateToken(String urlString) {
        String queryParameter = Uri.parse(urlString).getQueryParameter("token");
        char[] token;
        // A URL without a token parameter yields a null token, which skips the KeyGuard store and
        // goes into the Credentials as null.
        if (queryParameter == null) {
            token = null;
        } else {
            token = queryParameter.toCharArray();
            // Stores the token characters under id 101 before the login flow starts.
            KeyGuard.storeCharKey(token, Integer.valueOf(101));
        }
        Reporter.info("Login: Saml Fragment: ", "Enter validateAndInitiateLoginTask()");
        // The Credentials pair an empty user name with the token, and the 3 is passed to
        // ConfigHolder as is.
        ConfigHolder configHolder = new ConfigHolder(new Credentials("", token), 3);
        // This fragment is the ResultCallback, so the flow's outcome arrives at onResult or
        // onError.
        PasscodeSettings settings = new PasscodeSettings(SamlFragment.this);
        settings.startFlow(configHolder);
    }

    public class SamlWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar is visible only while a page loads; onProgressChanged in the chrome
            // client fills it in.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The prefix matches the RedirectUrl header sent by LoginTypeCheckMessage, and
            // returning true keeps the WebView from loading the custom-scheme URL itself.
            if (url.startsWith("example://enroll?")) {
                validateToken(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, @NonNull final HttpAuthHandler handler, String host, String realm) {
            final View dialogView = getActivity().getLayoutInflater().inflate(LayoutIds.saml_auth_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The dialog cannot be cancelled, so the challenge stays open until OK proceeds with
            // the typed user name and password or Cancel rejects it.
            builder.setView(dialogView).setTitle(SamlFragment.this.getString(StringIds.awsdk_enter_credentials_heading))
                    .setCancelable(false).setPositiveButton(SamlFragment.this.getString(StringIds.awsdk_ok), (dialog1, id) -> {
                        EditText usernameDi = dialogView.findViewById(ViewIds.username);
                        EditText passwordDi = dialogView.findViewById(ViewIds.password);
                        handler.proceed(usernameDi.getText().toString(), passwordDi.getText().toString());
                        dialog1.dismiss();
                    }).setNegativeButton(SamlFragment.this.getString(StringIds.awsdk_cancel), (dialog1, id) -> {
                        dialog1.dismiss();
                        handler.cancel();
                    });
            builder.show();
        }
    }
}
