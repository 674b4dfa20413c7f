package com.lanrilor.privacy.ui

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.privacy.PrivacyManager2
import app.privacy.PrivacyResult
import app.privacy.R
import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.AWPrivacyContent
import com.lanrilor.privacy.AWPrivacyResultType
import com.lanrilor.privacy.AWPrivacyUserOptInStatus
import com.lanrilor.privacy.changeNotification.ChangeSet
import privacy.ui.adapters.DeviceManagementChangeAdapter
import privacy.ui.adapters.PrivacyListAdapter
import privacy.ui.adapters.PrivacyListener

/**
 * The privacy notice: what the app may use and collect, what the device management sees, and the
 * choice to share usage data. Accepting stores the accepted configuration and reports SUCCESS to
 * the caller's callback; declining reports DECLINED. With a change set (the notice changed since
 * the user accepted it) only the changes are shown for consent.
 */
class AWPrivacyMainActivity : AppCompatActivity(), PrivacyListener, AWPrivacyFragmentCallback {

    private lateinit var config: AWPrivacyConfig
    private var preview = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gdpr_privacy_main_activity)
        config = intent.getParcelableExtra("privacyconfigdata") ?: AWPrivacyConfig()
        preview = intent.getBooleanExtra("PREVIEW_PRIVACY_POLICY", false)
        supportFragmentManager.addOnBackStackChangedListener { showMainView(supportFragmentManager.backStackEntryCount == 0) }
        initializeMainView()
        if (supportFragmentManager.backStackEntryCount > 0) showMainView(false)
        val changeSet = intent.getParcelableExtra<ChangeSet>("CHANGE_SET")
        if (savedInstanceState == null && changeSet != null) {
            showFragment(AWPrivacyDeviceManagementDetailChangeFragment(), Bundle().apply {
                putParcelable(ARG_DEVICE_MANAGEMENT_DETAILSET, changeSet)
                putParcelable("privacyconfigdata", config)
            })
        }
    }

    private fun initializeMainView() {
        val toolbar = findViewById<Toolbar>(R.id.gdpr_privacy_main_toolbar)
        toolbar.title = getString(R.string.gdpr_header)
        setSupportActionBar(toolbar)
        findViewById<TextView>(R.id.gdpr_privacy_summary_text).text =
            getString(R.string.gdpr_privacy_summary, config.applicationName)

        showContents(R.id.gdpr_privacy_permissions_title, R.id.gdpr_privacy_permissions_list, config.appPermissionItems)
        showContents(R.id.gdpr_privacy_data_title, R.id.gdpr_privacy_data_list, config.dataCollectionItems)

        val links = findViewById<RecyclerView>(R.id.gdpr_privacy_links_list)
        links.layoutManager = LinearLayoutManager(this)
        links.adapter = PrivacyListAdapter(this, linkItems(), this)

        val dataSharing = findViewById<CheckBox>(R.id.gdpr_data_sharing_checkbox)
        dataSharing.visibility = if (config.dataSharingShow) View.VISIBLE else View.GONE

        val accept = findViewById<Button>(R.id.gdpr_accept_button)
        val decline = findViewById<Button>(R.id.gdpr_decline_button)
        accept.visibility = if (preview) View.GONE else View.VISIBLE
        decline.visibility = if (preview || !config.privacyRejectShow) View.GONE else View.VISIBLE
        accept.setOnClickListener { accept() }
        decline.setOnClickListener { decline() }
    }

    private fun showContents(titleId: Int, listId: Int, contents: List<AWPrivacyContent>?) {
        val list = findViewById<RecyclerView>(listId)
        if (contents.isNullOrEmpty()) {
            findViewById<View>(titleId).visibility = View.GONE
            list.visibility = View.GONE
            return
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = DeviceManagementChangeAdapter(this, contents.map { it.makeViewModel(this) })
    }

    /**
     * The device management row, when the configuration has a device management web clip, and the
     * company's privacy policy.
     */
    private fun linkItems(): ArrayList<AWPrivacyData> {
        val items = arrayListOf<AWPrivacyData>()
        val bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        if (!config.deviceManagementLink.isNullOrEmpty()) {
            items.add(AWPrivacyData().apply {
                title = getString(R.string.gdpr_mdm_device_mgmt_title)
                description = getString(R.string.gdpr_mdm_data_summary)
                fragmentType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_FRAGMENT
                typeface = bold
            })
        }
        items.add(AWPrivacyData().apply {
            title = config.enterprisePolicyTitle ?: getString(R.string.gdpr_customer_privacy)
            fragmentType = AWPrivacyFragmentsType.WEBVIEW_FRAGMENT
            url = config.enterprisePolicyLink
            typeface = bold
        })
        return items
    }

    private fun showMainView(show: Boolean) {
        findViewById<View>(R.id.gdpr_privacy_main_view).visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            setSupportActionBar(findViewById(R.id.gdpr_privacy_main_toolbar))
        }
    }

    private fun showFragment(fragment: Fragment, args: Bundle) {
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.gdpr_privacy_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
        showMainView(false)
    }

    override fun onItemClick(item: AWPrivacyData, pos: Int) {
        when (item.fragmentType) {
            AWPrivacyFragmentsType.WEBVIEW_FRAGMENT ->
                item.url?.takeIf { it.isNotEmpty() }?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT ->
                showFragment(AWPrivacyDeviceManagementDetailsFragment(), Bundle().apply {
                    putString("DEVICE_MANAGEMENT_ITEM_TYPE", item.itemType?.name)
                    putString("DEVICE_MANAGEMENT_DETAILS_TITLE", item.title)
                })
            else -> onFragmentChange(false, AWPrivacyFragmentsType.DEVICE_MANAGEMENT_FRAGMENT,
                item.fragmentType ?: return)
        }
    }

    override fun onFragmentChange(isTabLayout: Boolean, currentTabFragmentType: AWPrivacyFragmentsType,
                                  requestedTabType: AWPrivacyFragmentsType) {
        if (requestedTabType == AWPrivacyFragmentsType.DEVICE_MANAGEMENT_FRAGMENT) {
            showFragment(AWPrivacyDeviceManagementFragment(), Bundle().apply { putParcelable("privacyconfigdata", config) })
        }
    }

    override fun onConsent(consent: Boolean, currentFragmentType: AWPrivacyFragmentsType,
                           requestedFragmentType: AWPrivacyFragmentsType) {
        if (consent) accept() else decline()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else if (preview) {
            finish()
        } else {
            decline()
        }
    }

    private fun accept() {
        val optInStatus = when {
            !config.dataSharingShow -> AWPrivacyUserOptInStatus.UNKNOWN
            findViewById<CheckBox>(R.id.gdpr_data_sharing_checkbox).isChecked -> AWPrivacyUserOptInStatus.ENABLE_ANALYTICS
            else -> AWPrivacyUserOptInStatus.DISABLE_ANALYTICS
        }
        val manager = PrivacyManager2.instance
        PrivacyManager2.privacySettings?.saveAcceptedConfigAndItsHash(config)
        PrivacyManager2.changeSet = null
        manager.setBoolean("privacyaccpted", true)
        manager.setBoolean("userconsentrequired", false)
        if (config.dataSharingShow) {
            manager.setBoolean("datasharingdiapresnted", true)
        }
        manager.notifyResult(PrivacyResult(AWPrivacyResultType.SUCCESS, optInStatus))
        finish()
    }

    private fun decline() {
        PrivacyManager2.instance.notifyResult(PrivacyResult(AWPrivacyResultType.DECLINED, AWPrivacyUserOptInStatus.UNKNOWN))
        finish()
    }
}
