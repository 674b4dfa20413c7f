package com.lanrilor.agent.enrollmentv2.ui.steps.welcomemessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubLoadingButton
import app.enrollment.ui.steps.welcomemessage.WelcomeMessageViewModel

/**
 * The console's welcome message, shown before the enrollment goes on: a header, the message, and the button that continues.
 */
class WelcomeMessageFragment : BaseHubFragment() {

    private lateinit var viewModel: WelcomeMessageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_display_welcome_message_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(WelcomeMessageViewModel::class.java)

        findView<HubLoadingButton>(R.id.enrollment_message_button).setOnClickListener {
            // Input is turned off before continuing, so a second tap cannot send it twice. Turning
            // it back on is left to userInputAllowed.
            enableUserInput(false)
            viewModel.onContinueClicked()
        }
        // A null header or message clears the text instead of keeping the previous one.
        viewModel.header.observe(this, Observer { header ->
            findView<TextView>(R.id.enrollment_message_header).text = header ?: ""
        })
        viewModel.message.observe(this, Observer { message ->
            findView<TextView>(R.id.enrollment_message_body).text = message ?: ""
        })
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.error.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.enrollment_message_button)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
    }
}
