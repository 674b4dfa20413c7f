package com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword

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
import com.lanrilor.ui.widget.HubPasswordInputField
import enrollment.ui.step.galrezo.CreateGalreZoPasswordViewModel

/**
 * The password of the user's new managed work account, typed twice; the view model checks the
 * two and the rules before it is sent.
 */
class CreateGalreZoPasswordFragment : BaseHubFragment() {

    private lateinit var viewModel: CreateGalreZoPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.create_android_work_password_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(CreateGalreZoPasswordViewModel::class.java)

        findView<HubLoadingButton>(R.id.enrollment_create_account).setOnClickListener {
            enableUserInput(false)
            viewModel.process(
                findView<HubPasswordInputField>(R.id.enrollment_create_password_edit_text_hub).text.toString(),
                findView<HubPasswordInputField>(R.id.enrollment_retype_password_edit_text_hub).text.toString()
            )
        }
        viewModel.emailAddress.observe(this, Observer { email ->
            findView<TextView>(R.id.google_email_id).text = email ?: ""
        })
        viewModel.passwordError.observe(this, Observer { error ->
            error?.let { findView<HubPasswordInputField>(R.id.enrollment_retype_password_edit_text_hub).setError(it) }
        })
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.errorData.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.enrollment_create_account)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        findView<HubPasswordInputField>(R.id.enrollment_create_password_edit_text_hub).isEnabled = enable
        findView<HubPasswordInputField>(R.id.enrollment_retype_password_edit_text_hub).isEnabled = enable
    }
}
