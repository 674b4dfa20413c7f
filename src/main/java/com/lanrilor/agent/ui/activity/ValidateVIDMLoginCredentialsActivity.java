package com.lanrilor.agent.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.R;
import app.enrollment.callback.SessionSupplier;
import app.enrollment.callback.TokenSupplier;
import app.enrollment.callback.FlagProvider;
import app.enrollment.callback.EnrollmentController;
import com.lanrilor.agent.hub.interfaces.IVIDMAuthLoadingHandler;
import app.elritor.login.InvalidRedirectCallback;
import app.elritor.login.SslErrorResponseHandler;
import app.elritor.login.VidmAuthResponseHandler;
import app.elritor.login.VidmUrlBuilder;
import app.elritor.login.VidmWebViewClient;
import com.lanrilor.agent.hub.interfaces.IVIDMPageRefresher;
import d.a.c.v0.d.callback.ComplianceCallback;
import com.lanrilor.agent.utility.IntentHelper;
import app.credential.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ValidateVIDMLoginCredentialsActivity extends BaseStagingActivity {

    public HashMap viewCache;
    public FlagProvider accountShortcutDisplay;
    public IVIDMAuthLoadingHandler authProgressHandler;
    public EnrollmentController authenticator;
    public SessionSupplier serverInfoProvider;
    public TokenSupplier userAgentInfo;
    public ComplianceCallback vidmLoginPageEventManager;
    public IVIDMPageRefresher vidmPageRefresher;
    public String vidmUrl;
    public VidmUrlBuilder vidmUrlBuilder;

    static {
        new Companion();
    }

    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public void injectDependencies() {
        AfwApp appContext = AfwApp.getAppContext();
        appContext.getAfwInjectionComponent().inject(this);
    }

    public FlagProvider getAccountShortcutDisplay() {
        return this.accountShortcutDisplay;
    }

    public IVIDMAuthLoadingHandler getAuthProgressHandler() {
        return this.authProgressHandler;
    }

    public EnrollmentController getAuthenticator() {
        return this.authenticator;
    }

    public SessionSupplier getServerInfoProvider() {
        return this.serverInfoProvider;
    }

    public TokenSupplier getUserAgentInfo() {
        return this.userAgentInfo;
    }

    public ComplianceCallback getVidmLoginPageEventManager() {
        return this.vidmLoginPageEventManager;
    }

    public IVIDMPageRefresher getVidmPageRefresher() {
        return this.vidmPageRefresher;
    }

    public String getVidmUrl() {
        return this.vidmUrl;
    }

    public VidmUrlBuilder getVidmUrlBuilder() {
        return this.vidmUrlBuilder;
    }

    public final void loadAuthUrl(Bundle bundle) {
        Boolean showAccountShortcut = getAccountShortcutDisplay().getPrimaryFlag();
        if (showAccountShortcut.booleanValue()) {
            ImageView imageView = (ImageView) findCachedViewById(R.id.button_accountshortcut);
            imageView.setVisibility(View.VISIBLE);
        } else {
            ImageView imageView = (ImageView) findCachedViewById(R.id.button_accountshortcut);
            imageView.setVisibility(View.GONE);
        }
        if (bundle != null) {
            ((WebView) findCachedViewById(R.id.vidm_login_web_view)).restoreState(bundle);
        } else {
            ((WebView) findCachedViewById(R.id.vidm_login_web_view)).loadUrl(getVidmUrl());
        }
    }

    public void setVidmUrl(String vidmUrl) {
        this.vidmUrl = vidmUrl;
    }

    @Override
    public void onBackPressed() {
        Boolean shouldKill = getAccountShortcutDisplay().getSecondaryFlag();
        if (shouldKill.booleanValue()) {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vidm_login);
        ((ImageView) findCachedViewById(R.id.button_accountshortcut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AfwApp appContext = AfwApp.getAppContext();
                Intent intent = appContext.getClient().createLaunchIntent(ValidateVIDMLoginCredentialsActivity.this);
                if (intent != null) {
                    if (AfwApp.getAppContext().isFeatureEnabled("multiHubConfigEnabled")) {
                        ValidateVIDMLoginCredentialsActivity.this.getVidmLoginPageEventManager().onComplete();
                    }
                    intent.putExtra("showAccountDetails", true);
                    ValidateVIDMLoginCredentialsActivity.this.startActivity(intent);
                    ValidateVIDMLoginCredentialsActivity.this.finish();
                }
            }
        });
        WebView webView = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        ((WebView) findCachedViewById(R.id.vidm_login_web_view)).getSettings().setDomStorageEnabled(true);
        ((WebView) findCachedViewById(R.id.vidm_login_web_view)).getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebView webView4 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings4 = webView4.getSettings();
        WebView webView5 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings5 = webView5.getSettings();
        StringBuilder sb = new StringBuilder();
        sb.append(settings5.getUserAgentString());
        sb.append(" ");
        sb.append(getUserAgentInfo().getToken());
        settings4.setUserAgentString(sb.toString());
        String emailAddress = getIntent().getStringExtra("emailAddress");
        boolean deviceEnrollmentFlow = getIntent().getBooleanExtra("isDeviceEnrollmentFlow", false);
        setVidmUrl(getVidmUrlBuilder().getUrl(getServerInfoProvider().getSession().getVidmUrl(), emailAddress, deviceEnrollmentFlow));
        Logger.debug("ValidateVIDMLoginCredentialsActivity", "Vidm login url: " + getVidmUrl(), null, 4, null);
        setAuthProgressHandler(new IVIDMAuthLoadingHandler() {
            @Override
            public void hideLoading() {
                WebView webView = (WebView) ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.vidm_login_web_view);
                webView.setVisibility(View.VISIBLE);
                View loadingLayout = ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.loading_layout_auth);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void showLoading() {
                WebView webView = (WebView) ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.vidm_login_web_view);
                webView.setVisibility(View.GONE);
                View loadingLayout = ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.loading_layout_auth);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        });
        setVidmPageRefresher(new IVIDMPageRefresher() {
            @Override
            public void refresh() {
                ValidateVIDMLoginCredentialsActivity.this.getAuthenticator().reset();
                ValidateVIDMLoginCredentialsActivity.this.loadAuthUrl(null);
            }
        });
        VidmAuthResponseHandler vidmAuthResponseHandler = new VidmAuthResponseHandler() {
            @Override
            public void onAuthResult(String code, String activationCode) {
                ImageView imageView = (ImageView) ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.button_accountshortcut);
                imageView.setVisibility(View.GONE);
                Logger.info("ValidateVIDMLoginCredentialsActivity", "Received code and activation code, continuing vIDM auth.",
                        null, 4, null);
                ValidateVIDMLoginCredentialsActivity.this.getAuthenticator()
                        .continueAuthentication(code, activationCode, ValidateVIDMLoginCredentialsActivity.this.getAuthProgressHandler(),
                        new WeakReference<Activity>(ValidateVIDMLoginCredentialsActivity.this));
            }
        };
        SslErrorResponseHandler sslErrorResponseHandler = new SslErrorResponseHandler() {
            @Override
            public void onSslError(WebView view) {
                ValidateVIDMLoginCredentialsActivity activity = ValidateVIDMLoginCredentialsActivity.this;
                String errorDescription = activity.getString(R.string.ssl_connection_error);
                activity.displayErrorDialog(view, errorDescription);
            }
        };
        InvalidRedirectCallback invalidRedirectHandler = new InvalidRedirectCallback() {
            @Override
            public void onInvalidRedirect() {
                ValidateVIDMLoginCredentialsActivity.this.getAuthenticator().reset();
                if (!ValidateVIDMLoginCredentialsActivity.this.isFinishing()) {
                    new AlertDialog.Builder(ValidateVIDMLoginCredentialsActivity.this).setCancelable(false)
                            .setTitle(ValidateVIDMLoginCredentialsActivity.this.getString(R.string.request_failed_title))
                            .setPositiveButton(ValidateVIDMLoginCredentialsActivity.this.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Logger.error("ValidateVIDMLoginCredentialsActivity",
                                    "relaunching splash screen to recover from invalid redirect during vidm auth", null,
                                    4, null);
                            Intent intent = IntentHelper.getSplashIntent(ValidateVIDMLoginCredentialsActivity.this);
                            // start in a new task, clearing the current one
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ValidateVIDMLoginCredentialsActivity.this.startActivity(intent);
                        }
                    }).show();
                }
            }
        };
        ((WebView) findCachedViewById(R.id.vidm_login_web_view)).setWebViewClient(new VidmWebViewClient(vidmAuthResponseHandler, getAuthProgressHandler(), sslErrorResponseHandler, getVidmPageRefresher(), invalidRedirectHandler));
        getAuthenticator().cancel();
        loadAuthUrl(bundle);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ((WebView) findCachedViewById(R.id.vidm_login_web_view)).saveState(bundle);
        super.onSaveInstanceState(bundle);
    }

    public void setAuthProgressHandler(IVIDMAuthLoadingHandler loadingHandler) {
        this.authProgressHandler = loadingHandler;
    }

    public void setVidmPageRefresher(IVIDMPageRefresher pageRefresher) {
        this.vidmPageRefresher = pageRefresher;
    }

    public final void displayErrorDialog(final WebView webView, String message) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.request_failed_title)).setMessage(message).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    webView.loadUrl(ValidateVIDMLoginCredentialsActivity.this.getVidmUrl());
                }
            }).show();
        }
    }

    /**
     * Looks up a view by id, caching the result for later calls.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
