/*
 * Hosts the single sign-on screens. onCreate picks a lifecycle delegate, and once that delegate
 * calls onHostCreate, the launching intent is parsed into a numeric dialogType. That code is
 * remapped by enrollment, network, passcode and auth-type checks, then turned into one passcode,
 * authentication, timeout or message fragment. Fragments then drive the flow through the
 * SsoNavigator and PasscodeChangeListener callbacks, which swap fragments, show toasts or a
 * progress dialog, set password input types and finish with a result through onErrorCode.
 * dialogType is the shared state: it picks the fragment, tags replaced fragments for
 * onActivityResult and decides in onStop whether the activity finishes.
 */
package com.lanrilor.sdk.sso.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.lanrilor.afw.lib.AfwApp
import app.res.R
import app.config.ConfigurationManager
import app.appwrapper.AppWrapperUtility
import afw.account.BrandingHelper
import d.a.c.v0.d.o.splash.SplashDelegateFactory
import d.a.c.v0.d.o.splash.SplashLifecycleDelegate
import app.util.UiUtils
import app.util.Utils
import app.util2.Logger2
import app.sso.PasscodeChangeListener
import com.lanrilor.sdk.sso.SSOConstants
import app.sso.SSOUtility
import app.sso.SsoNavigator
import app.sso.SsoPasscodeState
import app.sso.SsoPreferences
import app.settings2.TaskQueueManager

/**
 * Passes itself to SplashDelegateFactory.selectDelegate in onCreate; the onHost* overrides are its
 * SplashLifecycleDelegate side, while the Android lifecycle callbacks forward to the selected
 * delegate.
 */
class SSOActivity : AppCompatActivity(), SsoNavigator, PasscodeChangeListener, SplashLifecycleDelegate {

    private val logTag = "SSOActivity"

    /**
     * Fields
     */
    private var validateCredentialsOnly: Boolean = false
    private var unenrollmentRequired: Boolean = false
    /**
     * True when the intent carries a dateTimeError extra or dialog_type 14; resolveDialogType then
     * forces code 15, the message screen.
     */
    private var dateTimeError = false
    /**
     * Like validateCredentialsOnly and ignoreSessionValidity, this is set by parseIntent; any of
     * the three being true keeps the skip-authentication shortcut in onHostCreate from finishing
     * the activity.
     */
    private var promptCredentialsOnUpgrade: Boolean = false
    private var skipHomeButton: Boolean = false
    private var ignoreSessionValidity: Boolean = false
    /**
     * Caller package from the PackageName extra after SSOUtility.resolvePackageName; every
     * SSOUtility lookup here is keyed by it.
     */
    private var fromPkgName: String? = null
    /**
     * Optional authenticationType extra; selectDialogForStoredAuth prefers it over the stored
     * type.
     */
    private var authenticationType: Int = 0

    /**
     * Screen code, -1 when the intent has no dialog_type extra. In createFragmentForDialog, 15 is
     * message, 2 enter passcode, 0 set passcode, 3 change passcode, 1 user authentication and 5
     * timeout. handleDialogState rewrites 4, 10, 11 and 12, 20 triggers
     * chooseAuthenticationDialog, and showFragmentWithArgs also sets 26 and 27.
     */
    private var dialogType: Int = 0
    private var pbeAuthentication: Boolean = false
    private var passcodeGuidelineView: TextView? = null
    /**
     * Progress dialog from showSubtitle; dismissed by onCancel, onStop and the next showSubtitle.
     */
    private var spinner: ProgressDialog? = null

    /**
     * Created as the activity is constructed, so it is bound to that thread's looper; showMessage
     * posts toasts through it.
     */
    private var handler: Handler = Handler()
    private var configManager: ConfigurationManager = ConfigurationManager.getInstance()
    /**
     * Must be assigned in onCreate before any forwarding lifecycle callback runs, since reading an
     * unassigned lateinit throws.
     */
    private lateinit var activityDelegate: SplashLifecycleDelegate
    private var logoView: AppCompatImageView? = null

    override fun onHostPause() {
        AfwApp.activityPaused()
    }

    /**
     * Builds the UI and chooses the first screen. The fragment is resolved before the guideline
     * view is looked up, so a null fragment returns early with the layout shown, no fragment added
     * and passcodeGuidelineView still unset.
     */
    override fun onHostCreate(savedInstanceState: Bundle?) {
        UiUtils.setupActivityLayout(this, R.layout.sso_activity_layout, R.id.toolbar_main, true, false)
        val actionBar = actionBar
        // Need to do this in order to display home-as-up always.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        logoView = findViewById<View>(R.id.logo_image) as AppCompatImageView
        loadLogoImage()

        val fManager = supportFragmentManager
        val fTransaction = fManager.beginTransaction()
        Logger2.verbose(logTag, "SSOActivity.onCreate(). Beginning Fragment transaction.")
        val intent = intent

        // Runs the whole intent-to-fragment pipeline; when it returns null, onErrorCode may
        // already have called finish.
        var targetFragment = getFragmentForIntent(intent)

        Logger2.verbose(logTag, "SSOActivity.onCreate(). Got the fragment to display. Fragment : " + if (targetFragment != null) targetFragment.javaClass.canonicalName else "null")

        if (targetFragment == null) {
            return
        }

        // skipHomeButton is set by chooseAuthenticationDialog inside getFragmentForIntent, so this
        // check must come after that call, and it overrides the home-as-up enabled above.
        if (skipHomeButton && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setHomeButtonEnabled(false)
        }

        passcodeGuidelineView = findViewById<View>(R.id.passcode_guideline) as TextView

        // Only the change and set passcode screens show the guideline text.
        if (targetFragment is SSOChangePasscodeFragment || targetFragment is SSOSetPasscodeFragment) {
            setPasscodeGuidelineVisible(true)
        } else {
            setPasscodeGuidelineVisible(false)
        }

        // When SSOUtility says the caller may skip authentication, and neither the codes 5, 3 or
        // 15 nor any of the three flags require the screen, the activity finishes before any
        // fragment is added. For example, a plain dialog_type 2 request with no extra flags ends
        // here if canSkipAuthentication is true.
        if (SSOUtility.getInstance(AfwApp.getAppContext()).canSkipAuthentication(fromPkgName) &&
                dialogType != 5 && dialogType != 3
                && dialogType != 15
                && !validateCredentialsOnly
                && !promptCredentialsOnUpgrade
                && !ignoreSessionValidity) {
            onErrorCode(-1)
            return
        }

        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy; the empty transaction is still committed.
        if (savedInstanceState == null) {
            fTransaction.add(R.id.sso_fragments_container, targetFragment!!)
            Logger2.info(logTag, "Fragment added")
        }

        fTransaction.commit()

        // Update the title
        setTitleForFragment(targetFragment)
    }

    /**
     * Only the home item is handled; launchHome starts the launcher, and onStop then finishes this
     * activity unless dialogType is 26.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        Logger2.info(logTag, "SSOActivity.onOptionsItemSelected: before switch")

        when (item.itemId) {
            android.R.id.home -> launchHome()
            else -> return false
        }
        return true
    }

    /**
     * Titles follow the fragment's class; null and any other class, such as the token and SAML
     * validation fragments, get app_name.
     */
    private fun setTitleForFragment(fragment: Fragment?) {
        var titleResourceId = R.string.app_name

        if (fragment is SSOChangePasscodeFragment) {
            titleResourceId = R.string.change_sso_passcode
        } else if (fragment is SSOSetPasscodeFragment) {
            titleResourceId = R.string.set_sso_passcode
        } else if (fragment is SSOUserAuthenticationFragment) {
            titleResourceId = R.string.sso_user_authenticate
        } else if (fragment is SSOChangePasscodeTimeoutFragment) {
            titleResourceId = R.string.change_sso_timeout
        } else if (fragment is SSOMessageFragment) {
            titleResourceId = R.string.sso_message
        } else if (fragment is SSOEnterPasscodeFragment) {
            titleResourceId = R.string.enter_sso_passcode
        }

        setTitle(titleResourceId)
    }

    // SplashLifecycleDelegate's onStart is public, so the activity's own onStart is opened to it.
    public override fun onStart() {
        super.onStart()
    }

    override fun onHostResume() {
        AfwApp.activityResumed()
    }

    /**
     * Each Android callback calls super first and then forwards to activityDelegate.
     */
    override fun onPause() {
        super.onPause()
        activityDelegate.onHostPause()
    }

    /**
     * Any progress dialog is dismissed before the window goes away. The activity finishes whenever
     * it stops, unless dialogType is 26, the code showFragmentWithArgs sets for the SAML screen,
     * so leaving most screens ends the SSO flow.
     */
    override fun onStop() {
        super.onStop();
        if (spinner != null) {
            spinner!!.dismiss();
        }
        if (dialogType != 26) {
            finish();
        }

    }

    override fun onHostDestroy() {
    }

    override fun onDestroy() {
        super.onDestroy()
        activityDelegate.onHostDestroy()
    }

    override fun onResume() {
        super.onResume()
        activityDelegate.onHostResume()

    }

    /**
     * The delegate's onStart runs here, after resume, rather than from onStart.
     */
    override fun onPostResume() {
        super.onPostResume()
        activityDelegate.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fManager = supportFragmentManager
        // Fragments added through showFragmentWithArgs are tagged with their dialogType, so
        // results reach only the fragment matching the current code; the fragment added in
        // onHostCreate has no tag and receives nothing here.
        val targetFragment = fManager.findFragmentByTag(dialogType.toString())

        if (targetFragment != null)
            targetFragment!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityDelegate=SplashDelegateFactory.selectDelegate(this,this,true)
        // The delegate from the factory may be replaced by the app state for this intent;
        // lifecycle callbacks below forward to whichever delegate it returns, so onHostCreate and the
        // other onHost* hooks run only if that delegate calls back into this activity.
        activityDelegate = AfwApp.getAppContext().getState().processIntent(this, activityDelegate, intent)
        activityDelegate.let {
            it.onHostCreate(savedInstanceState)
        }
    }

    /**
     * Runs the pipeline in order, each step reading and rewriting dialogType. Example: dialog_type
     * 11 on an enrolled, online device with no pending clear command clears the last auth time,
     * turns on new-passcode mode and becomes 1, giving SSOUserAuthenticationFragment. The null
     * handed to createFragmentForDialog is only a starting value.
     */
    fun getFragmentForIntent(intent: Intent): Fragment? {
        var targetFragment: Fragment? = null
        //parse the dialog type from the intent extra
        parseIntent(intent)
        resolveDialogType()
        if (!handleDialogState())
            return null
        targetFragment = createFragmentForDialog(targetFragment)
        return targetFragment

    }

    /**
     * A device that is enrolled or registered passes the first check. Offline, it keeps the
     * requested code only while offline access is valid for fromPkgName.
     */
    private fun resolveDialogType() {
        if (!configManager.isDeviceEnrolled() && !configManager.isDeviceRegistered()) {
            dialogType = 15
        } else if (!Utils.isNetworkConnected(AfwApp.getAppContext()) && !SSOUtility.ensureInstance().isOfflineAccessValid(fromPkgName)) {
            dialogType = 15
        } else if (dateTimeError) {
            //denote that this dialog is triggered due to date/time change error
            dialogType = 15
        }

        // The checks above only ever set 15, so code 20 reaches this branch only when none of them
        // fired.
        if(dialogType==20){
            chooseAuthenticationDialog()
        }



        //check if the clear passcode command is pending
        val isClearPasscodeCommandPending = configManager.isClearPasscodeCmdPending()
        // A pending clear-passcode command overrides every earlier result, even 15 or a
        // chooseAuthenticationDialog outcome, with 1 and new-passcode mode.
        if (isClearPasscodeCommandPending) {
            SsoPasscodeState.getInstance().setNewPasscodeMode(true)
            dialogType = 1
        }

    }

    /**
     * @return true if the processing has to continue with creating a fragment, false if the activity has ended
     */
    private fun handleDialogState(): Boolean {
        // Turns request codes into displayable ones. Code 12 needs a non-empty stored passcode
        // hash for fromPkgName to become 2; without one the activity finishes with -1 and false is
        // returned. 13 and 4 become 3, 10 becomes 0 and 11 becomes 1, each after clearing the last
        // auth time; all other codes pass unchanged.
        if (dialogType == 12) {
            if (SSOUtility.ensureInstance().getStoredPasscodeHash(fromPkgName) != null && !SSOUtility.ensureInstance()
                    .getStoredPasscodeHash(fromPkgName).isEmpty()) {
                SSOUtility.ensureInstance()
                    .clearLastAuthTime(fromPkgName)
                dialogType = 2
                return true
            } else {
                onErrorCode(-1)
                return false
            }
        } else if (dialogType == 13 || dialogType == 4) {
            SSOUtility.ensureInstance().clearLastAuthTime(fromPkgName)
            dialogType = 3
        } else if (dialogType == 10) {
            SSOUtility.ensureInstance().clearLastAuthTime(fromPkgName)
            dialogType = 0
        } else if (dialogType == 11) {
            SSOUtility.ensureInstance().clearLastAuthTime(fromPkgName)
            SsoPasscodeState.getInstance().setNewPasscodeMode(true)
            dialogType = 1
        }
        return true
    }


    /**
     * Every extra overwrites its field, so the activity reflects only the latest intent parsed.
     */
    private fun parseIntent(intent: Intent) {
        dialogType = intent.getIntExtra("dialog_type", -1)
        unenrollmentRequired = intent.hasExtra("unenrollment")
        intent.getBooleanExtra("perform_silent_rotation", false)
        dateTimeError = intent.hasExtra("dateTimeError")
        dateTimeError = dateTimeError or (dialogType == 14)

        //package name of the application which started this activity
        fromPkgName = intent.getStringExtra("PackageName")
        //if the activity is started just to validate the credentials of the given app
        validateCredentialsOnly = intent.getBooleanExtra("validateCredentialsOnly", false)
        authenticationType = intent.getIntExtra("authenticationType", 0)
        promptCredentialsOnUpgrade = intent.getBooleanExtra("promptCredentialsOnUpgrade", false)
        ignoreSessionValidity = intent.getBooleanExtra("ignoreSSOSessionValidity", false)
        // Resolution happens after the raw extra is read, so a missing PackageName extra reaches
        // resolvePackageName as null.
        fromPkgName = SSOUtility.ensureInstance().resolvePackageName(fromPkgName)
        pbeAuthentication = intent.getBooleanExtra("pbe_authentication_request", false)

        // The parsed values are handed to the shared SsoPasscodeState singleton, each through the
        // setter called here, where other holders of that singleton can read them.
        SsoPasscodeState.getInstance().setPasscodeText(fromPkgName)
        SsoPasscodeState.getInstance().onStateChanged(unenrollmentRequired)
        SsoPasscodeState.getInstance().setPasscodeSaved(dateTimeError)
        SsoPasscodeState.getInstance().setPasscodeRequired(validateCredentialsOnly)
        SsoPasscodeState.getInstance().setUserPinMode(promptCredentialsOnUpgrade)
        SsoPasscodeState.getInstance().setRulesPassed(ignoreSessionValidity)
    }

    /**
     * Maps the final dialogType to a new fragment; for the listed codes the parameter is only an
     * initial value and is discarded.
     */
    private fun createFragmentForDialog(targetFragment: Fragment?): Fragment? {
        var targetFragment = targetFragment
        // Codes not listed here (for example 4, 10, 11 or 12 if they survive unmapped) yield null,
        // and onHostCreate then returns without adding a fragment.
        when (dialogType) {
            15 -> targetFragment = SSOMessageFragment()
            // The enter-passcode and user-authentication screens both receive the
            // pbe_authentication_request flag read from the intent.
            2 -> {
                targetFragment = SSOEnterPasscodeFragment()
                //also set the value of the pbe authentication boolean
                val args = Bundle()
                args.putBoolean("pbe_authentication_request", pbeAuthentication)
                targetFragment!!.setArguments(args)
            }
            0 -> targetFragment = SSOSetPasscodeFragment()
            3 -> targetFragment = SSOChangePasscodeFragment()
            1 -> {
                targetFragment = SSOUserAuthenticationFragment()
                //set the bundle flags for the authentication fragment
                val args = Bundle()
                // usernamePasswordSubmitOnly is added only when Utils reports a stored
                // configuration value; otherwise the key is absent from the bundle.
                val configurationStoredFlag = Utils.hasStoredConfigValue()
                if (configurationStoredFlag) {
                    args.putBoolean("usernamePasswordSubmitOnly", true)
                }
                //also set the value of the pbe authentication boolean
                args.putBoolean("pbe_authentication_request", pbeAuthentication)
                targetFragment.setArguments(args)
            }
            5 -> targetFragment = SSOChangePasscodeTimeoutFragment()
        }
        return targetFragment
    }

    /**
     * Only dismisses the progress dialog; the activity stays open.
     */
    override fun onCancel() {
        if (spinner != null) {
            spinner!!.dismiss()
        }
    }

    override fun showFragment(fragmentID: SSOConstants.SSOFragmentID) {
        showFragmentWithArgs(fragmentID, null)
    }

    /**
     * Replaces the current fragment, tagging it with the new dialogType so onActivityResult can
     * find it, then updates the title and guideline. The caller's bundle is applied only to the
     * user-authentication, message and SAML screens. Example: FRAGMENT_CHANGE_PASSCODE sets
     * dialogType 3, tag 3, title change_sso_passcode and a visible guideline.
     */
    override fun showFragmentWithArgs(fragmentID: SSOConstants.SSOFragmentID, bundle: Bundle?) {
        var targetFragment: Fragment? = null
        var fragmentHasGuideline = false

        when (fragmentID) {
            SSOConstants.SSOFragmentID.FRAGMENT_CHANGE_PASSCODE -> {
                targetFragment = SSOChangePasscodeFragment()
                dialogType = 3
                fragmentHasGuideline = true
            }
            SSOConstants.SSOFragmentID.FRAGMENT_CHANGE_PASSCODE_TIMEOUT -> {
                targetFragment = SSOChangePasscodeTimeoutFragment()
                dialogType = 5
            }
            SSOConstants.SSOFragmentID.FRAGMENT_SET_PASSCODE -> {
                targetFragment = SSOSetPasscodeFragment()
                dialogType = 0
                fragmentHasGuideline = true
            }
            SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION -> {
                targetFragment = SSOUserAuthenticationFragment()
                targetFragment!!.setArguments(bundle)
                dialogType = 1
            }
            SSOConstants.SSOFragmentID.FRAGMENT_ENTER_PASSCODE -> {
                targetFragment = SSOEnterPasscodeFragment()
                // Sets 12, not the 2 that onHostCreate uses for this screen; onStop and
                // onActivityResult read this value.
                dialogType = 12
            }
            SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE -> {
                targetFragment = SSOMessageFragment()
                targetFragment!!.setArguments(bundle)
                dialogType = 15
            }
            SSOConstants.SSOFragmentID.FRAGMENT_TOKEN_VALIDATION -> {
                // Uses this activity's own packageName rather than fromPkgName; the fragment gets
                // is_force_token false.
                SsoPasscodeState.getInstance().setPasscodeText(packageName)
                targetFragment = SSOTokenValidationFragment()
                val tokenBundle = Bundle()
                tokenBundle.putBoolean("is_force_token", false)
                targetFragment!!.setArguments(tokenBundle)
                dialogType = 27
            }
            SSOConstants.SSOFragmentID.FRAGMENT_SAML_VALIDATION -> {
                targetFragment = SSOSamlValidationFragment()
                targetFragment.setArguments(bundle)
                // 26 is the code onStop exempts from finish, so this screen survives being
                // stopped.
                dialogType = 26
            }
            SSOConstants.SSOFragmentID.UNKNOWN -> {
            }
        }

        // replace removes whatever fragment is in the container, including the untagged one added
        // in onHostCreate.
        val fManager = supportFragmentManager
        fManager
                .beginTransaction()
                .replace(R.id.sso_fragments_container, targetFragment!!, dialogType.toString())
                .commit()

        // Update the title
        setTitleForFragment(targetFragment)

        if (fragmentHasGuideline) setPasscodeGuidelineVisible(true)
        else            setPasscodeGuidelineVisible(false)

        Logger2.verbose(logTag, "SSOActivity.replaceWith(). Got the fragment to replace. Fragment : " + targetFragment!!.javaClass.canonicalName)
    }

    /**
     * Starts the launcher activity named by Utils; CLEAR_TOP ends activities above it if it is
     * already in the task, and this activity finishes in onStop.
     */
    private fun launchHome() {
        val intent = Intent()
                .setClassName(this, Utils.getLauncherActivity(applicationContext))
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
    }

    /**
     * Every exit goes through here, with an empty result intent; -1, used by most callers, equals
     * Activity.RESULT_OK. finish does not stop the calling method, so callers keep running after
     * it.
     */
    override fun onErrorCode(resultCode: Int) {
        setResult(resultCode, Intent())
        finish()
    }

    /**
     * Fills the passcode_guideline view with SSOUtility's guideline for pkgName, looking the view
     * up again so this works even before onHostCreate assigned it.
     */
    override fun showTitle(pkgName: String) {
        val pg=SSOUtility.ensureInstance().getPasscodeGuideline(pkgName)
        passcodeGuidelineView=findViewById<View>(R.id.passcode_guideline) as TextView
        passcodeGuidelineView!!.text=pg
    }

    /**
     * Replaces any open progress dialog with a new indeterminate one showing msg under an empty
     * title; ProgressDialog.show already displays it.
     */
    override fun showSubtitle(msg: String) {
        if (spinner != null) {
            spinner!!.dismiss()
        }

        spinner = ProgressDialog.show(
                this, "", msg, true
        )

        val tempSpinner: ProgressDialog? = spinner
        if (tempSpinner != null) {
            tempSpinner.show()
        }
    }

    /**
     * Static nested runnable using the application context, so the toast does not depend on this
     * activity; a null message shows nothing.
     */
    class ToastRunnable(private val message: String?) : Runnable {
        override fun run() {
            if (message == null) {
                return
            }
            Toast.makeText(AfwApp.getAppContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handler.post may be called from any thread; the toast itself is shown on the handler's
     * looper.
     */
    override fun showMessage(message: String) {
        handler.post(ToastRunnable(message))
    }

    /**
     * Used when only credentials are being validated. The intent's authenticationType wins, and
     * the stored authType is consulted only when the intent value matches neither
     * USERNAME_PASSWORD nor PASSCODE. Username/password gives 1, and passcode gives 4 if
     * isPasscodeSet is true, else 2. Anything else finishes with -1 and leaves dialogType at 20.
     */
    private fun selectDialogForStoredAuth(authType: Int) {
        if (authenticationType == SSOConstants.SSOAuthenticationType.USERNAME_PASSWORD.mode) {
            dialogType = 1
        } else if (authenticationType == SSOConstants.SSOAuthenticationType.PASSCODE.mode) {
            if (isPasscodeSet()) {
                dialogType = 4
            } else {
                dialogType = 2
            }
        } else if (authType == SSOConstants.SSOAuthenticationType.USERNAME_PASSWORD.mode) {
            dialogType = 1
        } else if (authType == SSOConstants.SSOAuthenticationType.PASSCODE.mode) {
            if (isPasscodeSet()) {
                dialogType = 4
            } else {
                dialogType = 2
            }
        } else {
            onErrorCode(-1)
        }
    }

    /**
     * Used when SSO is enabled for the caller. With passcode SSO on, authType is not consulted: a
     * non-empty stored hash gives 4 or 2 by isPasscodeSet, and no hash gives 10, which
     * handleDialogState turns into the set-passcode screen. Otherwise only username/password is
     * accepted, as 1.
     */
    private fun selectDialogForSession(authType: Int) {
        if (SSOUtility.ensureInstance().isPasscodeSsoEnabled) {
            if (SSOUtility.ensureInstance().getStoredPasscodeHash(fromPkgName) != null &&!SSOUtility.ensureInstance().getStoredPasscodeHash(fromPkgName).isEmpty()) {
                if (isPasscodeSet()) {
                    dialogType = 4
                } else {
                    dialogType = 2
                }
            } else {
                dialogType = 10
            }
        } else if (authType == SSOConstants.SSOAuthenticationType.USERNAME_PASSWORD.mode) {
            dialogType = 1
        } else {
            onErrorCode(-1)
        }

    }

    /**
     * Used when SSO is disabled for the caller. It has the same passcode branches as
     * selectDialogForSession, but gated on autType, and an unknown type finishes with result code
     * 1.
     */
    private fun selectDialogForAuthType(autType: Int) {
        if (autType == SSOConstants.SSOAuthenticationType.USERNAME_PASSWORD.mode) {
            dialogType = 1
        } else if (autType == SSOConstants.SSOAuthenticationType.PASSCODE.mode) {
            if (SSOUtility.ensureInstance().getStoredPasscodeHash(fromPkgName) != null &&! SSOUtility.ensureInstance().getStoredPasscodeHash(fromPkgName).isEmpty()) {
                if (isPasscodeSet()) {
                    dialogType = 4
                } else {
                    dialogType = 2
                }
            } else {
                dialogType = 10
            }
        } else {
            onErrorCode(1)
        }
    }

    /**
     * Returns AppWrapperUtility.isPasscodeExpired for fromPkgName; true sends the helpers to code
     * 4, which handleDialogState turns into the change-passcode screen.
     */
    private fun isPasscodeSet(): Boolean {
        return AppWrapperUtility.isPasscodeExpired(AfwApp.getAppContext(), fromPkgName)
    }

    /**
     * Hides the home button for every outcome, then picks one helper: validateCredentialsOnly
     * first, then SSO disabled, then the SSO session. Example: SSO enabled, passcode SSO on, a
     * stored hash present and isPasscodeSet false give 2, which handleDialogState keeps, so
     * SSOEnterPasscodeFragment appears.
     */
    private fun chooseAuthenticationDialog() {
        skipHomeButton = true

        val authType = SSOUtility.ensureInstance().getAuthenticationType(fromPkgName)
        if (validateCredentialsOnly)
            selectDialogForStoredAuth(authType)
        else if (!SSOUtility.ensureInstance().isSsoEnabled(fromPkgName))
            selectDialogForAuthType(authType)
        else
            selectDialogForSession(authType)


    }

    /**
     * Sets password input types on a fragment's fields, and the dialogType parameter shadows the
     * field. currentInputType follows SSOUtility's mode for pkgName, and previousInputType follows
     * the mode stored in SsoPreferences. Numeric maps to number with password variation,
     * alphanumeric to text with password variation, and anything else to plain text.
     */
    override fun onPasscodeEntered(pkgName: String, dialogType: Int, textViews: Array<EditText>) {
        val anotherPasscodMode = SSOUtility.ensureInstance().getPasscodeMode(pkgName)
        val currentPasscodMode = SsoPreferences().getCurrentPasscodeType()

        val numericMode = SSOConstants.SSOPasscodeMode.NUMERIC
        val alphaNumericMode = SSOConstants.SSOPasscodeMode.ALPHANUMERIC

        val currentInputType: Int
        if (anotherPasscodMode == numericMode) {
            currentInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        } else if (anotherPasscodMode == alphaNumericMode) {
            currentInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            //default input type
            currentInputType = InputType.TYPE_CLASS_TEXT
        }

        val previousInputType: Int
        if (SSOConstants.SSOPasscodeMode.getModeByValue(currentPasscodMode) == numericMode) {
            previousInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        } else if (SSOConstants.SSOPasscodeMode.getModeByValue(currentPasscodMode) == alphaNumericMode) {
            previousInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            //default input type
            previousInputType = InputType.TYPE_CLASS_TEXT
        }

        // Codes 3 and 0 need at least two fields: fields 0 and 1 get the current type and field 2,
        // when present, the previous type. Code 2 sets only field 0, with the previous type for
        // the non-branded app's package and the current one otherwise. Other codes change nothing.
        if (dialogType != 3 && dialogType != 0) {
            if (dialogType == 2) {
                if (pkgName == AfwApp.getAppContext().getNonBrandedAppPackageName()) {
                    textViews[0].inputType = previousInputType
                    textViews[0].transformationMethod = PasswordTransformationMethod.getInstance()

                } else {
                    textViews[0]!!.inputType = currentInputType
                    textViews[0]!!.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
        } else {
            if (textViews.size > 2) {
                textViews[2]!!.inputType = previousInputType
                textViews[2]!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            textViews[0]!!.inputType = currentInputType
            textViews[0]!!.transformationMethod = PasswordTransformationMethod.getInstance()
            textViews[1]!!.inputType = currentInputType
            textViews[1]!!.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * Acts only on true: it resets failed attempts to 0 and records the auth time. On the
     * user-authentication screen (dialogType 1) it also broadcasts INTENT_CREDENTIALS_UPDATED,
     * including to stopped packages, and refreshes the client authenticator. It then finishes with
     * RESULT_OK; false leaves the screen open.
     */
    override fun onModeChanged(editValid: Boolean) {
        Logger2.info(logTag, "fingerprint dialog result = $editValid")

        if (editValid) {
            SSOUtility.ensureInstance().setCurrentFailedAttempts(fromPkgName, 0)
            SSOUtility.getInstance(AfwApp.getAppContext()).updateLastAuthTime(fromPkgName)

            //after a successful username/password login, broadcast that the credentials were updated
            if (dialogType == 1) {
                val intent = Intent("com.lanrilor.sdk.INTENT_CREDENTIALS_UPDATED")
                intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
                AfwApp.getAppContext().sendBroadcast(intent)
                val adminLogin = AfwApp.getAppContext().getClient().authenticator
                adminLogin.refresh()
                SSOUtility.ensureInstance().getSuccessResult()


            }
            onErrorCode(Activity.RESULT_OK)
        }
    }

    /**
     * Requires passcodeGuidelineView to be assigned; GONE also frees the layout space, unlike
     * INVISIBLE.
     */
    private fun setPasscodeGuidelineVisible(visible: Boolean)
    {
        when(visible)
        {
            true -> passcodeGuidelineView!!.setVisibility(View.VISIBLE)
            else -> passcodeGuidelineView!!.setVisibility(View.GONE)


        }
    }

    /**
     * Runs only with branding enabled: the logo URI is read in a task on the AgentActivityWorker
     * queue and applied through runOnUiThread, since views may be touched only on the UI thread.
     * Uri.EMPTY is compared by reference.
     */
    private fun loadLogoImage() {
        if (configManager.isBrandingEnabled()) {
            TaskQueueManager.getInstance().post("AgentActivityWorker", Runnable {
                val logoUri = BrandingHelper().getLogoContentUri()
                if (logoUri != null && logoUri !== Uri.EMPTY && logoView != null) {
                    runOnUiThread { logoView!!.setImageURI(logoUri) }
                }
            })
        }
    }
}
