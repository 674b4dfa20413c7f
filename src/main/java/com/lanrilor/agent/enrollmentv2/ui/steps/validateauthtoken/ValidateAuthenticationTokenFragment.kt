package com.lanrilor.agent.enrollmentv2.ui.steps.validateauthtoken

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import enrollment.validateauthtoken.ValidateAuthenticationTokenViewModel

/**
 * The authentication token step: the token the user received (email, SMS or QR code), and the
 * captcha when the console asks for one.
 */
class ValidateAuthenticationTokenFragment : BaseHubFragment() {

    private lateinit var viewModel: ValidateAuthenticationTokenViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_validate_authentication_token_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ValidateAuthenticationTokenViewModel::class.java)

        findView<HubLoadingButton>(R.id.enrollment_submit_auth_token_button).setOnClickListener { submit() }
        // A token the view model already holds fills the field. Null leaves the field as it is.
        viewModel.authTokenData.observe(this, Observer { token ->
            token?.let { findView<HubInputField>(R.id.enrollment_auth_token_edit_text).setText(it) }
        })
        viewModel.captchaBitmap.observe(this, Observer { bitmap ->
            val captchaLayout = findView<View>(R.id.awenroll_captcha_layout)
            // A null bitmap hides the whole captcha section.
            if (bitmap != null) {
                findView<ImageView>(R.id.captcha_image).setImageBitmap(bitmap)
                captchaLayout.visibility = View.VISIBLE
            } else {
                captchaLayout.visibility = View.GONE
            }
        })
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.errorListener.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    private fun submit() {
        val token = findView<HubInputField>(R.id.enrollment_auth_token_edit_text).text.toString()
        // An empty or whitespace-only token sends nothing and leaves input on. The token is not
        // trimmed: " ab1 " is sent as typed.
        if (token.isBlank()) {
            return
        }
        // Read even when the captcha section is hidden, which then sends an empty captcha.
        val captcha = findView<HubInputField>(R.id.captcha_edit_text).text.toString()
        enableUserInput(false)
        viewModel.validateAuthenticationToken(token, captcha)
    }

    /**
     * The button and both fields are off while the request runs.
     */
    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.enrollment_submit_auth_token_button)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        findView<HubInputField>(R.id.enrollment_auth_token_edit_text).isEnabled = enable
        findView<HubInputField>(R.id.captcha_edit_text).isEnabled = enable
    }
}
