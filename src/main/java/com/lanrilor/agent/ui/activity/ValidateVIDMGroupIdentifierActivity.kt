/*
 * Lets the user pick one group from a list passed in the "grouplist" intent extra and enrolls with
 * it. onCreate reads the list, sorts it case-insensitively, fills a spinner through an
 * ArrayAdapter and wires the continue button. The spinner listener records the chosen index. A tap
 * disables the controls and hands the chosen string to the enrollment controller along with a weak
 * reference to this activity. onPause re-enables the controls.
 */
package com.lanrilor.agent.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.lanrilor.afw.lib.AfwApp
import app.enrollment.callback.EnrollmentController
import com.lanrilor.agent.ui.BaseActivity
import app.util2.Logger2
import app.res.R
import com.lanrilor.ui.widget.HubLoadingButton
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Collections
import javax.inject.Inject

class ValidateVIDMGroupIdentifierActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    @Inject
    lateinit var authenticator: EnrollmentController
    /**
     * Index into mGroupList of the spinner selection; set back to 0 when nothing is selected, so
     * it falls back to the first group.
     */
    private var mSelectedPosition: Int = 0
    private lateinit var mGroupList: ArrayList<String>
    private lateinit var mContinueButton: HubLoadingButton
    private lateinit var mChoice: Spinner


    /**
     * Re-enables the continue button and the group spinner.
     */
    private fun enableContinue() {
        mContinueButton.hideLoading()
        mContinueButton.isEnabled = true
        mChoice.isEnabled = true
    }

    /**
     * Passes the selected group to the authenticator.
     */
    override fun onClick(v: View) {
        // Controls are disabled before the empty check, so with an empty list they stay disabled
        // until onPause re-enables them.
        disableContinue()
        if (mGroupList.isEmpty()) {
            Logger2.info(TAG, "empty grouplist")
            return
        }
        val selectedGroup = mGroupList[mSelectedPosition]
        // A WeakReference does not by itself keep the activity from being garbage collected once
        // it is destroyed.
        authenticator.enrollWithUrl(selectedGroup, WeakReference<Activity>(this))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AfwApp.getAppContext().afwInjectionComponent.injectVidmGroupId(this)

        setContentView(R.layout.awenroll_validate_group_selector)
        // Must run before the adapter is built, because the adapter is given mGroupList.
        getGroupList()

        mChoice = findViewById(R.id.group_selection_spinner)!!
        mChoice.onItemSelectedListener = this

        // Create adapter
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, mGroupList
        )
        adapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Set adapter
        mChoice.setAdapter(adapter)


        mContinueButton = findViewById(R.id.enrollment_submit_group_selector_button)!!
        mContinueButton.setOnClickListener(this)
    }

    private fun getGroupList() {
        mGroupList = ArrayList()
        val groups: Serializable? =
            getIntent().getSerializableExtra("grouplist")
        // The extra is cast unchecked to ArrayList<String>, and the sort happens in place, e.g.
        // [beta, Alpha, gamma] becomes [Alpha, beta, gamma], the order the spinner shows.
        mGroupList = groups as ArrayList<String>

        Collections.sort(
            mGroupList, String.CASE_INSENSITIVE_ORDER
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AfwApp.activityPaused()

        // Resets the controls each time the activity leaves the foreground, so they are usable
        // again when the user returns.
        enableContinue()
    }

    /**
     * Disables the continue button and the group spinner.
     */
    private fun disableContinue() {
        mContinueButton.isEnabled = false
        mChoice.isEnabled = false
    }


    override fun onResume() {
        super.onResume()
        AfwApp.activityResumed()
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        mSelectedPosition = position
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        mSelectedPosition = 0
    }

    companion object {
        private const val TAG = "ValidateVIDMGroupIdentifierActivity"
    }
}
