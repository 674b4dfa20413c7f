package com.lanrilor.agent.enrollmentv2.ui.steps.saml

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import enrollment.saml.SamlAuthViewModel

/**
 * The SAML sign-in step: the identity provider's page in a web view; the view model's client
 * watches for the console's redirect that ends the sign-in.
 */
class SamlAuthFragment : BaseHubFragment() {

    private lateinit var viewModel: SamlAuthViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.saml_webview_layout, container, false)

    /**
     * Silences lint for turning on JavaScript in the web view below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(SamlAuthViewModel::class.java)

        val webView = findView<WebView>(R.id.saml_webview)
        webView.settings.javaScriptEnabled = true
        // The client is set before any URL is loaded, so the first page's navigation already goes
        // through it.
        webView.webViewClient = viewModel.webViewClient
        viewModel.samlUrl.observe(this, Observer { url ->
            url?.let { webView.loadUrl(it) }
        })
        // The value is used directly as a View visibility constant (VISIBLE, GONE, ...).
        viewModel.progressBarVisibility.observe(this, Observer { visibility ->
            visibility?.let { findView<View>(R.id.progress_layout_hub).visibility = it }
        })
        viewModel.error.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }
}
