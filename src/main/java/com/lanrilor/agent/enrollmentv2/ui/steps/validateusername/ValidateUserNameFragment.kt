package com.lanrilor.agent.enrollmentv2.ui.steps.validateusername

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import app.enrollment.ui.steps.validateusername.ValidateUserViewModel

/**
 * The staging step that asks for the name of the user the device is staged for: the name, and the button (or the keyboard's go) that sends it.
 */
class ValidateUserNameFragment : BaseHubFragment() {

    private lateinit var viewModel: ValidateUserViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_validate_username_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ValidateUserViewModel::class.java)

        val input = findView<HubInputField>(R.id.validate_username_input_field)
        input.setImeOptions(EditorInfo.IME_ACTION_GO)
        // Only the keyboard's go submits, and only that action is reported as handled.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) submit()
            actionId == EditorInfo.IME_ACTION_GO
        }
        findView<HubLoadingButton>(R.id.validate_username_next_button).setOnClickListener { submit() }
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.errorData.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    private fun submit() {
        // Trimmed before use: " jdoe " is sent as "jdoe". A name that is empty after trimming
        // sends nothing and leaves input on.
        val name = findView<HubInputField>(R.id.validate_username_input_field).text.toString().trim()
        if (name.isEmpty()) {
            return
        }
        enableUserInput(false)
        viewModel.process(name)
    }

    /**
     * The field is turned off too, so the name cannot change while the request runs.
     */
    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.validate_username_next_button)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        findView<HubInputField>(R.id.validate_username_input_field).isEnabled = enable
    }
}
