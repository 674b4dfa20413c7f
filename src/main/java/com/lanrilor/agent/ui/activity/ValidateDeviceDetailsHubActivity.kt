/*
 * Collects a device ownership type and, optionally, an asset tag, and posts them to the enrollment
 * server. On success it starts the next enrollment stage; on failure it shows the server's
 * notification in a dialog. onCreate reads the Intent extras into the two code maps and flags,
 * sets view visibility, fills the spinner, wires the listeners and then preselects a default radio
 * button. Radio and spinner callbacks all go through setOwnershipId, which keeps
 * ownershipTypeToServer and the ConfigurationManager owner type in step. The Next button runs
 * ProcessStep, which reads that shared field off the main thread.
 */
package com.lanrilor.agent.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.agent.enrollment.EnrollmentEnums
import com.lanrilor.agent.enrollment.ValidateDeviceDetailsMessage
import com.lanrilor.ui.widget.HubLoadingButton
import app.enrollment.auto.EnrollmentStageProcessor
import app.config.ConfigurationManager
import app.ui.ownership.OwnershipAdapter
import app.credential.logging.Logger
import app.res.R

/*
 * This activity lets the user confirm the device ownership type and the device asset tag
 * and sends them to the enrollment server for validation.
 * The ownership options and prompts arrive as Intent extras and decide which views are shown.
 */
class ValidateDeviceDetailsHubActivity : BaseOnboardingActivity() {

    /**
     * Maps each spinner label to an ownership id; reverseMap inverts it so the spinner can be
     * filled and preselected by id.
     */
    private lateinit var ownerStrings: Map<String, Int>
    // Owner code keys: "2" employee owned, "1" corporate dedicated, "3" corporate shared
    private lateinit var ownerCodes: Map<String, Int>
    /**
     * The id sent to the server. It stays 0 until setupViewVisibility assigns the default or
     * setOwnershipId runs.
     */
    var ownershipTypeToServer: Int = 0
    private var shouldPromptForAssetTag: Boolean = false
    /**
     * Kept so onDestroy can cancel the request that is in flight; each Next click replaces it.
     */
    private var processStep: ProcessStep? = null
    private var defaultOwnershipId: Int = 0
    private var enrollUrl: String? = ""
    private var sessionId: String? = ""

    /**
     * Sends the validation request in the background and reports the outcome back on the UI
     * thread.
     */
    inner class ProcessStep : AsyncTask<Activity, Unit, Activity>() {
        /**
         * Empty means there is nothing to show; a non-empty value makes onPostExecute display it
         * in a dialog.
         */
        var mNotification = ""

        override fun doInBackground(vararg params: Activity): Activity {

            val activity = params[0]
            val text = findViewById<View>(R.id.edittext_asset_number) as EditText
            val assetNumber = text.text.toString()

            Logger.d(TAG, "Validating device ownership: $ownershipTypeToServer assetTag: $assetNumber")

            val msg = ValidateDeviceDetailsMessage(enrollUrl, sessionId, ownershipTypeToServer, assetNumber)
            msg.send()
            val responseMessage = msg.parseResponse()!!
            if (responseMessage.status === EnrollmentEnums.EnrollmentStatus.Success) {
                // On success the next stage is started and mNotification stays empty, so
                // onPostExecute neither stops the button's loading state nor shows a dialog.
                EnrollmentStageProcessor.startStage(activity, enrollUrl, responseMessage)
            } else {
                Logger.e(TAG, "ValidateDeviceDetails failed. Reason: " + responseMessage.notification)
                mNotification = responseMessage.notification
            }
            return activity
        }

        override fun onPostExecute(activity: Activity) {
            super.onPostExecute(activity)
            // Startup of the next stage or the user leaving can finish the activity before this
            // runs, and a dialog cannot be shown on it then.
            if (activity.isFinishing) {
                Logger.e(TAG, "Unable to display alert dialog as activity is finished/finishing.")
                return
            }
            if (mNotification.isNotEmpty()) {
                // The loading state is cleared only on failure, so the user can press Next again.
                findViewById<HubLoadingButton>(R.id.btn_next)!!.hideLoading()
                val errorBuilder = AlertDialog.Builder(activity)
                errorBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.ok)) { _, _ -> }
                errorBuilder.setMessage(mNotification)
                // Cleared before showing so this task does not carry the message into any later
                // check.
                mNotification = ""
                val alert = errorBuilder.create()
                alert.show()
            }
        }
    }

    private fun setDefaultRadioButton() {

        // Example: ownerCodes {"2"=5, "1"=7} with default 7 checks the corporate radio and selects
        // the label whose id is 7. Checking a button fires the radio group's listener, which
        // enables Next and calls setOwnershipId.
        if (ownerCodes.containsKey("2") && defaultOwnershipId == ownerCodes.getValue("2")) {
            val radioButton = findViewById<View>(R.id.radio_employee_owned) as RadioButton
            radioButton.isChecked = true

        } else if (ownerCodes.containsKey("3") && defaultOwnershipId == ownerCodes.getValue("3") || ownerCodes.containsKey("1") && defaultOwnershipId == ownerCodes.getValue("1")) {
            val radioButton = findViewById<View>(R.id.radio_corporate_owned) as RadioButton
            radioButton.isChecked = true

            val adapter = (findViewById<View>(R.id.spinner_corporate_ownership) as Spinner)
                    .adapter as ArrayAdapter<String>
            // getValue throws if no label has the default id; getPosition gives -1 if the label is
            // not in the adapter, for instance the employee-owned label removed by setupSpinner.
            val spinnerPosition = adapter.getPosition(reverseMap(ownerStrings).getValue(defaultOwnershipId))
            (findViewById<View>(R.id.spinner_corporate_ownership) as Spinner).setSelection(spinnerPosition)
        }
    }

    private fun setupClickListeners() {

        (findViewById<View>(R.id.radio_group_ownership) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                val nextButton = findViewById<View>(R.id.btn_next) as HubLoadingButton
                // Next starts disabled when ownership must be chosen; any radio choice enables it.
                if (!nextButton.isEnabled) {
                    nextButton.isEnabled = true
                }
                when {
                    checkedId === R.id.radio_employee_owned -> {
                        setOwnershipId(checkedId)
                        (findViewById<View>(R.id.txt_detail_title) as TextView).visibility = View.GONE
                        (findViewById<View>(R.id.spinner_corporate_ownership) as Spinner).visibility = View.GONE
                    }
                    // Choosing corporate shows the spinner and takes the id from its current
                    // selection. Later selection changes update it through the spinner callback.
                    checkedId === R.id.radio_corporate_owned -> {
                        setOwnershipId(R.id.spinner_corporate_ownership)
                        (findViewById<View>(R.id.txt_detail_title) as TextView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.spinner_corporate_ownership) as Spinner).visibility = View.VISIBLE
                    }
                }
            }
        })

        val spinner = findViewById<View>(R.id.spinner_corporate_ownership) as Spinner
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner's own id routes setOwnershipId to its spinner branch. This also
                // fires for programmatic setSelection calls.
                setOwnershipId((findViewById<View>(R.id.spinner_corporate_ownership) as Spinner).id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        val next = findViewById<View>(R.id.btn_next) as HubLoadingButton
        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An AsyncTask instance can run only once, so every click builds a fresh one.
                processStep = ProcessStep()
                processStep?.execute(this@ValidateDeviceDetailsHubActivity)
            }
        })
    }

    /**
     * Example: the spinner shows "B", ownerStrings has "B"=9 and ownerCodes has "3"=9, so 9 is
     * sent and the type becomes "Corporate - Shared". If the id is not among ownerCodes,
     * reverseMap(...).getValue throws. If it is code "2", neither branch matches and the text type
     * is left unchanged.
     */
    private fun setOwnershipId(widgetId: Int) {
        val configManager = ConfigurationManager.getInstance()
        when (widgetId) {
            R.id.radio_employee_owned ->
                if (ownerCodes.containsKey("2")) {
                    ownershipTypeToServer = ownerCodes.getValue("2")
                    configManager.setDeviceOwnerType("Employee Owned")
                } else {
                    ownershipTypeToServer = defaultOwnershipId
                    configManager.setDeviceOwnerType("Unknown")
                }

            R.id.spinner_corporate_ownership -> {
                val spinner = findViewById<Spinner>(R.id.spinner_corporate_ownership)!!
                val type = spinner.selectedItem.toString()

                if (ownerStrings.containsKey(type)) {
                    ownershipTypeToServer = ownerStrings.getValue(type)
                    when (reverseMap(ownerCodes).getValue(ownershipTypeToServer)) {
                        "1" -> configManager.setDeviceOwnerType("Corporate - Dedicated")
                        "3" -> configManager.setDeviceOwnerType("Corporate - Shared")
                    }
                } else {
                    ownershipTypeToServer = defaultOwnershipId
                    configManager.setDeviceOwnerType("Unknown")
                }
            }
        }
        // The numeric type is stored on every call, including for a widget id that matches neither
        // branch.
        configManager.setIntDeviceOwnerType(ownershipTypeToServer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.awenroll_validate_device_details_hub)

        val extras = intent.extras
        // With no extras, no listeners are wired and the layout keeps its defaults.
        if (extras == null) {
            Logger.e(TAG, "Intent extras are null returning")
            return
        }

        enrollUrl = extras.getString("NativeUrl")
        sessionId = extras.getString("SessionId")
        ownerCodes = intent!!.getSerializableExtra("OwnerCodes") as HashMap<String, Int>
        ownerStrings = intent!!.getSerializableExtra("OwnerStrings") as HashMap<String, Int>
        shouldPromptForAssetTag = extras.getBoolean("PromptDeviceAssetNumber")

        // This must run before setDefaultRadioButton because it sets defaultOwnershipId.
        setupViewVisibility(extras)
        setupSpinner(ownerStrings)

        setupClickListeners()

        // Runs last because it reads the spinner adapter and relies on the checked-change listener
        // to record the chosen id.
        setDefaultRadioButton()
        hideActionBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After cancel, AsyncTask does not call onPostExecute, so no dialog opens on a destroyed
        // activity.
        processStep?.cancel(true)
    }

    override fun onPause() {
        super.onPause()
        AfwApp.activityPaused()
    }

    override fun onResume() {
        super.onResume()
        // Paired with activityPaused in onPause so AfwApp sees every pause followed by a resume.
        AfwApp.activityResumed()
    }

    private fun setupViewVisibility(extras: Bundle) {

        defaultOwnershipId = extras.getInt("DefaultDeviceOwnershipId")
        val shouldPromptDeviceOwnership = extras.getBoolean("PromptDeviceOwnership")

        if (shouldPromptDeviceOwnership) {
            val nextButton = findViewById<View>(R.id.btn_next) as HubLoadingButton
            // Disabled until a radio button is checked; the checked-change listener re-enables it.
            nextButton.isEnabled = false

            val ownershipGroup = findViewById<Group>(R.id.group_device_ownership)!!
            ownershipGroup.visibility = View.VISIBLE

            val description = findViewById<View>(R.id.txt_asset_description) as TextView
            description.visibility = View.GONE

            // A radio button is hidden when none of its codes are offered. Corporate stands for
            // both "1" and "3".
            if (!ownerCodes.containsKey("2")) {
                val radioButton = findViewById<View>(R.id.radio_employee_owned) as RadioButton
                radioButton.visibility = View.GONE
            }

            if (!ownerCodes.containsKey("1") && !ownerCodes.containsKey("3")) {
                val radioButton = findViewById<View>(R.id.radio_corporate_owned) as RadioButton
                radioButton.visibility = View.GONE
            }
        } else {
            val ownershipGroup = findViewById<Group>(R.id.group_device_ownership)!!
            ownershipGroup.visibility = View.GONE

            // Shown in place of the hidden ownership group.
            val view = findViewById<View>(R.id.view_padding)!!
            view.visibility = View.VISIBLE
        }

        if (shouldPromptForAssetTag) {
            val assetGroup = findViewById<Group>(R.id.group_asset_number)!!
            assetGroup.visibility = View.VISIBLE
            // When only the asset tag is asked for, the default ownership id is what gets sent.
            ownershipTypeToServer = defaultOwnershipId
        }
    }

    /**
     * If two keys share a value, the one iterated later overwrites the earlier entry.
     */
    private fun reverseMap(stringToInt: Map<String, Int>): MutableMap<Int, String> {
        val reverseHashMap = mutableMapOf<Int, String>()
        for ((key, value) in stringToInt) {
            reverseHashMap.put(value, key)
        }
        return reverseHashMap
    }

    private fun setupSpinner(corporateOwnedStrings: Map<String, Int>) {
        // Example: ownerStrings {"A"=3, "B"=1, "C"=2} with ownerCodes "2"=1 drops id 1. Sorting by
        // id then yields the spinner list ["C", "A"].
        var ownerValues: MutableMap<Int, String> = reverseMap(corporateOwnedStrings)
        // Do not offer the employee-owned option in the corporate ownership spinner
        if (ownerCodes.containsKey("2")) {
            val polyStringId = ownerCodes.getValue("2")
            ownerValues.remove(polyStringId)
        }
        // Sorting by id makes the spinner order independent of the input map's iteration order.
        ownerValues = ownerValues.toSortedMap()
        val spinnerArray = ArrayList<String>(ownerValues.values.size)
        spinnerArray.addAll(ownerValues.values)
        val adapter = OwnershipAdapter(
                this, R.layout.awenroll_deviceownership_spinner_item_hub, spinnerArray.toList())
        val spinner = findViewById<View>(R.id.spinner_corporate_ownership) as Spinner
        spinner.adapter = adapter
        // remove default themed popup background
        (findViewById<View>(R.id.spinner_corporate_ownership) as Spinner).setPopupBackgroundDrawable(null)
        (findViewById<View>(R.id.spinner_corporate_ownership) as Spinner).setSelection(0)
    }

    companion object {
        private const val TAG = "ValidateDeviceDetailsHubActivity"
    }
}
