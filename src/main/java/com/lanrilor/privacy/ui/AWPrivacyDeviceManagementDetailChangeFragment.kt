/*
 * Shows a ChangeSet as paged device-management changes, one page per non-null delta, with an
 * accept button. onViewCreated first reads the ChangeSet from the arguments. It then keys the
 * deltas by DmChangeType name through getAllDMDeltas and hands them to DeviceChangePagerAdapter.
 * Tabs appear only for two or more pages. Accepting reports consent to the host activity, which
 * must implement AWPrivacyFragmentCallback.
 */
package com.lanrilor.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanrilor.privacy.AWPrivacyConfig
import app.privacy.R
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.google.android.material.tabs.TabLayout
import privacy.ui.adapters.DeviceChangePagerAdapter

/**
 * Argument key under which the ChangeSet must be passed.
 */
internal const val ARG_DEVICE_MANAGEMENT_DETAILSET = "CHANGE_SET"
class AWPrivacyDeviceManagementDetailChangeFragment : Fragment() {
    private lateinit var viewPager: ViewPager
    private lateinit var changeSet: ChangeSet

    private lateinit var fragmentCallback: AWPrivacyFragmentCallback
    /**
     * Needs changeSet assigned first. Each non-null side gets one entry, in webclip, added,
     * removed order, because mutableMapOf keeps insertion order. For example, a set with only
     * added and removed changes gives APP_PERMISSIONS and DATA_COLLECTION, so there are two pages.
     */
    fun getAllDMDeltas(): Map<String, ChangeSet.Delta> {
        val list  = mutableMapOf<String, ChangeSet.Delta>()
        changeSet.webclipChanges?.let { it1 ->
            list.put(DmChangeType.DEVICE_MANAGEMENT.name, it1)
        }
        changeSet.addedChanges?.let { it1 ->
            list.put(DmChangeType.APP_PERMISSIONS.name, it1)
        }
        changeSet.removedChanges?.let { it1 ->
            list.put(DmChangeType.DATA_COLLECTION.name, it1)
        }
        return list
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gdpr_privacy_device_management_changes_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument or key gives null, and the cast to a non-null ChangeSet then throws.
        changeSet = arguments?.takeIf { it.containsKey(ARG_DEVICE_MANAGEMENT_DETAILSET) }
            ?.get(ARG_DEVICE_MANAGEMENT_DETAILSET) as ChangeSet

        val allDMDeltas = getAllDMDeltas()

        // Only the page on screen is moved to the resumed state. The others stop at started.
        val pagerAdapter = DeviceChangePagerAdapter(
            childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            allDMDeltas, requireContext()

        )
        viewPager = view.findViewById(R.id.pager)
        viewPager.adapter = pagerAdapter

        // With zero or one delta the tab layout keeps its layout visibility. With two or more it
        // is shown and follows the pager, and refreshes when the adapter changes.
        if (allDMDeltas.keys.toList().count()>1) {
            val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
            tabLayout.visibility = View.VISIBLE
            tabLayout.setupWithViewPager(
                viewPager,
                true
            )
        }

        // Throws ClassCastException if the activity does not implement the callback.
        fragmentCallback =  activity as AWPrivacyFragmentCallback

        view.findViewById<Button>(R.id.gdpr_accept_button).setOnClickListener(View.OnClickListener {
            // Reports acceptance and passes this fragment's type for both type arguments.
            fragmentCallback.onConsent(
                true,AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT,AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT
            )
        })
        // The config argument is optional. When it is absent, the header below is formatted with a
        // null application name.
        var privacyconfig  = arguments?.takeIf { it.containsKey("privacyconfigdata") }
            ?.let { it.get("privacyconfigdata") as AWPrivacyConfig }
        val dm_text = view.findViewById<TextView>(R.id.gdpr_privacy_dm_text)
        dm_text.text = getString(R.string.gdpr_device_management_header_body, privacyconfig?.applicationName)
    }
}
