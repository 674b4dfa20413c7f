/*
 * Loads a privacy policy page into a WebView. onCreateView stores the URL from the SDK's default
 * shared preferences in url, and onActivityCreated loads it after trimming. That order means url
 * is set before loadUrl reads it. onResume sets the action bar title only in single-pane mode.
 */
package com.lanrilor.ui.fragments.legal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.login.SDKBasePreferenceActivity;

import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.sdk.context.SdkContextHolder;

/**
 * A preference fragment that contains a {@link android.webkit.WebView} to show the privacy policy to the users.
 * The URL is read from the SDK's shared preferences and loaded into the WebView.
 */
public class PrivacyPolicyFragment extends PreferenceFragment {

    public String url;
    public WebView webView;

    public final String getPolicyUrl() {
        SharedPreferences preferences = SdkContextHolder.getContext().getDefaultPreferences();
        // An unset preference yields the empty string; no default URL is substituted.
        String privacy_policy_url = preferences.getString("privacy_policy_url", "");
        return privacy_policy_url;
    }

    public final void loadUrl() {
        webView.loadUrl(url.trim());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewOfCustomView = inflater.inflate(LayoutIds.awsdk_fragment_privacy_policy, container, false);
        webView = viewOfCustomView.findViewById(ViewIds.privacy_policy_webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // Links followed inside the policy page load in this same WebView rather than
                // another app.
                wv.loadUrl(url);
                return true;
            }
        });

        url = getPolicyUrl();
        return viewOfCustomView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In multi-pane mode the title is left unchanged. The casts require a host that is both a
        // PreferenceActivity and an SDKBasePreferenceActivity.
        if (!((PreferenceActivity) getActivity()).onIsMultiPane()) {
            ActionBar actionBar = ((SDKBasePreferenceActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(ResourceIds.awsdk_title_fragment_privacy_policy);
        }
    }
}
