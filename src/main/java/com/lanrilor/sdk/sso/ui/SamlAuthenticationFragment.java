package com.lanrilor.sdk.sso.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.activity.Credentials;
import app.config.ConfigurationManager;
import app.res.strings.LayoutIds;
import app.init.ViewIds;
import app.sso.viewmodel.SamlTokenLoader;
import app.util2.Logger2;

/**
 * The SSO SAML sign-in that SAMLActivity hosts: the identity provider's page ("saml_url" of the
 * arguments, which SSOSamlValidationFragment put there) runs in a web view until it redirects to
 * the token URL that LoginTypeCheckMessage asked for; that token is exchanged for the HMAC token
 * (SamlTokenLoader), and the loader's bundle goes back to SSOSamlValidationFragment as the
 * activity's result under "saml_result_bundle_key".
 */
public class SamlAuthenticationFragment extends Fragment {

    public WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.saml_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(ViewIds.saml_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The same prefix as the RedirectUrl header of LoginTypeCheckMessage.
                if (url.startsWith("example://enroll?")) {
                    // A redirect without a token parameter passes null, which goes into the
                    // credentials as a null char array.
                    exchangeToken(Uri.parse(url).getQueryParameter("token"));
                    // Consumed, so the web view never tries to load the custom-scheme URL itself.
                    return true;
                }
                // Any other URL, including the identity provider's own redirects, loads in the web
                // view.
                return false;
            }
        });
        Bundle args = getArguments();
        String url = args != null ? args.getString("saml_url") : null;
        // Without saml_url nothing loads, and the fragment stays on an empty page.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public final void exchangeToken(String token) {
        Logger2.debug("SamlAuthenticationFragment", "token received, exchanging it for the HMAC token");
        // The user name is empty; only the token is sent, as a char array.
        Credentials credentials = new Credentials("", token == null ? null : token.toCharArray());
        new SamlTokenLoader(getContext(), credentials, ConfigurationManager.getInstance()).load(this::finishWith);
    }

    /**
     * A bundle without "hmacToken" tells SSOSamlValidationFragment that the sign-in failed.
     */
    public final void finishWith(Bundle result) {
        Activity activity = getActivity();
        // If the user left before the loader finished, the result is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("saml_result_bundle_key", result);
        // RESULT_OK is set for failures too; only the bundle's content tells them apart.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
