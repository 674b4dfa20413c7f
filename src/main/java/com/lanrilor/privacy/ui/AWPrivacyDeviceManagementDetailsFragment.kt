/*
 * Shows the detail list for one device management item type, named by a string argument that must
 * match an AWPrivacyData.DeviceManagementItemType constant. It binds to a
 * DeviceManagementDetailsViewModel scoped to the hosting AWPrivacyMainActivity, so the view model
 * outlives this fragment. The view model's item type is set before data is requested. The observer
 * switches between a progress bar and the filled list.
 */
package com.lanrilor.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.privacy.R
import app.privacy.ResourceIds
import privacy.ui.adapters.DeviceManagementChangeAdapter

class AWPrivacyDeviceManagementDetailsFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; every findViewById here goes through it, so no helper
     * may run before inflation.
     */
    private lateinit var mView: View

    /**
     * Order matters: set the item type, subscribe, attach the observer, and request the data last.
     */
    private fun getDataCollectionDetails() {

        //get the item type to be shown for data collection details
        val item_type = arguments?.getString("DEVICE_MANAGEMENT_ITEM_TYPE")
                ?: ""
        // Scoped to the activity rather than the fragment, so the view model instance is shared
        // across that activity; the cast requires AWPrivacyMainActivity as host.
        val complianceViewModel = ViewModelProviders.of(activity as AWPrivacyMainActivity).get(
                DeviceManagementDetailsViewModel::class.java)
        val progressBar = mView.findViewById<ProgressBar>(R.id.dmDataFetchProgressBar)
        val scrollView = mView.findViewById<ScrollView>(R.id.gdpr_data_collection_scroll_view)
        // set the item type to get the data
        complianceViewModel.dmItemType.value = AWPrivacyData.DeviceManagementItemType.valueOf(item_type)
        complianceViewModel.subscribeToDmWebClipFetch()
        // Bind Observer to perform any action.
        complianceViewModel.getDeviceManagementDetails().observe(viewLifecycleOwner, Observer {
            list ->
            if (list.isNotEmpty()) {
                // populate the recycler view
                progressBar.visibility = View.GONE
                scrollView.visibility = View.VISIBLE
                val recyclerview = mView.findViewById<RecyclerView>(R.id.gdpr_data_collection_list)
                // Vertical scrolling is turned off, so scrolling is left to the enclosing
                // ScrollView.
                recyclerview.layoutManager = object : LinearLayoutManager(activity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                // Each non-empty emission builds a new adapter that replaces the previous one.
                recyclerview.adapter = DeviceManagementChangeAdapter(activity as AppCompatActivity, list)
            } else {
                // show spinner
                progressBar.visibility = View.VISIBLE
                scrollView.visibility = View.GONE
            }
            })
        // request the data for the selected item type
        complianceViewModel.createDeviceManagementDetails()
    }

    private fun initializeUI() {

        getDataCollectionDetails()

        //toolbar setup
        val toolbar = mView.findViewById<Toolbar>(R.id.gdpr_privacy_toolbar)
        // Without a title argument the gdpr_mdm_data string is used.
        val toolbarTitleStr = arguments?.getString("DEVICE_MANAGEMENT_DETAILS_TITLE")
                ?: getString(ResourceIds.gdpr_mdm_data)
        toolbar.title = toolbarTitleStr
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mView = inflater.inflate(R.layout.gdpr_data_collection_fragment, container, false)

        initializeUI()

        setHasOptionsMenu(true)

        return mView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow is routed to the activity's back handling.
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
