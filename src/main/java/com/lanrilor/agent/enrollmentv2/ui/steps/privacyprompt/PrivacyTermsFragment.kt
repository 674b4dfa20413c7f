package com.lanrilor.agent.enrollmentv2.ui.steps.privacyprompt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import enrollment.privacyprompt.PrivacyTermsViewModel

/**
 * The privacy step: its view model opens the privacy notice (or goes on when there is none to
 * show); this screen only shows progress meanwhile.
 */
class PrivacyTermsFragment : BaseHubFragment() {

    private lateinit var viewModel: PrivacyTermsViewModel

    /**
     * Reuses the loading layout. This screen has nothing of its own to show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.loading_progress_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        // The view model is only created here and nothing is observed. The screen only shows
        // progress while the view model works.
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(PrivacyTermsViewModel::class.java)
    }
}
