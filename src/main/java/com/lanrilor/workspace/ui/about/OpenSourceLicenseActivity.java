/*
 * Shows open-source license text in a WebView inside a passcode-protected activity, loading the
 * address from getLicenseUrl during onCreate. It repeats the About screen's offline handling: each
 * time the window gains focus without connectivity, a lazily created NoNetworkDialog is shown, and
 * onDestroy dismisses and clears it. The WebView and toolbar are set up only after setContentView,
 * because both look their views up in this layout.
 */
package com.lanrilor.workspace.ui.about;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.utils.NetworkStatus;

import app.resources.ViewIds;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.auth.ui.NoNetworkDialog;
import app.auth.ui.support.ToolbarStyler;

public class OpenSourceLicenseActivity extends PasscodeProtectedActivity
{
    public NetworkStatus networkStatus;
    public NoNetworkDialog networkDialog;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_open_source_license);
        webView = (WebView) findViewById(ViewIds.open_source_license_webview);
        // Set before loadUrl so the setting already applies to the first page load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getLicenseUrl());

        new ToolbarStyler(this).setUpToolbar(getString(StringIds.open_source_licenses));
    }

    @Override
    public void onDestroy()
    {
        if (networkDialog != null)
        {
            networkDialog.dismiss();
            networkDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so the dialog reappears if the connection drops while the page
        // is open.
        if (hasFocus && !isNetworkConnected())
        {
            showOfflineDialog();
        }
    }

    public final NetworkStatus getNetworkStatus()
    {
        if (networkStatus == null)
        {
            networkStatus = new NetworkStatus(this);
        }
        return networkStatus;
    }

    public final boolean isNetworkConnected()
    {
        return getNetworkStatus().isNetworkConnected();
    }

    public final void showOfflineDialog()
    {
        if (networkDialog == null)
        {
            networkDialog = new NoNetworkDialog(this);
        }
        networkDialog.show();
    }

    /**
     * Visible only so tests can read or override the address; otherwise treated as private.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public String getLicenseUrl()
    {
        return "https://downloads.example/open_source_license_3.3.9_for_Android_GA.txt";
    }
}
