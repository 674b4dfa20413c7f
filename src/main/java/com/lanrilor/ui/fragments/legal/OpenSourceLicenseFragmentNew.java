/*
 * Shows license text in a WebView, taking the URL and asset file name from the SDK's default
 * shared preferences rather than from fragment arguments. onCreateView inflates the layout, keeps
 * the WebView and reads both preference values. onActivityCreated then calls loadContent, which
 * loads the URL when it is non-empty and otherwise the asset wrapped in HTML. onResume sets the
 * action bar title only in single-pane mode.
 */
package com.lanrilor.ui.fragments.legal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.login.SDKBasePreferenceActivity;

import app.util2.Logger2;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.sdk.context.SdkContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * the local or online open source license webview screen
 * <p>
 * the webview can show a license file from assets or a url
 */
public class OpenSourceLicenseFragmentNew extends PreferenceFragment {

    public String fileName;
    public String url;
    public WebView webView;

    /**
     * An empty name is replaced in the field itself, so later calls return the same default. Only
     * the returned value is trimmed.
     */
    public final String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            Logger2.info("File name is not provided, using default file name");
            fileName = "open_source_licenses.txt";
        }
        return fileName.trim();
    }

    /**
     * pre-line keeps the file's line breaks; content is inserted without escaping, so angle
     * brackets in it become markup.
     */
    public final String wrapInHtml(String content) {
        return "<html><head>" +
                "<style> body { font-family: sans-serif; }" +
                "</style></head>" +
                "<body><p style=\"white-space: pre-line;text-align: justify\">" + content + "</p></body></html>";
    }

    /**
     * Reads the asset one byte at a time and decodes it with the platform default charset. On an
     * IOException it returns the empty string unwrapped, leaving a blank page.
     */
    public final String readLicenseAsset(String assetFileName) {
        String fileData = "";
        try {
            InputStream is = getActivity().getAssets().open(assetFileName);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i;
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
            is.close();
            fileData = baos.toString();
            fileData = wrapInHtml(fileData);
        } catch (IOException e) {
            Logger2.error("Exception while Fetching OpenSourceLicense String", e.getMessage());
        }
        return fileData;
    }

    public final void loadPreferences() {
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultPreferences();
        // Both values default to the empty string, which hasUrl and getFileName treat as missing.
        // An unset preference therefore leads to the default asset.
        url = preferences.getString("open_source_url", "");
        fileName = preferences.getString("open_source_file_name", "");
    }

    public final boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Needs webView and both fields from onCreateView. For example, with url "" and fileName "",
     * it loads open_source_licenses.txt from assets.
     */
    public final void loadContent() {
        if (hasUrl()) {
            loadUrl();
        } else {
            String fileName = getFileName();
            String openSourceString = readLicenseAsset(fileName);
            webView.loadDataWithBaseURL(null, openSourceString, "text/html", "utf-8", null);
        }
    }

    public final void loadUrl() {
        webView.loadUrl(url.trim());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewOfCustomView = inflater.inflate(LayoutIds.awsdk_fragment_open_source_license_new, container, false);
        webView = viewOfCustomView.findViewById(ViewIds.open_source_license_webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // Links followed inside the page open in this same WebView instead of another app.
                wv.loadUrl(url);
                return true;
            }
        });

        loadPreferences();
        return viewOfCustomView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In multi-pane mode the title is left alone. Both casts require the host to be a
        // PreferenceActivity and an SDKBasePreferenceActivity.
        if (!((PreferenceActivity) getActivity()).onIsMultiPane()) {
            ActionBar actionBar = ((SDKBasePreferenceActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(ResourceIds.awsdk_title_fragment_open_source_license);
        }
    }

}
