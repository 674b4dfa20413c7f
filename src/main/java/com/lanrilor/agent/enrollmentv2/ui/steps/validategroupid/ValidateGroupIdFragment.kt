/*
 * Runs the enrollment step where the user enters an enrollment URL (or email) and a group ID, then
 * submits both to ValidateGroupIdViewModel. Text watchers, keyboard actions and the next button
 * all end in process(), which passes the two field strings to validateGroupId. The view model
 * answers only through LiveData: it locks or unlocks input, fills the fields, shows, enables or
 * focuses the group ID, asks for a store install, or reports an error. enableInput and
 * disableInput share the lock state and also switch the next button's loading spinner. onResume
 * submits again when the view model says enrollment was suspended for a service install.
 */
package com.lanrilor.agent.enrollmentv2.ui.steps.validategroupid

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lanrilor.agent.enrollmentv2.extensions.isInputMissing
import com.lanrilor.agent.enrollmentv2.extensions.isValidEnrollmentUrl
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import app.enrollment.validategroupid.ValidateGroupIdViewModel
import app.res.R
import app.ui.helpers.ViewEnabler
import app.ui.helpers.ViewExtensionsKt.onTextChange
import app.ui.helpers.positiveButton
import android.widget.ImageView
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import app.util2.Reporter

class ValidateGroupIdFragment : BaseHubFragment() {
    /**
     * Kept so that downloadOemServiceFromPlayStore can skip building a second dialog while one is
     * still on screen.
     */
    private var playStoreRequiredDialog: Dialog? = null

    private lateinit var viewModel: ValidateGroupIdViewModel

    // The views of fragment_validate_group_id
    private val email_or_server: HubInputField get() = requireView().findViewById(R.id.email_or_server)!!
    /**
     * Each getter looks the view up again on every access through requireView, so it throws if
     * used before onCreateView returns or after the view is destroyed.
     */
    private val group_id: HubInputField get() = requireView().findViewById(R.id.group_id)!!
    private val next_button: HubLoadingButton get() = requireView().findViewById(R.id.next_button)!!
    private val clear_txt: View get() = requireView().findViewById(R.id.clear_txt)!!
    private val ws1logo: ImageView get() = requireView().findViewById(R.id.ws1logo)!!

    companion object {
        private const val TAG = "ValidateGroupIdFragment"
    }

    /**
     * Null values are ignored, and each non-null message goes to showError.
     */
    private val errorListener = Observer<String> { errorMessage ->
        errorMessage?.let {
            showError(it)
        }
    }

    private fun initUI() {
        onboardingActivity?.hideActionBar()

        // NEXT on the URL field moves focus to the group ID, and GO on the group ID submits.
        email_or_server.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        group_id.setImeOptions(EditorInfo.IME_ACTION_GO)

        onTextChange(email_or_server) { emailTextChangeImpl(it) }
        email_or_server.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    group_id.requestFocus()
                }
            }
            // Returning true consumes every editor action, not just NEXT, so the keyboard's
            // default handling never runs for this field.
            true
        }

        onTextChange(group_id) { groupIdTextChangeImpl(it) }
        group_id.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    // Only the presence of a group ID is checked here. URL validity is left to the
                    // view model.
                    if (!group_id.isInputMissing()) process()
                }
            }
            true
        }

        next_button.setOnClickListener {
            clear_txt.visibility = View.GONE
            process()
        }

        clear_txt.setOnClickListener {
            email_or_server.setText("")
        }
    }

    /**
     * For non-empty text, the button and clear icon are shown, and the button is enabled only if
     * the URL passes isValidEnrollmentUrl and a group ID is present. Empty text disables the
     * button but leaves its visibility unchanged.
     */
    private fun emailTextChangeImpl(urlText: CharSequence?) {
        if(urlText != null && urlText.isNotEmpty()) {
            next_button.visibility = View.VISIBLE
            clear_txt.visibility = View.VISIBLE
            next_button.isEnabled = urlText.isValidEnrollmentUrl() && !group_id.isInputMissing()
        } else {
            next_button.isEnabled = false
            clear_txt.visibility = View.GONE
        }
    }


    /**
     * This mirrors emailTextChangeImpl from the group ID side. For example, group ID "abc" with a
     * URL that fails the check leaves the button disabled.
     */
    private fun groupIdTextChangeImpl(groupIdText: CharSequence?) {
        if(groupIdText.isNullOrBlank()) {
            next_button.isEnabled = false
        } else {
            next_button.isEnabled = email_or_server.text.isValidEnrollmentUrl()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
        // factory is inherited from BaseHubFragment. The view model is scoped to this fragment, so
        // it survives configuration changes.
        viewModel = ViewModelProviders.of(this, factory).get(ValidateGroupIdViewModel::class.java)

        viewModel.userInputAllowed.observe(this, Observer {
            it?.let {
                if (it) {
                    enableInput()
                } else {
                    disableInput()
                }
            }
        })

        viewModel.enrollmentUrl.observe(this, Observer { enrollmentUrl ->
            enrollmentUrl?.let {
                email_or_server.setText(it)
            }
        })

        viewModel.groupId.observe(this, Observer { groupId ->
            groupId?.let {
                group_id.setText(it)
            }
        })

        viewModel.groupIdVisibility.observe(this, Observer { isVisible ->
            isVisible?.let {
                group_id.visibility = if(it) View.VISIBLE else View.GONE
            }
        })

        viewModel.groupIdEnabled.observe(this, Observer{ groupIdEnabled ->
            groupIdEnabled?.let { group_id.isEnabled = it }
        })

        viewModel.groupIdFocus.observe(this, Observer { shouldRequestFocus ->
            shouldRequestFocus?.let { if (it) group_id.requestFocus() }
        })

        // Input is unlocked first so the form is not left showing the loading spinner behind the
        // install dialog.
        viewModel.shouldInstallServiceFromPlayStore.observe(this, Observer { shouldInstall ->
            shouldInstall?.let {
                if(it) {
                    enableInput()
                    downloadOemServiceFromPlayStore()
                }
            }
        })

        viewModel.errorListener.observe(this, errorListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_validate_group_id, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen always clears the locked and loading state. The button stays hidden
        // when the URL field is empty.
        enableInput()
        next_button.visibility = if (email_or_server.text.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // On returning from the store, the fields are resubmitted exactly as they currently read.
        if (this.viewModel.isEnrollmentSuspendedForServiceInstall()) {
            Reporter.d(TAG, "trying to resume after service install")
            process()
        }
    }

    private fun process() {
        val url = email_or_server.text.toString()
        val groupId = group_id.text.toString()
        viewModel.validateGroupId(url, groupId)
    }

    private fun downloadOemServiceFromPlayStore(){
        // A new dialog is built only when none exists or the previous one is no longer showing.
        if(playStoreRequiredDialog == null || playStoreRequiredDialog?.isShowing == false) {
            showServiceRequiredDialog()
        }
    }

    private fun showServiceRequiredDialog(){
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(getString(R.string.play_oem_title))
        builder.setMessage(getString(R.string.play_oem_message))
        builder.setCancelable(false) //dont allow dismiss of dialog
        // Because the dialog cannot be cancelled, this button is its only exit. It calls
        // visitPlayStore before dismissing.
        builder.positiveButton { dialog, _ ->
            viewModel.visitPlayStore()
            dialog.dismiss()
        }

        playStoreRequiredDialog = builder.create()
        playStoreRequiredDialog?.show()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // D-pad down focuses an empty, unfocused URL field first. Otherwise, once the URL has
        // text, it moves focus to the group ID.
        if(event?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN) {
            // Move focus down through the input fields
            if(email_or_server.isEmpty() && !email_or_server.hasFocus()) {
                email_or_server.requestFocus()
            } else if(email_or_server.text.length > 0) {
                group_id.requestFocus()
            }
        }

        // Every key event is reported as handled, including the ones ignored above.
        return true
    }

    override fun onKeyboardDisplayed() {
        next_button.visibility = View.VISIBLE
        // Uses the same enable rule as emailTextChangeImpl, so showing the keyboard cannot enable
        // an invalid submission.
        next_button.isEnabled = email_or_server.text.isValidEnrollmentUrl() && !group_id.isInputMissing()
        ws1logo.visibility = View.GONE
    }

    override fun onKeyboardHidden() {
        next_button.visibility = if (email_or_server.text.isEmpty()) View.GONE else View.VISIBLE
        ws1logo.visibility = View.VISIBLE
    }

    private fun disableInput() {
        email_or_server.isEnabled = false
        clear_txt.visibility = View.GONE
        group_id.isEnabled = false
        // Spinner and disabled fields together mark a request in flight. enableInput is the exact
        // reverse.
        next_button.showLoading()
    }

    private fun enableInput() {
        next_button.hideLoading()
        // The clear icon is shown even when the URL field is empty.
        clear_txt.visibility = View.VISIBLE
        email_or_server.isEnabled = true
        group_id.isEnabled = true
    }

    override fun enableUserInput(enable: Boolean) {
        if(enable) enableInput() else disableInput()
    }

    private fun showError(errorMessage: String) {
        // Fields are locked while the error is displayed. The spinner is replaced by a disabled
        // button so nothing can be resubmitted.
        disableInput()
        next_button.hideLoading()
        next_button.isEnabled = false

        // When ViewEnabler's callback runs, input comes back and the button is enabled regardless
        // of field validity. The clear icon returns only if the URL field has text.
        ViewEnabler.show(this, errorMessage) {
            enableInput()
            next_button.isEnabled = true
            if(!email_or_server.isEmpty()) {
                clear_txt.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        // Only the base class teardown runs. After this, the view getters above must not be used.
        super.onDestroyView()
    }
}
