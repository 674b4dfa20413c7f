package com.lanrilor.agent.enrollmentv2.ui.steps.eula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.enrollment.eula.EulaAcceptanceViewModel
import app.res.R
import app.res.strings.StringResources
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment

/**
 * The terms of use step: the console's EULA text, accepted (the step goes on) or declined (the
 * enrollment ends).
 */
class EulaAcceptanceFragment : BaseHubFragment() {

    private lateinit var viewModel: EulaAcceptanceViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_validate_eula, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(EulaAcceptanceViewModel::class.java)

        // Accepting does not hold input here. The view model's userInputAllowed does that.
        findView<Button>(R.id.eula_accept_button).setOnClickListener { viewModel.processAcceptance() }
        findView<Button>(R.id.eula_decline_button).setOnClickListener {
            // Declining leaves at once without asking. The text is passed as the exit reason, and
            // the hub logs it.
            onboardingActivity?.exitEnrollment(getString(StringResources.auto_decline_eula))
        }
        viewModel.eulaContent.observe(this, Observer { content ->
            findView<TextView>(R.id.eula_content).text = content ?: ""
        })
        // A null value changes nothing. True or false toggles both buttons.
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.error.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    override fun enableUserInput(enable: Boolean) {
        // Both choices are held together, so neither can be tapped while acceptance is pending.
        findView<Button>(R.id.eula_accept_button).isEnabled = enable
        findView<Button>(R.id.eula_decline_button).isEnabled = enable
    }
}
