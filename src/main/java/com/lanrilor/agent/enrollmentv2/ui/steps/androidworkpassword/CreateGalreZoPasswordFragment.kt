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
open class CreateGalreZoPasswordFragment : BaseHubFragment() {

    /**
     * Set in onActivityCreated. Anything touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var galreZoPasswordViewModel: CreateGalreZoPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.create_android_work_password_hub, container, false)

    /**
     * The screen's view model; a screen built on this one (the migration's password screen) hands
     * in its own.
     */
    open fun supplyViewModel(): CreateGalreZoPasswordViewModel =
        ViewModelProviders.of(this, getViewModelFactory()).get(CreateGalreZoPasswordViewModel::class.java)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        // Obtained before the click listener and observers below, which all use it.
        galreZoPasswordViewModel = supplyViewModel()

        findView<HubLoadingButton>(R.id.enrollment_create_account).setOnClickListener {
            // Every tap sends the fields' current text, so the same button serves the first try
            // and any retry.
            retryPasswordCreation()
        }
        galreZoPasswordViewModel.emailAddress.observe(this, Observer { email ->
            findView<TextView>(R.id.google_email_id).text = email ?: ""
        })
        galreZoPasswordViewModel.passwordError.observe(this, Observer { error ->
            error?.let { findView<HubPasswordInputField>(R.id.enrollment_retype_password_edit_text_hub).setError(it) }
        })
        galreZoPasswordViewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        galreZoPasswordViewModel.errorData.observe(this, Observer { error ->
            error?.let { showError(it) }
        })
    }

    /**
     * Shows the console's or the checks' error on the screen.
     */
    open fun showError(error: String) {
        displayError(error)
    }

    /**
     * Sends the two typed passwords (again) to the view model, with input held until it answers.
     */
    fun retryPasswordCreation() {
        // Input is held before sending, so a second tap cannot send again while the first is
        // pending.
        enableUserInput(false)
        galreZoPasswordViewModel.process(
            findView<HubPasswordInputField>(R.id.enrollment_create_password_edit_text_hub).text.toString(),
            findView<HubPasswordInputField>(R.id.enrollment_retype_password_edit_text_hub).text.toString()
        )
    }

    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.enrollment_create_account)
        // The button's loading spinner shows exactly while input is off.
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        findView<HubPasswordInputField>(R.id.enrollment_create_password_edit_text_hub).isEnabled = enable
        findView<HubPasswordInputField>(R.id.enrollment_retype_password_edit_text_hub).isEnabled = enable
    }
}
