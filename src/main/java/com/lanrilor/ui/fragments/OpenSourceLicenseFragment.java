/*
 * Shows open source license text in a WebView, either from a URL or from a text file in the app's
 * assets wrapped in simple HTML. onCreateView inflates the layout, keeps the WebView and copies
 * the URL and file name from the fragment arguments. onActivityCreated runs after that and calls
 * loadContent, which uses the URL when one is set and otherwise reads the asset. The preference
 * hierarchy is left empty, so only the custom layout is shown.
 */
package com.lanrilor.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceFragmentCompat;

import app.util2.Logger2;
import app.res.strings.LayoutIds;
import app.init.ViewIds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenSourceLicenseFragment extends PreferenceFragmentCompat {

    public String fileName;
    public String url;
    public WebView webView;

    /**
     * The pre-line style keeps the text file's line breaks while collapsing runs of spaces.
     * Content is inserted without escaping, so any angle brackets in it are parsed as markup.
     */
    public final String wrapInHtml(String content) {
        return "<html><head>" +
                "<style> body { font-family: sans-serif; }" +
                "</style></head>" +
                "<body><p style=\"white-space: pre-line;text-align: justify\">" + content + "</p></body></html>";
    }

    /**
     * With null arguments both fields stay null, so loadContent falls through to the default asset
     * name.
     */
    public final void readArguments(Bundle args) {
        if (args != null) {
            url = args.getString("open_source_url");
            fileName = args.getString("open_source_file_name");
        } else {
            Logger2.info("provide argument is null. Will use default file name to show licences");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewOfCustomView = inflater.inflate(LayoutIds.awsdk_fragment_open_source_license, container, false);
        webView = viewOfCustomView.findViewById(ViewIds.awsdk_web_view_open_source_text);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // Links followed inside the page load in this same WebView rather than being
                // handed to another app.
                wv.loadUrl(url);
                return true;
            }
        });

        readArguments(getArguments());
        return viewOfCustomView;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadContent();
    }

    /**
     * Needs webView from onCreateView. For example, with no "open_source_url" argument and no file
     * name, it loads open_source_licenses.txt from assets.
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

    public final boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * An empty or null name is replaced in the field itself, so later calls return the same
     * default. Whitespace is trimmed only from the returned value, not from the stored field.
     */
    public final String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            Logger2.info("File name is not provided, using default file name");
            fileName = "open_source_licenses.txt";
        }
        return fileName.trim();
    }

    /**
     * Copies the asset one byte at a time, then decodes it with the platform default charset. On
     * an IOException the empty string comes back unwrapped, so the WebView shows a blank page.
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


    public final void loadUrl() {
        webView.loadUrl(url.trim());
    }
}
