/*
 * Runs the login-credentials step of enrollment: it reads the username, password and, when asked
 * for, the email account, email address and captcha from the form, checks them locally and passes
 * them to ValidateLoginViewModel.validateLoginCredential. The view model reports back through
 * observed LiveData: prefilled login data with the captcha requirement, whether to show the email
 * fields, error messages, a logo image and whether input is allowed. Submitting locks the fields
 * and puts the button into its loading state through disableContinue, and an error, onPause or an
 * allowed-input signal unlocks them through enableContinue. The keyboard callbacks swap the logo
 * group, the error text and the submit button in and out, and they record isKeyboardHidden so that
 * clearing an error restores the matching logo state. The view model must be fetched in
 * onActivityCreated before initUI registers observers, and every view is looked up again by id
 * from requireView on each use.
 */
package com.lanrilor.agent.enrollmentv2.ui.steps.validatelogin

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import app.ui.helpers.ViewEnabler
import app.ui.helpers.markViewVisibility
import app.util.EnrollmentUtils
import app.util2.StringUtils2
import app.util2.ArrayUtils2
import app.util2.Reporter
import app.enrollment.message.LoginCredentials
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import enrollment.validatelogin.ValidateLoginViewModel
import com.lanrilor.ui.HubEmptyTextWatcher
import com.lanrilor.ui.widget.HubInputField
import com.lanrilor.ui.widget.HubLoadingButton
import com.lanrilor.ui.widget.HubPasswordInputField

/**
 * Enrollment screen with input fields for the user's credentials, plus optional email and
 * captcha fields.
 */
class ValidateLoginCredentialsFragment : BaseHubFragment() {

    companion object {
        /**
         * Used as the tag only when Reporter.error logs an empty username or password in onClick.
         */
        private const val TAG = "ValidateLoginCredentialsFragment"
    }

    /**
     * Assigned in onActivityCreated before initUI runs, and read by every observer and by onClick,
     * so any use before that point throws.
     */
    private lateinit var viewModel: ValidateLoginViewModel

    /**
     * Written only by the keyboard callbacks and read by both reset methods to decide whether the
     * logo group comes back; it starts false, so a reset before any keyboard callback leaves the
     * logo hidden.
     */
    private var isKeyboardHidden: Boolean = false
    /**
     * Set only by populateLoginData from the latest login data; when true, onClick refuses to
     * submit while the captcha field is empty.
     */
    var isCaptchaRequired: Boolean = false

    /**
     * A null message is dropped, and any non-null message, even an empty one, goes through
     * showError, which re-enables input before showing the text.
     */
    private val errorListener = Observer<String> { errorMessage ->
        if (errorMessage != null) {
            showError(errorMessage)
        }
    }

    /**
     * Attached to the password and email address fields; only IME_ACTION_GO submits and consumes
     * the event, while other actions return false so the default handling, such as moving focus on
     * NEXT, still happens.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                onClick()
                true
            }
            else -> false
        }
    }

    /**
     * Only inflates the layout; all wiring waits for initUI, because it needs the view model from
     * onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_validate_login, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, and it must exist before initUI subscribes to
        // its LiveData.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ValidateLoginViewModel::class.java)
        initUI()
    }

    override fun onPause() {
        super.onPause()
        // Unlocks the fields and hides the loading state, so the screen is not left locked after a
        // pause while a validation call was pending.
        enableContinue()
    }

    /**
     * Starts the button's loading state, then disables the button and all five input fields at
     * once; called from onClick just before validation and when userInputAllowed emits false.
     */
    private fun disableContinue() {
        val loadingButton = requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!
        loadingButton.showLoading()

        val enrollmentPasswordEditText =
            requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!

        val enrollmentUsernameEditText: HubInputField =
            requireView().findViewById(R.id.enrollment_user_edit_text)!!

        val captchaInputField: HubInputField = requireView().findViewById(R.id.captcha_edit_text)!!
        val emailAccountInputField: HubInputField =
            requireView().findViewById(R.id.enrollment_email_account_edit_text)!!
        val emailAddressInputField: HubInputField =
            requireView().findViewById(R.id.enrollment_email_address_edit_text)!!

        ViewEnabler.setViewsEnabled(
            this,
            false,
            loadingButton, enrollmentPasswordEditText, enrollmentUsernameEditText, enrollmentUsernameEditText,
            captchaInputField, emailAccountInputField, emailAddressInputField
        )
    }

    /**
     * Turns the button on and hides its loading state directly, then re-enables the five input
     * fields through ViewEnabler; the button is enabled here even when the fields are empty.
     */
    private fun enableContinue() {
        val loadingButton = requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!
        loadingButton.isEnabled = true
        loadingButton.hideLoading()

        val enrollmentPasswordEditText =
            requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!

        val enrollmentUsernameEditText: HubInputField =
            requireView().findViewById(R.id.enrollment_user_edit_text)!!

        val captchaInputField: HubInputField = requireView().findViewById(R.id.captcha_edit_text)!!

        val emailAccountInputField: HubInputField =
            requireView().findViewById(R.id.enrollment_email_account_edit_text)!!
        val emailAddressInputField: HubInputField =
            requireView().findViewById(R.id.enrollment_email_address_edit_text)!!

        ViewEnabler.setViewsEnabled(
            this,
            true,
            enrollmentPasswordEditText, enrollmentUsernameEditText, captchaInputField,
            emailAccountInputField, emailAddressInputField
        )
    }

    /**
     * Prepare the UI for user interaction.  Wire up the enabling/disabling of the submit button, the
     * IME options of the EditTexts and the actions to occur when the user hits Submit
     * either through the keyboard action button, or by pressing the submit button
     */
    private fun initUI() {
        val submitCredsBtn = requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!
        // The button starts disabled; it can be enabled later only through the text watchers below
        // or through enableContinue.
        submitCredsBtn.isEnabled = false

        val captchaEditText = requireView().findViewById<HubInputField>(R.id.captcha_edit_text)!!
        // Captcha input stays hidden until a captcha is required
        captchaEditText.setVisibility(View.GONE)
        val enrollment_username_edit_text = requireView().findViewById<HubInputField>(R.id.enrollment_user_edit_text)!!
        val enrollment_password_edit_text =
            requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!

        // All three watchers receive the same submit button and the same three fields (username,
        // password, captcha), and only the watched field differs; the email fields are never given
        // to them.
        enrollment_username_edit_text.addTextWatcher(
            HubEmptyTextWatcher(
                enrollment_username_edit_text,
                submitCredsBtn,
                enrollment_username_edit_text,
                enrollment_password_edit_text,
                captchaEditText
            )
        )
        enrollment_password_edit_text.addTextWatcher(
            HubEmptyTextWatcher(
                enrollment_password_edit_text,
                submitCredsBtn,
                enrollment_username_edit_text,
                enrollment_password_edit_text,
                captchaEditText
            )
        )
        captchaEditText.addTextWatcher(
            HubEmptyTextWatcher(
                captchaEditText,
                submitCredsBtn,
                enrollment_username_edit_text,
                enrollment_password_edit_text,
                captchaEditText
            )
        )

        // GO on the password field submits through editorActionListener, and NEXT on the username
        // field moves focus onward; switchToEmailUI changes the password field to NEXT when the
        // email fields appear.
        enrollment_password_edit_text.setImeOptions(EditorInfo.IME_ACTION_GO)
        enrollment_username_edit_text.setImeOptions(EditorInfo.IME_ACTION_NEXT)

        // Set the actions on the email account and email address fields so they'll either go
        // from one to the other, or send if this is the last email field
        val enrollment_email_account_edit_text =
            requireView().findViewById<HubInputField>(R.id.enrollment_email_account_edit_text)!!
        enrollment_email_account_edit_text.setImeOptions(EditorInfo.IME_ACTION_NEXT)

        val enrollment_email_address_edit_text =
            requireView().findViewById<HubInputField>(R.id.enrollment_email_address_edit_text)!!
        enrollment_email_address_edit_text.setImeOptions(EditorInfo.IME_ACTION_GO)

        // Pressing GO on the keyboard runs the same onClick as tapping the button.
        enrollment_password_edit_text.setOnEditorActionListener(editorActionListener)

        submitCredsBtn.setOnClickListener { onClick() }

        // A null value is ignored; true shows the email groups and false hides them.
        viewModel.shouldPromptEmail.observe(this, Observer { promptForEmail ->
            if(promptForEmail != null)
                switchToEmailUI(promptForEmail)
        })

        // The email address field is the last field when email is prompted, so its GO action
        // submits.
        enrollment_email_address_edit_text.setOnEditorActionListener(editorActionListener)

        // Each non-null emission refills the form and re-decides whether a captcha is required.
        viewModel.loginData.observe(this, Observer { loginData ->
            if (loginData != null) {
                populateLoginData(loginData)
            }
        })

        viewModel.errorListener.observe(this, errorListener)

        viewModel.logoImageUri.observe(this, Observer { logoUri ->
            requireView().findViewById<ImageView>(R.id.loginws1logo)!!.setImageURI(logoUri)
        })

        // true routes to enableContinue and false to disableContinue, by way of enableUserInput;
        // null is ignored.
        viewModel.userInputAllowed.observe(this, Observer { enable ->
            if (enable != null) {
                enableUserInput(enable)
            }
        })
        val vmwareLogoIV = requireView().findViewById<ImageView>(R.id.vmware_logo_iv)!!
        // The second logo image is shown only while the submit button is not visible, so the two
        // never appear together.
        vmwareLogoIV?.visibility = if (isNextButtonVisible()) View.GONE else View.VISIBLE
    }

    /**
     * Only VISIBLE counts as visible, so both INVISIBLE and GONE return false.
     */
    private fun isNextButtonVisible(): Boolean {
        val loadingButton = requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!
        return loadingButton.visibility == View.VISIBLE
    }

    /**
     * If we should prompt the user for the email account and address, display the email account
     * and email address groups.  Hide them otherwise
     */
    private fun switchToEmailUI(switchToEmailUI: Boolean) {
        val visibility = if (switchToEmailUI) View.VISIBLE else View.GONE

        // Only a true value switches the password action to NEXT so the keyboard moves on into the
        // email fields; a false value leaves the password IME option unchanged.
        if(switchToEmailUI) {
            val enrollment_password_edit_text =
                requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!
            enrollment_password_edit_text.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        }

        val emailAccountGroup = requireView().findViewById<Group>(R.id.emailAccountGroup)!!
        val emailAddressGroup = requireView().findViewById<Group>(R.id.emailAddressGroup)!!

        // Both email groups get the same visibility, so they always appear or hide together.
        markViewVisibility(visibility, emailAccountGroup, emailAddressGroup)
    }

    override fun onKeyboardHidden() {
        // Recorded so that a later resetErrorText or resetCaptchaErrorText knows whether to bring
        // the logo group back.
        isKeyboardHidden = true

        val errorTextGroup = requireView().findViewById<Group>(R.id.error_text_group)!!
        val ws1logoGroup = requireView().findViewById<Group>(R.id.ws1logo_group)!!
        // The logo only comes back when no error text takes its place
        ws1logoGroup.visibility = if (errorTextGroup.visibility != View.VISIBLE) View.VISIBLE else View.GONE

        val editTextEnrollment_user =
            requireView().findViewById<HubInputField>(R.id.enrollment_user_edit_text)!!
        val nextStepBtn =
            requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!

        // The button is hidden only when both username and password are empty; for example, a
        // username of "" with a password of "x" leaves it visible, and "" with "" hides it.
        if (TextUtils.isEmpty(editTextEnrollment_user.text)) {
            val editTextEnrollment_password =
                requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!
            if (TextUtils.isEmpty(editTextEnrollment_password.text)) {
                nextStepBtn.visibility = View.GONE
            } else {
                nextStepBtn.visibility = View.VISIBLE
            }
        } else {
            nextStepBtn.visibility = View.VISIBLE
        }

        // Must run after the button visibility is set above, because isNextButtonVisible reads it.
        val vmwareLogoImageView = requireView().findViewById<ImageView>(R.id.vmware_logo_iv)!!
       vmwareLogoImageView?.visibility = if (isNextButtonVisible()) View.GONE else View.VISIBLE
    }


    /**
     * With the keyboard up, both logos are hidden and the button is forced visible, whatever the
     * field contents are.
     */
    override fun onKeyboardDisplayed() {
        isKeyboardHidden = false
        val ws1LogoGroup = requireView().findViewById<Group>(R.id.ws1logo_group)!!
        val vmwareLogoIV  = requireView().findViewById<ImageView>(R.id.vmware_logo_iv)!!

        markViewVisibility(View.GONE, ws1LogoGroup, vmwareLogoIV)

        val loadingButton = requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!
        loadingButton.visibility = View.VISIBLE
    }

    /**
     * Called by the userInputAllowed observer; true unlocks the form and false locks it and shows
     * loading.
     */
    override fun enableUserInput(enable: Boolean) {
        if (enable) {
            enableContinue()
        } else {
            disableContinue()
        }
    }

    /**
     * Given an error string, hide the UI elements which made the top of screen look good in a
     * neutral state, and show the error text in their place
     */
    private fun setErrorText(errorText: String) {
        // Error text and the logo group take turns in the same space, so one is hidden whenever
        // the other is shown.
        val ws1logoGroup = requireView().findViewById<Group>(R.id.ws1logo_group)!!
        ws1logoGroup.visibility = View.GONE

        val errorTextGroup = requireView().findViewById<Group>(R.id.error_text_group)!!
        errorTextGroup.visibility = View.VISIBLE

        val errorTextView = requireView().findViewById<TextView>(R.id.error_textView)!!
        errorTextView.text = errorText

        val usernameInput: HubInputField = requireView().findViewById(R.id.enrollment_user_edit_text)!!
        // Both fields get a single-space error rather than the message, which appears only in
        // error_textView.
        usernameInput.setError(" ")

        val passwordInput: HubPasswordInputField = requireView().findViewById(R.id.enrollment_password_edit_text)!!
        passwordInput.setError(" ")
    }

    /**
     * Given an error string, hide the UI elements which made the top of screen look good in a
     * neutral state, and show the error text in their place
     */
    private fun setCaptchaErrorText(errorText: String) {
        // Same as setErrorText, except that only the captcha field is marked and the username and
        // password fields keep their state.
        val ws1logoGroup = requireView().findViewById<Group>(R.id.ws1logo_group)!!
        ws1logoGroup.visibility = View.GONE

        val errorTextGroup = requireView().findViewById<Group>(R.id.error_text_group)!!
        errorTextGroup.visibility = View.VISIBLE

        val errorTextView = requireView().findViewById<TextView>(R.id.error_textView)!!
        errorTextView.text = errorText

        val captchaInputField: HubInputField = requireView().findViewById(R.id.captcha_edit_text)!!
        captchaInputField.setError(" ")
    }

    /**
     * Undoes setCaptchaErrorText; the logo group comes back only if the keyboard is hidden,
     * matching onKeyboardHidden and onKeyboardDisplayed.
     */
    private fun resetCaptchaErrorText() {
        val errorTextGroup = requireView().findViewById<Group>(R.id.error_text_group)!!
        errorTextGroup.visibility = View.GONE

        val errorTextView = requireView().findViewById<TextView>(R.id.error_textView)!!
        errorTextView.text = ""

        val ws1logoGroup = requireView().findViewById<Group>(R.id.ws1logo_group)!!
        ws1logoGroup.visibility = if (isKeyboardHidden) View.VISIBLE else View.GONE

        val captchaInputField: HubInputField = requireView().findViewById(R.id.captcha_edit_text)!!
        captchaInputField.clearError()
    }
    /**
     * Undoes setErrorText for the username and password fields, restoring the logo group only when
     * the keyboard is hidden.
     */
    private fun resetErrorText() {
        val errorTextGroup = requireView().findViewById<Group>(R.id.error_text_group)!!
        errorTextGroup.visibility = View.GONE

        val errorTextView = requireView().findViewById<TextView>(R.id.error_textView)!!
        errorTextView.text = ""

        val ws1logoGroup = requireView().findViewById<Group>(R.id.ws1logo_group)!!
        ws1logoGroup.visibility = if (isKeyboardHidden) View.VISIBLE else View.GONE

        val usernameInput: HubInputField = requireView().findViewById(R.id.enrollment_user_edit_text)!!
        usernameInput.clearError()

        val passwordInput: HubPasswordInputField = requireView().findViewById(R.id.enrollment_password_edit_text)!!
        passwordInput.clearError()
    }

    private fun showError(errorString: String) {
        // Input is re-enabled before the text is shown, so the user can correct the fields after a
        // failed validation.
        enableContinue()
        setErrorText(errorString)
    }

    /**
     * Validates locally in a fixed order (credentials, then captcha) and calls the view model only
     * when both pass; any local failure shows an error, re-enables input and returns without
     * locking the form.
     */
    private fun onClick() {
        val editTextEnrollment_user =
            requireView().findViewById<HubInputField>(R.id.enrollment_user_edit_text)!!
        val username = editTextEnrollment_user.text.toString().trim()

        val password = requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!
        // The password is trimmed before it is encoded, so a password of only spaces gives an
        // empty array and fails the check below; Kotlin's toByteArray encodes as UTF-8 by default.
        val passwordBytes = password.text.toString().trim().toByteArray()

        // For example, username " bob " with password "   " trims to "bob" and an empty array, so
        // the generic invalid message is shown and nothing is sent.
        if (StringUtils2.isBlank(username) || ArrayUtils2.isEmpty(passwordBytes)) {
            Reporter.error(TAG, "Username or password is empty")
            val errorMessage = getString(R.string.invalid_username_or_password_msg)
            setErrorText(errorMessage)
            enableContinue()
            return
        }

        // Hide the error text if it's previously shown
        resetErrorText()
        // Both kinds of error are cleared first, so only the error from this attempt, if any,
        // stays on screen.
        resetCaptchaErrorText()

        var emailUserName = ""
        var emailAddress = ""

        // The email fields are read only while the view model asks for them; otherwise two empty
        // strings are sent.
        if (viewModel.shouldPromptEmail.value == true) {
            val enrollment_email_account_edit_text =
                requireView().findViewById<HubInputField>(R.id.enrollment_email_account_edit_text)!!
            // Unlike the username and password, the email values are sent untrimmed.
            emailUserName = enrollment_email_account_edit_text.text.toString()

            val enrollment_email_address_edit_text =
                requireView().findViewById<HubInputField>(R.id.enrollment_email_address_edit_text)!!
            emailAddress = enrollment_email_address_edit_text.text.toString()
        }
        // The check uses isEmpty, so a captcha of only spaces counts as entered.
        if (isCaptchaRequired) {
            val captchaEditText = requireView().findViewById<HubInputField>(R.id.captcha_edit_text)!!
            if (captchaEditText.text.toString().isEmpty()) {
                val errorMessage = getString(R.string.captcha_not_entered)
                setCaptchaErrorText(errorMessage)
                enableContinue()
                return
            }
        }
        // Locks the form right before the call; it unlocks again only through an error, a
        // userInputAllowed emission or onPause.
        disableContinue()
        val captchaEditText = requireView().findViewById<HubInputField>(R.id.captcha_edit_text)!!

        // The captcha text is always passed, even when no captcha is required, in which case it is
        // whatever the field holds, usually empty.
        viewModel.validateLoginCredential(
            username,
            passwordBytes,
            emailUserName,
            emailAddress,
            captchaEditText.text.toString()
        )
    }

    /**
     * Populate the login data into the form. Also, when a captcha is required, disable the submit
     * button and show the captcha
     */
    private fun populateLoginData(loginCredentials: LoginCredentials) {
        // Focus goes to the password field when a username is prefilled, and to the username field
        // otherwise.
        if (!loginCredentials.userName.isEmpty()) {
            val enrollment_user_edit_text =
                requireView().findViewById<HubInputField>(R.id.enrollment_user_edit_text)!!
            enrollment_user_edit_text.setText(loginCredentials.userName)

            val enrollment_password_edit_text =
                requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!
            enrollment_password_edit_text.requestFocus()
        } else {
            val enrollment_user_edit_text =
                requireView().findViewById<HubInputField>(R.id.enrollment_user_edit_text)!!
            enrollment_user_edit_text.requestFocus()
        }
        // Empty values in the login data leave the matching field's current text as it is rather
        // than clearing it.
        if (!loginCredentials.password.isEmpty()) {
            val enrollment_password_edit_text =
                requireView().findViewById<HubPasswordInputField>(R.id.enrollment_password_edit_text)!!
            enrollment_password_edit_text.setText(loginCredentials.password)
        }

        if (!loginCredentials.emailUserName.isEmpty()) {
            val enrollment_email_account_edit_text =
                requireView().findViewById<HubInputField>(R.id.enrollment_email_account_edit_text)!!
            enrollment_email_account_edit_text.setText(loginCredentials.emailUserName)
        }

        if (!loginCredentials.emailAddress.isEmpty()) {
            val enrollment_email_address_edit_text =
                requireView().findViewById<HubInputField>(R.id.enrollment_email_address_edit_text)!!
            enrollment_email_address_edit_text.setText(loginCredentials.emailAddress)
        }

        val enrollmentCaptcha = loginCredentials.captcha
        // A null captcha and one that is not required are treated the same way, and both clear
        // isCaptchaRequired.
        if (enrollmentCaptcha != null && enrollmentCaptcha.isCaptchaRequired) {
            isCaptchaRequired = true
            val submitCredentialsButton =
                requireView().findViewById<HubLoadingButton>(R.id.enrollment_submit_login_credentials_button)!!
            // The button is disabled before the captcha image is shown; enabling it again is left
            // to the text watchers or enableContinue.
            submitCredentialsButton.isEnabled = false
            populateCaptchaView(enrollmentCaptcha.captchaData)
        } else {
            // Clearing the flag does not hide captcha views that an earlier emission made visible.
            isCaptchaRequired = false
        }
    }

    private fun populateCaptchaView(base64encodeString: String) {
        // When decoding gives null, no view is changed, even though isCaptchaRequired has already
        // been set to true.
        val bitmap: Bitmap? = EnrollmentUtils.createBitmapFromBase64(base64encodeString)

        if (bitmap != null) {
            val imageView = requireView().findViewById<ImageView>(R.id.captcha_image)!!
            imageView.setImageBitmap(bitmap)
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.visibility = View.VISIBLE

            val captchaLayout = requireView().findViewById<View>(R.id.captcha_layout)!!
            captchaLayout.visibility = View.VISIBLE

            val captchaEditText = requireView().findViewById<HubInputField>(R.id.captcha_edit_text)!!
            captchaEditText.visibility = View.VISIBLE
            // Each newly shown captcha image clears any earlier answer, so the field starts empty.
            captchaEditText.editText.setText("")
        }
    }
}
