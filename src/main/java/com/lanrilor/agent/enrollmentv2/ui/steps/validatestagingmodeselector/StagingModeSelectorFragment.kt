package com.lanrilor.agent.enrollmentv2.ui.steps.validatestagingmodeselector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubLoadingButton
import enrollment.stagingmode.StagingModeSelectorViewModel

/**
 * The staging step that asks how the device is staged (for a single known user, for a user that
 * signs in later, ...): the console's modes in a list, and the button that sends the one chosen.
 */
class StagingModeSelectorFragment : BaseHubFragment() {

    private lateinit var viewModel: StagingModeSelectorViewModel
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_enrollment_staging_mode_selector, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(StagingModeSelectorViewModel::class.java)

        // Plain platform layouts for the closed spinner and its drop-down.
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findView<Spinner>(R.id.enrollment_staging_mode_selection_spinner).adapter = adapter
        findView<HubLoadingButton>(R.id.enrollment_submit_staging_mode_button).setOnClickListener {
            // Null when the list is empty. Nothing is sent then and input stays on.
            val mode = findView<Spinner>(R.id.enrollment_staging_mode_selection_spinner).selectedItem as String?
            if (mode != null) {
                enableUserInput(false)
                viewModel.process(mode)
            }
        }
        viewModel.stageList.observe(this, Observer { modes ->
            adapter.clear()
            modes?.let { adapter.addAll(it) }
        })
        viewModel.userInputAllowed.observe(this, Observer { allowed ->
            allowed?.let { enableUserInput(it) }
        })
        viewModel.errorData.observe(this, Observer { error ->
            error?.let { displayError(it) }
        })
    }

    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.enrollment_submit_staging_mode_button)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
        // The spinner is turned off too, so the choice cannot change while the request runs.
        findView<Spinner>(R.id.enrollment_staging_mode_selection_spinner).isEnabled = enable
    }
}
