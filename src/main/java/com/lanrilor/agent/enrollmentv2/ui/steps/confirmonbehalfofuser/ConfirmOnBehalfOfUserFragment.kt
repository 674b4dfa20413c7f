package com.lanrilor.agent.enrollmentv2.ui.steps.confirmonbehalfofuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserViewModel

/**
 * The staging step that confirms the user the device is enrolled for: the user's name, email
 * account and address as the console sent them, which the staging user may correct before
 * continuing.
 */
class ConfirmOnBehalfOfUserFragment : BaseHubFragment() {

    private lateinit var viewModel: ConfirmOnBehalfOfUserViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_confirm_on_behalf_of_user, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ConfirmOnBehalfOfUserViewModel::class.java)

        findView<HubLoadingButton>(R.id.confirm_behalf_of_continue_button).setOnClickListener {
            // Input is held until the view model's userInputAllowed turns it back on.
            enableUserInput(false)
            // Arguments in this order: user name, email account, email address.
            viewModel.process(
                findView<HubInputField>(R.id.confirm_behalf_of_user_edit_field).text.toString(),
                findView<HubInputField>(R.id.confirm_email_account_field).text.toString(),
                findView<HubInputField>(R.id.confirm_email_address_field).text.toString()
            )
        }
        // Each value replaces the three fields, including anything the user has typed since. A
        // null value leaves them.
        viewModel.confirmData.observe(this, Observer { data ->
            data?.let {
                findView<HubInputField>(R.id.confirm_behalf_of_user_edit_field).setText(it.userName)
                findView<HubInputField>(R.id.confirm_email_account_field).setText(it.emailAccount)
                findView<HubInputField>(R.id.confirm_email_address_field).setText(it.emailAddress)
            }
        })
        // A null value changes nothing. True or false toggles the button and all three fields.
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        // The view model's errors are shown under the step. A null error is skipped.
        viewModel.errorData.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.confirm_behalf_of_continue_button)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        findView<HubInputField>(R.id.confirm_behalf_of_user_edit_field).isEnabled = enable
        findView<HubInputField>(R.id.confirm_email_account_field).isEnabled = enable
        findView<HubInputField>(R.id.confirm_email_address_field).isEnabled = enable
    }
}
