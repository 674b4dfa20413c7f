package com.lanrilor.agent.enrollmentv2.ui.steps.validateonbehalfofuser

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
import enrollment.onbehalfof.ValidateOnBehalfOfUserViewModel

/**
 * The staging step that asks for the user the device is enrolled on behalf of: the name, and the button (or the keyboard's go) that sends it.
 */
class ValidateOnBehalfOfUserFragment : BaseHubFragment() {

    private lateinit var viewModel: ValidateOnBehalfOfUserViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_validate_on_behalf_of_user, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ValidateOnBehalfOfUserViewModel::class.java)

        val input = findView<HubInputField>(R.id.enroll_behalf_of_user_edit_field)
        input.setImeOptions(EditorInfo.IME_ACTION_GO)
        // Only the keyboard's go submits, and only that action is reported as handled. Other
        // actions keep their default handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) submit()
            actionId == EditorInfo.IME_ACTION_GO
        }
        findView<HubLoadingButton>(R.id.enroll_behalf_of_continue_button).setOnClickListener { submit() }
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
        val name = findView<HubInputField>(R.id.enroll_behalf_of_user_edit_field).text.toString().trim()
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
        val button = findView<HubLoadingButton>(R.id.enroll_behalf_of_continue_button)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        findView<HubInputField>(R.id.enroll_behalf_of_user_edit_field).isEnabled = enable
    }
}
