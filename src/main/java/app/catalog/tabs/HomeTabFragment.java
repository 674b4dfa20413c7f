/*
 * Shows a configured home page in a web tab, keeping that exact address in the web view and
 * sending every other link to the device's browser. onViewCreated reads the home address from
 * navigation preferences and loads it; reloads and missing-catalog requests both load it again. An
 * address that java.net.URL rejects shows a short error page instead.
 */
package app.catalog.tabs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

import app.greenbox.storage.NativeNavigationPreferences;
import app.sdkinfo.WsLog;
import app.res.strings.LayoutIds;
import app.resources.StringIds;

public class HomeTabFragment extends WebTabFragment {

    private static final String TAG = HomeTabFragment.class.getName();

    /**
     * Set in onViewCreated from navigation preferences; shouldOverrideUrl compares links against
     * it.
     */
    private String homeUrl;

    @Override
    public void loadCatalogUrl(String url) {
        loadUrl(url, WebSettings.LOAD_DEFAULT);
    }

    @Override
    public String getTabUrlSuffix() {
        return "";
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        if(url != null) {
            if (homeUrl.equals(url)) {
                // keep home content in the webview
                return false;
            } else {
                // otherwise open in device browser
                openInBrowser(url);
            }
        }
        // Returns true both for links opened externally and for a null URL, which opens nothing.
        return true;
    }

    public void openInBrowser(String url) {
        try  {
            WsLog.logVerbose(TAG, "Loading Url in browser: " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        }catch (ActivityNotFoundException e){
            WsLog.logWarning(TAG, "Browser not installed", e);
            Toast.makeText(getActivity(), StringIds.no_web_browser, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean shouldInterceptUrls() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.tab_fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homeUrl = new NativeNavigationPreferences(getActivity()).getHomeTabUrl();
        onCatalogUrlMissing();
    }

    @Override
    public void reloadPage() {
        loadHomeUrl();
    }

    @Override
    public void onCatalogUrlMissing() {
        loadHomeUrl();
    }

    private void loadHomeUrl() {
        try {
            // Parsing with java.net.URL rejects malformed addresses before they reach the web
            // view; the normalized external form is what gets loaded.
            loadCatalogUrl(new URL(homeUrl).toExternalForm());
        } catch (MalformedURLException e) {
            String errorHtml = "<html><body>Invalid web address. Please contact your IT admin to resolve this.</body></html>";
            // Loads the inline error page with a null encoding.
            webView.loadData(errorHtml, "text/html", null);
            WsLog.logVerbose(TAG, "Invalid url for home tab: " + homeUrl, e);
        }
    }
}
