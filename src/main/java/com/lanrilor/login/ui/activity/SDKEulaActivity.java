/*
 * Shows an end user license agreement in a WebView and lets the user accept or decline it. On
 * create, a URL passed in the launching intent is loaded directly when present. Otherwise
 * isValid() decides between two paths: wiring the accept and decline buttons and rendering the
 * HTML returned by TokenRequester.getServerName(), or relaunching the splash screen and finishing.
 * Accepting logs an audit event, shows progress and starts the TokenRequester, which answers
 * through onResult or onError; declining logs a refusal and finishes. The two modes also differ on
 * back: with an intent URL back closes normally, otherwise the task is moved to the background.
 */
package com.lanrilor.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.activity.DialogUtil;
import app.branding.BrandingManager;
import sdk.session.SessionManager;
import app.core.res.ColorIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.StyleRes2;
import app.init.ViewIds;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.TokenRequester;
import app.util2.AuditLogger;

public class SDKEulaActivity extends SDKSplashBaseActivity implements SdkContextManager.ResultCallback, View.OnClickListener
{

    /**
     * Bound in onCreate before either loading path runs, so both loadEulaUrl and
     * bindViewsAndLoadEula can draw into it.
     */
    public WebView webView;
    /**
     * Assigned only in bindViewsAndLoadEula, so it stays unassigned when the EULA comes from the
     * intent URL.
     */
    public AWNextActionView actionView;
    /**
     * Created in bindViewsAndLoadEula with this activity as its result callback; acceptEula relies
     * on it having been created.
     */
    public TokenRequester eulaManager;

    @Override
    public int getSplashTheme()
    {
        return StyleRes2.SimplifiedEnrollmentLoginTheme_EULA;
    }

    /**
     * On Accepting the EULA, call the EULA Manager.
     */
    public final void acceptEula()
    {
        // Progress is turned on before the request starts and is turned off again by whichever of
        // onResult or onError arrives.
        actionView.showProgress(true);
        eulaManager.start();
    }

    public final void initOrExit()
    {
        if (isValid())
        {
            // Only a valid state gets the buttons and the requester; otherwise the splash flow
            // restarts and this screen closes.
            bindViewsAndLoadEula();
        }
        else
        {
            SessionManager.launchSplash(getApplicationContext());
            finish();
        }
    }

    public final void bindViewsAndLoadEula()
    {
        actionView = (AWNextActionView) findViewById(ViewIds.awsdk_action_view);
        actionView.setAction(getString(ResourceIds.awsdk_accept));
        actionView.setSecondaryAction(getString(ResourceIds.awsdk_eula_decline));
        actionView.setOnClickListener(this);
        actionView.setOnClickListenerSecondaryAction(this);
        actionView.setVisibility(View.VISIBLE);
        // The requester receives this activity, which implements ResultCallback, so its outcome
        // comes back to onResult or onError.
        eulaManager = new TokenRequester(this);
        String eulaText = eulaManager.getServerName();
        webView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), ColorIds.eula_webview_background));
        // A null or empty text still loads a placeholder page instead of leaving the WebView
        // blank.
        if (!TextUtils.isEmpty(eulaText))
        {
            // Loading data with a null base URL renders the HTML string inline as UTF-8 rather
            // than fetching a page.
            webView.loadDataWithBaseURL(null, eulaText, "text/html", "utf-8", null);
        }
        else
        {
            webView.loadDataWithBaseURL(null, "noData", "text/html", "utf-8", null);
        }
    }

    public final boolean hasEulaText()
    {
        // True only when an intent exists and carries a non-empty string under the EULA text key;
        // loadEulaUrl and onBackPressed both branch on it.
        return getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("com.lanrilor.contentlocker.ui.EulaActivity.text"));
    }

    public final void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    public final boolean loadEulaUrl()
    {
        if (hasEulaText())
        {
            // A plain WebViewClient makes the WebView load the URL and its links itself instead of
            // handing them to another app.
            webView.setWebViewClient(new WebViewClient());
            // The value stored under the text key is passed to loadUrl, so in this mode it is
            // treated as an address.
            webView.loadUrl(getIntent().getStringExtra("com.lanrilor.contentlocker.ui.EulaActivity.text"));
            return true;
        }
        return false;
    }

    @Override
    public void onResult(int status, Object object)
    {
        // Every result counts as success regardless of status: progress is cleared, the button
        // hidden and RESULT_OK returned to the caller.
        actionView.showProgress(false);
        actionView.setVisibility(View.INVISIBLE);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onError(LanriLorSDKException e)
    {
        actionView.showProgress(false);
        int errorMessageResId;
        // Only the no-network status gets its own message; every other status shows the generic
        // accept-failed message.
        switch (e.getLastStatusCode())
        {
            case SDK_CONTEXT_NO_NETWORK:
                errorMessageResId = ResourceIds.awsdk_no_internet_connection_message;
                break;
            default:
                errorMessageResId = ResourceIds.awsdk_accept_eula_message_fail;
        }
        showErrorDialog(getString(errorMessageResId));
    }

    @Override
    public void onBrandingManagerReady(BrandingManager brandingManager)
    {
        brandingManager.applyTo(actionView);
    }

    public final void showErrorDialog(final String errorMessage)
    {
        // Posting to the UI thread lets this be called from any thread, and the resumed check
        // keeps a dialog from opening while the activity is not in the foreground.
        runOnUiThread(() ->
        {
            if (resumed)
            {
                DialogUtil.showErrorDialog(errorMessage, false, this);
            }
        });
    }

    /**
     * Log Eula events to AuditLogger events.
     */
    public final void logEulaEvent(boolean success)
    {
        // success selects the action string EULAAccepted or EULARefused; onClick logs before it
        // accepts or finishes.
        AuditLogger.logEvent(LogEvent.builder().eventType(EventType.Information).category(Category.EULA).action(success ? "EULAAccepted" : "EULARefused").build());
    }


    @Override
    public void onBackPressed()
    {
        // With an intent URL back closes normally; otherwise moveTaskToBack(true) backgrounds the
        // whole task and leaves this screen in place, so back cannot skip the agreement.
        if (hasEulaText())
        {
            super.onBackPressed();
        }
        else
        {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The primary text accepts; the secondary text declines and finishes without setting a
        // result.
        if (v.getId() == ViewIds.awsdk_action_text)
        {
            logEulaEvent(true);
            acceptEula();
        }
        else if (v.getId() == ViewIds.awsdk_action_secondary_text)
        {
            logEulaEvent(false);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awsdk_activity_eula);
        setupActionBar();
        // The layout must already be set for this lookup to find the WebView.
        webView = (WebView) findViewById(ViewIds.awsdk_eulatext);
        // An intent URL takes priority; initOrExit runs only when none was given.
        if (!loadEulaUrl())
        {
            initOrExit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up is routed through onBackPressed so it follows the same URL-mode or background
            // rule.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
