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
import kotlin.Metadata;

import java.lang.ref.WeakReference;
import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = "\0j\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0017\u0018\0 G2\u00020\u0001:\u0001GB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u00109\u001a\u00020:2\u0006\u0010;\u001a\u00020<2\u0006\u0010=\u001a\u00020.H\u0012J\b\u0010>\u001a\u00020:H\u0014J\u0012\u0010?\u001a\u00020:2\b\u0010@\u001a\u0004\u0018\u00010AH\u0012J\b\u0010B\u001a\u00020:H\u0016J\u0012\u0010C\u001a\u00020:2\b\u0010@\u001a\u0004\u0018\u00010AH\u0015J\b\u0010D\u001a\u00020:H\u0015J\u0010\u0010E\u001a\u00020:2\u0006\u0010F\u001a\u00020AH\u0014R\u001e\u0010\u0003\u001a\u00020\u00048\u0016@\u0016X\u0097.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0096.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001e\u0010\u000f\u001a\u00020\u00108\u0016@\u0016X\u0097.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001e\u0010\u0015\u001a\u00020\u00168\u0016@\u0016X\u0097.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u001e\u0010\u001b\u001a\u00020\u001c8\u0016@\u0016X\u0097.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u001e\"\u0004\b\u001f\u0010 R\u001e\u0010!\u001a\u00020\"8\u0016@\u0016X\u0097.\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010$\"\u0004\b%\u0010&R\u001a\u0010'\u001a\u00020(X\u0096.\u00a2\u0006\u000e\n\0\u001a\u0004\b)\u0010*\"\u0004\b+\u0010,R\u001a\u0010-\u001a\u00020.X\u0096.\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u00100\"\u0004\b1\u00102R\u001e\u00103\u001a\u0002048\u0016@\u0016X\u0097.\u00a2\u0006\u000e\n\0\u001a\u0004\b5\u00106\"\u0004\b7\u00108\u00a8\u0006H", d2 = {"Lcom/lanrilor/agent/ui/activity/ValidateVIDMLoginCredentialsActivity;",
        "Lcom/lanrilor/agent/ui/activity/BaseStagingActivity;", "()V", "accountShortcutDisplay",
        "Lcom/lanrilor/agent/hub/interfaces/IVIDMAccountShortcutDisplay;", "getAccountShortcutDisplay",
        "()Lcom/lanrilor/agent/hub/interfaces/IVIDMAccountShortcutDisplay;", "setAccountShortcutDisplay",
        "(Lcom/lanrilor/agent/hub/interfaces/IVIDMAccountShortcutDisplay;)V", "authProgressHandler",
        "Lcom/lanrilor/agent/hub/interfaces/IVIDMAuthLoadingHandler;", "getAuthProgressHandler",
        "()Lcom/lanrilor/agent/hub/interfaces/IVIDMAuthLoadingHandler;", "setAuthProgressHandler",
        "(Lcom/lanrilor/agent/hub/interfaces/IVIDMAuthLoadingHandler;)V", "authenticator",
        "Lcom/lanrilor/agent/hub/interfaces/IVIDMAuthInternal;", "getAuthenticator",
        "()Lcom/lanrilor/agent/hub/interfaces/IVIDMAuthInternal;", "setAuthenticator",
        "(Lcom/lanrilor/agent/hub/interfaces/IVIDMAuthInternal;)V", "serverInfoProvider",
        "Lcom/lanrilor/agent/hub/interfaces/IServerInfoProvider;", "getServerInfoProvider",
        "()Lcom/lanrilor/agent/hub/interfaces/IServerInfoProvider;", "setServerInfoProvider",
        "(Lcom/lanrilor/agent/hub/interfaces/IServerInfoProvider;)V", "userAgentInfo",
        "Lcom/lanrilor/agent/hub/interfaces/IUserAgentInfo;", "getUserAgentInfo",
        "()Lcom/lanrilor/agent/hub/interfaces/IUserAgentInfo;", "setUserAgentInfo",
        "(Lcom/lanrilor/agent/hub/interfaces/IUserAgentInfo;)V", "vidmLoginPageEventManager",
        "Lcom/lanrilor/agent/ui/activity/events/IVidmLoginPageEventManager;", "getVidmLoginPageEventManager",
        "()Lcom/lanrilor/agent/ui/activity/events/IVidmLoginPageEventManager;", "setVidmLoginPageEventManager",
        "(Lcom/lanrilor/agent/ui/activity/events/IVidmLoginPageEventManager;)V", "vidmPageRefresher",
        "Lcom/lanrilor/agent/hub/interfaces/IVIDMPageRefresher;", "getVidmPageRefresher",
        "()Lcom/lanrilor/agent/hub/interfaces/IVIDMPageRefresher;", "setVidmPageRefresher",
        "(Lcom/lanrilor/agent/hub/interfaces/IVIDMPageRefresher;)V", "vidmUrl", "", "getVidmUrl",
        "()Ljava/lang/String;", "setVidmUrl", "(Ljava/lang/String;)V", "vidmUrlBuilder",
        "Lcom/lanrilor/agent/ui/activity/VIDMUrlBuilder;", "getVidmUrlBuilder",
        "()Lcom/lanrilor/agent/ui/activity/VIDMUrlBuilder;", "setVidmUrlBuilder",
        "(Lcom/lanrilor/agent/ui/activity/VIDMUrlBuilder;)V", "displayErrorDialog", "", "view",
        "Landroid/webkit/WebView;", "errorDescription", "injectDependencies", "loadAuthUrl", "savedInstanceState",
        "Landroid/os/Bundle;", "onBackPressed", "onCreate", "onResume", "onSaveInstanceState", "outState", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
            imageView.setVisibility(0);
        } else {
            ImageView imageView2 = (ImageView) findCachedViewById(R.id.button_accountshortcut);
            imageView2.setVisibility(8);
        }
        if (bundle != null) {
            ((WebView) findCachedViewById(R.id.vidm_login_web_view)).restoreState(bundle);
        } else {
            ((WebView) findCachedViewById(R.id.vidm_login_web_view)).loadUrl(getVidmUrl());
        }
    }

    public void setVidmUrl(String str) {
        this.vidmUrl = str;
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
                Intent intent = appContext.getClient().getLaunchIntent(ValidateVIDMLoginCredentialsActivity.this);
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
        WebView webView2 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings2 = webView2.getSettings();
        settings2.setDomStorageEnabled(true);
        WebView webView3 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings3 = webView3.getSettings();
        settings3.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebView webView4 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings4 = webView4.getSettings();
        WebView webView5 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        WebSettings settings5 = webView5.getSettings();
        StringBuilder sb = new StringBuilder();
        sb.append(settings5.getUserAgentString());
        sb.append(" ");
        TokenSupplier userAgentInfo2 = getUserAgentInfo();
        sb.append(userAgentInfo2.getToken());
        settings4.setUserAgentString(sb.toString());
        String stringExtra = getIntent().getStringExtra("emailAddress");
        boolean booleanExtra = getIntent().getBooleanExtra("isDeviceEnrollmentFlow", false);
        VidmUrlBuilder vidmUrlBuilder2 = getVidmUrlBuilder();
        setVidmUrl(vidmUrlBuilder2.getUrl(getServerInfoProvider().getSession().getServerUrl(), stringExtra, booleanExtra));
        Logger.debug("ValidateVIDMLoginCredentialsActivity", "Vidm login url: " + getVidmUrl(), null, 4, null);
        setAuthProgressHandler(new IVIDMAuthLoadingHandler() {
            @Override
            public void hideLoading() {
                WebView webView = (WebView) ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.vidm_login_web_view);
                webView.setVisibility(0);
                View loadingLayout = ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.loading_layout_auth);
                loadingLayout.setVisibility(8);
            }

            @Override
            public void showLoading() {
                WebView webView = (WebView) ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.vidm_login_web_view);
                webView.setVisibility(8);
                View loadingLayout = ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.loading_layout_auth);
                loadingLayout.setVisibility(0);
            }
        });
        setVidmPageRefresher(new IVIDMPageRefresher() {
            @Override
            public void refresh() {
                ValidateVIDMLoginCredentialsActivity.this.getAuthenticator().reset();
                ValidateVIDMLoginCredentialsActivity.this.loadAuthUrl(bundle);
            }
        });
        VidmAuthResponseHandler vidmAuthResponseHandler = new VidmAuthResponseHandler() {
            @Override
            public void onAuthResult(String code, String activationCode) {
                ImageView imageView = (ImageView) ValidateVIDMLoginCredentialsActivity.this.findCachedViewById(R.id.button_accountshortcut);
                imageView.setVisibility(8);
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
                            intent.setFlags(268468224);
                            ValidateVIDMLoginCredentialsActivity.this.startActivity(intent);
                        }
                    }).show();
                }
            }
        };
        WebView webView6 = (WebView) findCachedViewById(R.id.vidm_login_web_view);
        webView6.setWebViewClient(new VidmWebViewClient(vidmAuthResponseHandler, getAuthProgressHandler(), sslErrorResponseHandler, getVidmPageRefresher(), invalidRedirectHandler));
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

    public final void displayErrorDialog(final WebView webView, String str) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.request_failed_title)).setMessage(str).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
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
