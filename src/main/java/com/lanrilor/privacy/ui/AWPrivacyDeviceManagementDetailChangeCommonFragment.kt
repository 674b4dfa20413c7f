/*
 * Shows one change category's added and removed items in two stacked lists. onViewCreated reads a
 * ChangeSet.Delta and a change-type name from the arguments. For each side that is present and not
 * empty, it sets a heading from DmChangeType and fills a non-scrolling RecyclerView with models
 * from buildItemViewModels. The host activity must be an AppCompatActivity, because both the model
 * builder and the adapter cast it.
 */
package com.lanrilor.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.privacy.R
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.lanrilor.privacy.changeNotification.MainItem
import app.privacy.changes.PrivacyViewModel
import privacy.ui.adapters.DeviceManagementChangeAdapter

internal class AWPrivacyDeviceManagementDetailChangeCommonFragment : Fragment() {

    /**
     * Maps each item through makeViewModel with the host activity. A detached fragment or an
     * activity of another type makes the cast throw.
     */
    fun buildItemViewModels(items: List<MainItem>): List<PrivacyViewModel> =
        items.map { it.makeViewModel(activity as AppCompatActivity) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dm_changes_common_view, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when there are no arguments or no parcelable under the key. The takeIf only checks
        // again a key that was already read.
        val deltaDM =
            arguments?.let { arguments ->
                arguments.getParcelable<ChangeSet.Delta>("DM_CHANGE_DELTA")?.takeIf {
                    arguments.containsKey("DM_CHANGE_DELTA")
                }
            }

        // The string must be the name of a DmChangeType constant, because valueOf below throws
        // IllegalArgumentException for any other value.
        val dmChangeType = arguments?.let { arguments ->
            arguments.getString("DM_CHANGE_TYPE")?.takeIf {
                arguments.containsKey(
                    "DM_CHANGE_TYPE"
                )
            }
        }

        // A null delta or an empty added list leaves the first heading and list untouched.
        deltaDM?.added?.let{
            if (it.isNotEmpty()) {
                val addedtext = view.findViewById<TextView>(R.id.dm_collected_added_text_1)
                // With no change type the text is set to null, so the heading is shown empty.
                addedtext.text =
                    dmChangeType
                        ?.let { DmChangeType.valueOf(it).getLocalizedStringForChangeType(requireContext()).collectedText }
                addedtext.visibility = View.VISIBLE
                val recyclerView =
                    view.findViewById<RecyclerView>(R.id.gdpr_privacy_dm_change_list_1)
                recyclerView.visibility = View.VISIBLE
                // Vertical scrolling is turned off, so this list cannot be scrolled on its own.
                recyclerView.layoutManager =
                    object : LinearLayoutManager(activity) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                val model = buildItemViewModels(it)
                recyclerView.adapter =
                    DeviceManagementChangeAdapter(
                        activity as AppCompatActivity, model
                    )
            }
        }

        // Same steps as the added side, using the removed text, the second heading and the second
        // list.
        deltaDM?.removed?.let {
            if (it.isNotEmpty()) {
                val removedText = view.findViewById<TextView>(R.id.dm_notCollected_removed_text_2)
                removedText.text =
                    dmChangeType
                        ?.let { DmChangeType.valueOf(it).getLocalizedStringForChangeType(requireContext()).removedText }

                removedText.visibility = View.VISIBLE
                val recyclerView =
                    view.findViewById<RecyclerView>(R.id.gdpr_privacy_dm_change_list_2)
                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutManager =
                    object : LinearLayoutManager(activity) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                val model = buildItemViewModels(it)
                recyclerView.adapter =
                    DeviceManagementChangeAdapter(
                        activity as AppCompatActivity, model
                    )
            }
        }
    }
}
