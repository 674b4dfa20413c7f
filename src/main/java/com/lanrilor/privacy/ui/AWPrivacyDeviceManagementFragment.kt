/*
 * Shows the device management menu: a fixed list of three entries, each aimed at the details
 * fragment for one DeviceManagementItemType, above a header text that includes the application
 * name from a config argument. The hosting activity must implement PrivacyListener. onAttach
 * captures it, and PrivacyListAdapter receives it together with the item list. Since onAttach
 * always precedes onCreateView in the fragment lifecycle, the callback is set before initializeUI
 * builds the adapter.
 */
package com.lanrilor.privacy.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.privacy.R
import app.privacy.ResourceIds
import privacy.ui.adapters.PrivacyListAdapter
import privacy.ui.adapters.PrivacyListener
import com.lanrilor.privacy.AWPrivacyConfig

class AWPrivacyDeviceManagementFragment : Fragment() {
    private lateinit var mView: View
    /**
     * Set in onAttach from the host activity and read by initializeUI when the adapter is created.
     */
    private lateinit var fragmentCallback: PrivacyListener

    /**
     * Builds three entries in fixed order: WhatWeCannotSee, WhatWeCollect, HowWeCanProtectYou.
     * Each has a null description and the DEVICE_MANAGEMENT_DETAILS_FRAGMENT type, and the list
     * order is the display order.
     */
    private fun getDeviceManagementItems(): ArrayList<AWPrivacyData> {
        val deviceManagementItemList = arrayListOf<AWPrivacyData>()
        val item1 = AWPrivacyData()
        item1.title = getString(ResourceIds.WhatWeCannotSee)
        item1.description = null
        item1.fragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT
        item1.itemType = AWPrivacyData.DeviceManagementItemType.WhatWeCannotSee
        deviceManagementItemList.add(item1)
        // One bold typeface is shared by all three entries. Setting it after add still takes
        // effect because the list holds references to the same objects.
        val typefaceBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        item1.typeface = typefaceBold

        val item2 = AWPrivacyData()
        item2.title = getString(ResourceIds.WhatWeCollect)
        item2.description = null
        item2.fragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT
        item2.itemType = AWPrivacyData.DeviceManagementItemType.WhatWeCollect
        deviceManagementItemList.add(item2)
        item2.typeface = typefaceBold

        val item3 = AWPrivacyData()
        item3.title = getString(ResourceIds.HowWeCanProtectYou)
        item3.description = null
        item3.fragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT
        item3.itemType = AWPrivacyData.DeviceManagementItemType.HowWeCanProtectYou
        deviceManagementItemList.add(item3)
        item3.typeface = typefaceBold

        return deviceManagementItemList
    }

    private fun initializeUI() {
        val mdmRecyclerView  = mView.findViewById<RecyclerView>(R.id.gdpr_privacy_dm_list)
        // Vertical scrolling is disabled for this short fixed list.
        mdmRecyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mdmRecyclerView.adapter = PrivacyListAdapter(activity,
                getDeviceManagementItems(), fragmentCallback)

        //set the text
        val bodyText = mView.findViewById<TextView>(R.id.gdpr_privacy_dm_text)
        // The config argument is required: if it is missing, the safe call yields null and the
        // cast to the non-null AWPrivacyConfig throws.
        val configData = arguments?.takeIf { it.containsKey("privacyconfigdata") }?.get("privacyconfigdata") as AWPrivacyConfig
        // applicationName fills the format argument of the header string.
        bodyText.text = getString(ResourceIds.gdpr_device_management_header_body, configData.applicationName)


        //set the toolbar
        val toolbar = mView.findViewById<Toolbar>(R.id.gdpr_privacy_toolbar)
        // The title is always the gdpr_mdm_data string; unlike the details screen, no argument
        // overrides it.
        toolbar.title = getString(ResourceIds.gdpr_mdm_data)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setHomeButtonEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting here makes a host that does not implement PrivacyListener fail with
        // ClassCastException at attach time rather than on a later click.
        fragmentCallback = activity as PrivacyListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mView = inflater.inflate(R.layout.gdpr_privacy_device_management_fragment, container, false)

        // initializeUI reads mView, so it must run after inflation.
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
