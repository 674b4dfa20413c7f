package com.lanrilor.agent.enrollmentv2.ui.steps.validatedevicedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.enroll.validatedevice.ValidateDeviceDetailsViewModel
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubLoadingButton

/**
 * The device details step: who owns the device (employee, or one of the corporate ownerships the
 * console lists) and its asset number, as far as the console asks for them.
 */
class ValidateDeviceDetailsFragment : BaseHubFragment() {

    private lateinit var viewModel: ValidateDeviceDetailsViewModel
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.awenroll_validate_device_details_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(ValidateDeviceDetailsViewModel::class.java)

        // Starts empty and is filled from spinnerCorporateOwnershipData.
        adapter = ArrayAdapter(requireContext(), R.layout.awenroll_deviceownership_spinner_item_hub)
        val spinner = findView<Spinner>(R.id.spinner_corporate_ownership)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Both the position and the label are passed on.
                viewModel.setSelection(position)
                adapter.getItem(position)?.let { viewModel.corporateOwnershipSpinnerSelected(it) }
            }

            // Nothing to report when the list is emptied.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        findView<RadioGroup>(R.id.radio_group_ownership).setOnCheckedChangeListener { _, checkedId ->
            val corporate = checkedId == R.id.radio_corporate_owned
            findView<TextView>(R.id.txt_detail_title).visibility = if (corporate) View.VISIBLE else View.GONE
            spinner.visibility = if (corporate) View.VISIBLE else View.GONE
            // Checking corporate sends the current list item again, because the spinner does not
            // report a selection that has not changed.
            if (checkedId == R.id.radio_employee_owned) {
                viewModel.employeeOwnedRadioBtnChecked()
            } else if (corporate) {
                (spinner.selectedItem as String?)?.let { viewModel.corporateOwnershipSpinnerSelected(it) }
            }
        }
        findView<HubLoadingButton>(R.id.btn_next).setOnClickListener {
            enableUserInput(false)
            // A missing ownership type goes out as 0 and a missing local label as "".
            viewModel.process(
                viewModel.ownershipTypeToServerLiveData.value ?: 0,
                viewModel.ownershipTypeToLocal.value ?: "",
                findView<EditText>(R.id.edittext_asset_number).text.toString()
            )
        }

        observeVisibility(viewModel.groupDeviceOwnershipVisibility, R.id.group_device_ownership)
        observeVisibility(viewModel.employeeOwnedRadioBtnVisibility, R.id.radio_employee_owned)
        observeVisibility(viewModel.corporateOwnedRadioBtnVisibility, R.id.radio_corporate_owned)
        observeVisibility(viewModel.txtAssetDescriptionVisibility, R.id.txt_asset_description)
        observeVisibility(viewModel.groupAssetNumberVisibility, R.id.group_asset_number)
        observeVisibility(viewModel.viewPaddingVisibility, R.id.view_padding)
        viewModel.employeeOwnedRadioBtnCheckedState.observe(this, Observer { checked ->
            if (checked == true) findView<RadioButton>(R.id.radio_employee_owned).isChecked = true
        })
        viewModel.corporateOwnedRadioBtnCheckedState.observe(this, Observer { checked ->
            if (checked == true) findView<RadioButton>(R.id.radio_corporate_owned).isChecked = true
        })
        viewModel.spinnerCorporateOwnershipData.observe(this, Observer { ownerships ->
            adapter.clear()
            ownerships?.let { adapter.addAll(it) }
        })
        viewModel.spinnerValueLiveData.observe(this, Observer { value ->
            val position = if (value == null) -1 else adapter.getPosition(value)
            if (position >= 0) spinner.setSelection(position)
        })
        viewModel.error.observe(this, Observer { error ->
            error?.let {
                // The button was turned off on click, so an error turns it back on before showing
                // the message.
                enableUserInput(true)
                displayError(it)
            }
        })
    }

    /**
     * Null values are ignored and leave the view as it is.
     */
    private fun observeVisibility(data: androidx.lifecycle.LiveData<Boolean>, viewId: Int) {
        data.observe(this, Observer { visible ->
            visible?.let { findView<View>(viewId).visibility = if (it) View.VISIBLE else View.GONE }
        })
    }

    override fun enableUserInput(enable: Boolean) {
        val button = findView<HubLoadingButton>(R.id.btn_next)
        if (enable) button.hideLoading() else button.showLoading()
        button.isEnabled = enable
    }
}
