package com.lanrilor.agent.enrollmentv2.ui.steps.createnewuser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.agent.enrollment.ui.screens.createnewuser.CreateNewUserViewModel
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import com.lanrilor.ui.widget.HubPasswordInputField

/**
 * The staging step that creates the enrollment user in the console: the name (which can be
 * checked against the directory first), its security type, the password (or a generated one),
 * the email account and address, and how the user is told of the enrollment.
 */
class CreateNewUserFragment : BaseHubFragment() {

    private lateinit var viewModel: CreateNewUserViewModel
    private lateinit var securityTypes: ArrayAdapter<String>
    private lateinit var messageTypes: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_create_new_enrollment_user, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(CreateNewUserViewModel::class.java)

        // The adapters are attached before the list observers below, which fill them.
        securityTypes = spinnerAdapter(R.id.enroll_new_user_securitytype_spinner)
        messageTypes = spinnerAdapter(R.id.enroll_new_user_messagetype_spinner)
        findView<HubLoadingButton>(R.id.enroll_new_user_check_user_button).setOnClickListener {
            val userName = text(R.id.enroll_new_user_username_edit_field)
            // A blank name sends no check and leaves input as it is.
            if (userName.isNotBlank()) {
                enableUserInput(false)
                viewModel.checkUserExistence(userName)
            }
        }
        // With a generated password, both password fields are disabled. Their text is still sent
        // with the request.
        findView<CheckBox>(R.id.enroll_auto_gen_pwd_checkbox).setOnCheckedChangeListener { _, generated ->
            findView<HubPasswordInputField>(R.id.enroll_new_user_pwd_edit_field).isEnabled = !generated
            findView<HubPasswordInputField>(R.id.enroll_new_user_conf_pwd_edit_field).isEnabled = !generated
        }
        findView<HubLoadingButton>(R.id.enroll_new_user_submit_button).setOnClickListener {
            enableUserInput(false)
            // Arguments in this order: user name, generated flag, password, confirmation, email
            // address, email account, security type, message type.
            viewModel.process(
                text(R.id.enroll_new_user_username_edit_field),
                findView<CheckBox>(R.id.enroll_auto_gen_pwd_checkbox).isChecked,
                findView<HubPasswordInputField>(R.id.enroll_new_user_pwd_edit_field).text.toString(),
                findView<HubPasswordInputField>(R.id.enroll_new_user_conf_pwd_edit_field).text.toString(),
                text(R.id.enroll_new_user_email_address_edit_field),
                text(R.id.enroll_new_user_account_edit_field),
                findView<Spinner>(R.id.enroll_new_user_securitytype_spinner).selectedItem as String? ?: "",
                findView<Spinner>(R.id.enroll_new_user_messagetype_spinner).selectedItem as String? ?: ""
            )
        }
        viewModel.securityTypeList.observe(this, Observer { types ->
            securityTypes.clear()
            types?.let { securityTypes.addAll(it) }
        })
        viewModel.messageTypeList.observe(this, Observer { types ->
            messageTypes.clear()
            types?.let { messageTypes.addAll(it) }
        })
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.errorData.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    private fun text(id: Int): String = findView<HubInputField>(id).text.toString()

    private fun spinnerAdapter(spinnerId: Int): ArrayAdapter<String> {
        // The platform's plain spinner layouts, one for the closed spinner and one for its
        // drop-down rows.
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findView<Spinner>(spinnerId).adapter = adapter
        return adapter
    }

    override fun enableUserInput(enable: Boolean) {
        // Only the two buttons are held. The fields stay editable while a request is pending.
        for (buttonId in intArrayOf(R.id.enroll_new_user_check_user_button, R.id.enroll_new_user_submit_button)) {
            val button = findView<HubLoadingButton>(buttonId)
            if (enable) button.hideLoading() else button.showLoading()
            button.isEnabled = enable
        }
    }
}
