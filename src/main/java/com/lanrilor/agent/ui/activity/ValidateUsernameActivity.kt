/*
 * Collects a username, validates it, then either continues enrollment here or reports the result
 * to a caller through a Messenger. onCreate reads the server URL and session ID from the intent
 * extras and the group code from configuration. The Next button launches a coroutine on the main
 * dispatcher that calls the validator with this activity as its callback. onSuccess and onFailure
 * choose their path by whether a "messenger" extra was supplied: without one, success starts the
 * next enrollment stage and failure shows a toast. With one, both send a Message carrying the
 * response and finish.
 */
package com.lanrilor.agent.ui.activity

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.widget.Toast
import com.lanrilor.afw.lib.AfwApp
import app.config.ConfigurationManager
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage
import app.enrollment.auto.EnrollmentStageProcessor
import app.enrollment.auto.EnrollmentCallback
import app.enrollment.auto.UsernameValidator
import app.util2.Logger2
import app.res.R
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ValidateUsernameActivity : BaseOnboardingActivity(), EnrollmentCallback {
    /**
     * Server URL from the "NativeUrl" extra; stays empty when the intent has no extras.
     */
    private var url: String = ""
    private var groupId: String = ""
    private var enrollmentUser: String = ""
    /**
     * Set only when the launching component passed a "messenger" extra; whether it is null selects
     * the auto-enrollment branch in both callbacks and in onBackPressed.
     */
    private var autoEnrollmentCallbackMessenger: Messenger? = null
    private lateinit var sessionId: String
    /**
     * Kept so onDestroy can cancel a validation that is still running when the activity goes away.
     */
    private var validateUsernameJob: Job? = null
    @Inject
    lateinit var usernameValidator: UsernameValidator

    @Inject
    lateinit var configurationManager: ConfigurationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.awenroll_validate_username_layout)
        AfwApp.getAppContext().afwInjectionComponent.injectUsername(this)

        registerKeyboardListener()
        // Without extras these keep their defaults; groupId comes from configuration rather than
        // the intent either way.
        intent.extras?.let {
            url = it.getString("NativeUrl", "")
            groupId = configurationManager.beaconCustomerGroupCode
            sessionId = it.getString(BaseEnrollmentMessage.SESSION_ID, "")
        }

        autoEnrollmentCallbackMessenger = intent.getParcelableExtra("messenger")

        // Allows a user to submit their username by pressing the "Next" button
        val awEnrollNextButton: HubLoadingButton = findViewById(R.id.validate_username_next_button)!!
        awEnrollNextButton.setOnClickListener {
            awEnrollNextButton.showLoading()
            // Disabled until onFailure re-enables it, so repeat taps cannot launch overlapping
            // validations.
            awEnrollNextButton.isEnabled = false

            enrollmentUser = findViewById<HubInputField>(R.id.validate_username_input_field)!!.text.toString()
            // GlobalScope is not bound to the activity lifecycle, which is why onDestroy cancels
            // this job explicitly. The validator reports back through onSuccess or onFailure on
            // this activity.
            validateUsernameJob = GlobalScope.launch(Dispatchers.Main) {
                usernameValidator.validateUsername(url, groupId, enrollmentUser, sessionId, this@ValidateUsernameActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        validateUsernameJob?.cancel()
    }

    /**
     * Username validation failure callback
     */
    override fun onFailure(response: BaseEnrollmentMessage?) {
        Logger2.verbose(TAG, "Failed to validate username")

        if (autoEnrollmentCallbackMessenger == null) {
            // Wrapped in runOnUiThread so the toast and button updates happen on the main thread;
            // re-enabling the button and hiding its spinner lets the user correct the name and
            // retry.
            runOnUiThread {
                Toast.makeText(this@ValidateUsernameActivity, response?.notification, Toast.LENGTH_SHORT).show()
                findViewById<HubLoadingButton>(R.id.validate_username_next_button)!!.isEnabled = true
                findViewById<HubLoadingButton>(R.id.validate_username_next_button)!!.hideLoading()
            }
        } else { // Auto-enroll use case
            val message = Message.obtain()
            val data = Bundle(1)
            // what = 2 marks failure for the receiving handler, paired with what = 1 in onSuccess;
            // the response, which may be null, travels under "enroll_response".
            message.what = 2
            data.putSerializable("enroll_response", response)
            message.data = data
            autoEnrollmentCallbackMessenger?.send(message)
            finish()
        }
    }

    override fun onBackPressed() {
        // The activity is already finishing here; onFailure(null) only tells the auto-enroll caller
        // with a null response, so it does not wait forever.
        super.onBackPressed()
        if (autoEnrollmentCallbackMessenger != null) {
            Logger2.verbose(TAG, "User backed out of username validation")
            onFailure(null)
        }
    }

    /**
     * Username validation success callback
     */
    override fun onSuccess(response: BaseEnrollmentMessage) {
        // Manual enrollment
        if (autoEnrollmentCallbackMessenger == null) {
            Logger2.verbose(TAG, "Successfully validated username, proceeding with enrollment")
            // Passes the URL and validated response on to the enrollment stage processor; unlike
            // the auto-enrollment branch, this branch does not call finish.
            EnrollmentStageProcessor.startStage(this@ValidateUsernameActivity, url, response)
        } else { // Auto-enrollment
            Logger2.verbose(TAG, "Successfully validated username, proceeding with auto enrollment")
            val message = Message.obtain()
            val data = Bundle(1)
            message.what = 1
            data.putSerializable("enroll_response", response)
            message.data = data
            autoEnrollmentCallbackMessenger?.send(message)
            finish()
        }
    }

    companion object {
        var TAG: String = "ValidateUsernameActivity"
    }
}
