/*
 * Shows enrollment one step at a time, with each step a fragment inside a single activity. The
 * view model publishes numeric step types; fragmentLookup turns each into a new fragment, and
 * changeFragment puts it in the holder and attaches it as a HubEventListener. Connectivity changes
 * switch the loading state and the offline snackbar. The shared connectivityToggle flag makes a
 * lost-then-restored connection re-run the current step once. Alert messages open a blocking
 * dialog whose OK button aborts enrollment, and a true value on the finish stream closes the
 * activity.
 */
package com.lanrilor.agent.enrollmentv2.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubActivity
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import enrollment.ui.hub.HubEventListener
import enrollment.ui.EnrollStepViewModel
import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.GalreZoUserPasswordFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.createnewuser.CreateNewUserFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.enrollmentblocked.EnrollmentBlockedFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.eula.EulaAcceptanceFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.inprogress.LoadingProgressFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.mdminstallmessage.MdmInstallMessageFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.privacyprompt.PrivacyTermsFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.saml.SamlAuthFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validateauthtoken.ValidateAuthenticationTokenFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validatedevicedetails.ValidateDeviceDetailsFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validategroupid.ValidateGroupIdFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validategroupidselector.GroupIdSelectorFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validatelogin.ValidateLoginCredentialsFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validateloginvidm.ValidateLoginVidmFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validateonbehalfofuser.ValidateOnBehalfOfUserFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validatestagingmodeselector.StagingModeSelectorFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.validateusername.ValidateUserNameFragment
import com.lanrilor.agent.enrollmentv2.ui.steps.welcomemessage.WelcomeMessageFragment
import com.google.android.material.snackbar.Snackbar
import app.res.strings.LayoutIds
import app.res.strings.StringResources
import app.res.strings.ViewIds
import app.ui.helpers.addFragmentToActivity
import app.ui.helpers.replaceFragmentInActivity
import app.ui.helpers.showSnackbar
import app.util2.Reporter
class EnrollStepActivity : BaseHubActivity() {

    /**
     * Keeps the last snackbar shown so it can be dismissed before a new one appears or when the
     * connection returns.
     */
    private var snackbar: Snackbar? = null
    private lateinit var viewModel: EnrollStepViewModel
    /**
     * Set to true when the connection drops and cleared by onConnectionGain, so a step is re-run
     * only after a real loss.
     */
    private var connectivityToggle = false

    /**
     * Any type that fragmentLookup does not know throws here, inside the step observer.
     */
    private fun changeFragment(type: Int) {
        val fragment = fragmentLookup(type)
        changeFragment(fragment)
    }

    private fun dismissSnackBar() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
    }

    /**
     * A null message is only logged. Otherwise the previous snackbar is dismissed first, so at
     * most one step error is on screen at a time.
     */
    private val snackObserver = Observer<String>
    { snackMessage ->
        Reporter.info(TAG, "step error is $snackMessage")
        snackMessage?.let {
            dismissSnackBar()
            snackbar = showSnackbar(findViewById<ConstraintLayout>(ViewIds.enrollStepView)!!, it)
        }
    }

    /**
     * Builds a new fragment on every call, so a repeated type still replaces the visible step with
     * a fresh instance. Types 0 through 18 are mapped, and the order of the branches does not
     * matter. Any other value, such as 19 or -1, throws IllegalArgumentException.
     */
    @VisibleForTesting
    fun fragmentLookup(type: Int): BaseHubFragment {
        val fragmentStep: BaseHubFragment = when (type) {
            1 -> ValidateLoginCredentialsFragment()
            2 -> ValidateAuthenticationTokenFragment()
            4 -> EulaAcceptanceFragment()
            3 -> GroupIdSelectorFragment()
            7 -> SamlAuthFragment()
            15 -> LoadingProgressFragment()
            13 -> MdmInstallMessageFragment()
            6 -> StagingModeSelectorFragment()
            5 -> ValidateUserNameFragment()
            8 -> ValidateOnBehalfOfUserFragment()
            9 -> ConfirmOnBehalfOfUserFragment()
            10 -> GalreZoUserPasswordFragment()
            11 -> ValidateDeviceDetailsFragment()
            12 -> WelcomeMessageFragment()
            14 -> CreateNewUserFragment()
            16 -> ValidateLoginVidmFragment()
            0 -> ValidateGroupIdFragment()
            17 -> PrivacyTermsFragment()
            18 -> EnrollmentBlockedFragment()
            else -> throw IllegalArgumentException("EnrollStepActivity -> getEnrollmentStepViewType() type: $type not supported")
        }

        return fragmentStep
    }

    /**
     * Does not call super, so the default back behaviour of finishing the activity never runs and
     * handleBack decides instead.
     */
    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Hides the loading state while the dialog is up, and the dialog cannot be cancelled by
     * touching outside it. OK aborts enrollment with the message, using an empty string for null,
     * and shows loading again. Cancel only restores the loading state.
     */
    private val alertObserver = Observer<String>
    { message ->
        showLoading(false)
        Reporter.info(TAG, "Error  -  $message")
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setPositiveButton(getString(StringResources.ok), DialogInterface.OnClickListener
        { di, i ->
            viewModel.notifyAbortEnrollment(message ?: "")
            showLoading(true)
            di.dismiss()
        });
        // With the feature enabled, the block-legacy-enrollment message gets no Cancel button,
        // leaving OK and its abort as the only choice. Every other message gets Cancel. With the
        // feature disabled, Cancel is always added.
        if (AfwApp.getAppContext()
                .isFeatureEnabled("enableBlockLegacyEnrollmentQAndAbove")) {
            // The legacy-enrollment block message offers no way to cancel
            if (message != getString(StringResources.block_legacy_enrollment_q_and_above)) {
                builder.setNegativeButton(getString(StringResources.cancel), DialogInterface.OnClickListener
                { di, i ->
                    showLoading(true)
                    di.dismiss()
                });
            }
        } else {
            builder.setNegativeButton(getString(StringResources.cancel), DialogInterface.OnClickListener
            { di, i ->
                showLoading(true)
                di.dismiss()
            });
        }
        builder.setMessage(message)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Only true closes the activity; false and null are logged and ignored.
     */
    private val finishObserver = Observer<Boolean>
    { status ->
        Reporter.info(TAG, "status is $status")
        status?.let {
            if (it) {
                finish()
            }
        }
    }

    companion object {
        private const val TAG = "EnrollStepActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.enrollstep_activity)

        Reporter.info(
            TAG,
            "onCreate activity() $TAG "
        )

        // The view model is scoped to this activity, so it outlives configuration changes. It must
        // be assigned before the alert dialog's OK button or onConnectionGain can use it.
        viewModel = ViewModelProviders.of(this, viewModelFactory())
            .get(EnrollStepViewModel::class.java)

        // Each emitted step type swaps the hosted fragment; null emissions are skipped.
        viewModel.currentFragmentViewType.observe(this, Observer
        { type ->
            type?.let {
                changeFragment(it)
            }
        })

        // For example, going offline hides loading, shows the no-internet snackbar with a callback
        // that shows loading again, and sets the toggle. Coming back online shows loading, removes
        // the snackbar and re-runs the step once.
        viewModel.connectivity.observe(this,
            Observer
            { connectivity ->
                connectivity?.let { status ->
                    if (status) {
                        showLoading(true)
                        dismissSnackBar()
                        onConnectionGain()
                    } else {
                        showLoading(false)
                        snackbar =
                            showSnackbar(
                                findViewById<ConstraintLayout>(ViewIds.enrollStepView)!!,
                                getString(StringResources.no_internet_connection)
                            )
                        { showLoading(true) }
                        connectivityToggle = true
                    }
                }
            })

        viewModel.alertError.observe(this, alertObserver)
        viewModel.finishListener.observe(this, finishObserver)
        viewModel.snackMessage.observe(this, snackObserver)
    }

    // Re-runs the current step once after the connection was lost and came back
    private fun onConnectionGain() {
        // A true connectivity value that arrives without an earlier false, such as the first
        // emission, leaves the toggle false and does not call processStep.
        if (connectivityToggle) {
            connectivityToggle = false
            viewModel.processStep()
        }
    }

    /**
     * A null message is passed on as an empty string, as it is in the alert dialog.
     */
    override fun exitEnrollment(msg: String?) {
        viewModel.notifyAbortEnrollment(msg ?: "")
    }

    /**
     * The first step is added because the holder is still empty, and every later step replaces the
     * one shown. The cast throws ClassCastException if a fragment does not implement
     * HubEventListener.
     */
    fun changeFragment(fragment: BaseHubFragment) {
        if (supportFragmentManager.findFragmentById(ViewIds.enrollStepFragmentHolder) == null) {
            Reporter.info(TAG, "adding fragment: $fragment")
            addFragmentToActivity(fragment, ViewIds.enrollStepFragmentHolder)
        } else {
            replaceFragmentInActivity(fragment, ViewIds.enrollStepFragmentHolder)
            Reporter.info(TAG, "replacing fragment: $fragment")
        }
        attachListener(fragment as HubEventListener)
    }
}
