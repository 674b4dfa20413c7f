/*
 * Shows a username and password login screen, sends the entered credentials to a PasscodeSettings
 * flow and reacts to what comes back. onViewCreated calls initViews, which builds the screen and
 * creates loginHelper. populateFields then reloads the username from loginHelper and clears the
 * password, and it runs again on activity creation and view state restore. A click on the next
 * action disables the inputs and calls submit, which wraps the credentials in a ConfigHolder and
 * starts the flow. Failures come back through onError, which turns invalid-credential attempt
 * counts into host callbacks. onAuthenticationResult switches between a biometric progress state
 * and a restored, enabled screen, while setupBiometrics and onResume choose what the biometric
 * icon on the password field does.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import com.lanrilor.login.ui.activity.SDKAuthenticationActivity;

import app.auth.token.TokenUtil;
import app.login.passcode.SdkDataModelImpl;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.PasscodeSettings;
import app.credential.logging.Logger;
import app.activity.DialogUtil;
import app.activity.Credentials;
import app.biometrics.FlagChecker;
import app.settings.callback.LoginFlowCallback;
import d.a.e0.u.callbacks.PasscodeCallback;
import app.res.R;
import d.a.keyguard.KeyGuard;
import org.koin.java.KoinJavaComponent;

/**
 * Username and password login screen. The host activity must implement PasscodeCallback,
 * LoginFlowCallback and FlagChecker, and onAttach enforces this. Login results arrive through
 * SdkContextManager.ResultCallback, and UI changes for them are posted to the main looper.
 */
public class SDKUserNamePasswordFragment extends SDKBaseAuthenticationFragment implements SdkContextManager.ResultCallback {
    /**
     * Both limits are applied to the fields through AWInputField.setMaxLength in initViews.
     */
    private static final int INPUT_PASSWORD_MAX_SIZE = 513;
    private static final int INPUT_USERNAME_MAX_SIZE = 513;
    public AWInputField userNameField;
    public AWInputField passwordField;
    public Button tokenButton;
    public PasscodeSettings loginHelper;
    public ProgressBar biometricProgressBar;
    public TextWatcher textWatcher;
    public ScrollView scrollView;
    /**
     * True while the biometric icon shows an expiry or new-fingerprint message instead of the
     * biometric prompt; onResume reads it so the default listener is put back only once, after
     * that condition clears.
     */
    public boolean biometricMessageShown;
    /**
     * Both host references are taken from the activity in onAttach; loginResultHandler is set back
     * to null in onDetach.
     */
    public LoginFlowCallback loginHost;
    public FlagChecker loginResultHandler;

    /**
     * Login results may arrive off the main thread, so view changes in onAuthenticationResult are posted
     * through this handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Inputs are disabled before submit so the fields can't be edited while the request runs;
     * restoreLoginScreen is what re-enables them.
     */
    public View.OnClickListener nextClickListener = view -> {
        disableInputs();
        submit();
    };
    /**
     * Casts the host to PasscodeCallback, which onAttach requires, and reports progress value 3;
     * initViews attaches this listener only when token login is enabled.
     */
    public View.OnClickListener tokenClickListener = view -> ((PasscodeCallback) getActivity()).onProgress(3);

    /**
     * The flag is kept in the arguments so it survives recreation; isChangeToUserPass reads it
     * back with false as default, and when it is true initViews skips biometric setup.
     */
    public static Fragment newInstance(boolean isChangeToUserPass) {
        Fragment sdkUserNamePasswordFragment = new SDKUserNamePasswordFragment();
        Bundle bundle = new Bundle(1);
        bundle.putBoolean("isChangeToUserPass", isChangeToUserPass);
        sdkUserNamePasswordFragment.setArguments(bundle);
        return sdkUserNamePasswordFragment;
    }

    @Override
    public void onResult(int responseCode, final Object extraData) {
        // Results that arrive while the fragment is inactive are dropped; otherwise the last
        // credentials entry time is set to now, the biometric key is reset and the host's onCancel
        // is called.
        if (isActive()) {
            KoinJavaComponent.get(SDKDataModel.class).getLoginSettings().setLastCredentialsEntryTime(System.currentTimeMillis());
            biometricHelper.resetBiometricKey();
            loginHost.onCancel();
        }
    }

    public final void initViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.awsdk_inner_container);
        // loginHelper is created here and later read by populateFields, submit and onError, so
        // initViews has to run first; onViewCreated comes before onActivityCreated and
        // onViewStateRestored, which keeps that order.
        loginHelper = new PasscodeSettings(this);
        loginHelper.setPasscodeEnabled(true);
        // Registered is true only when token login is enabled and the data model requires token
        // auth.
        loginHelper.setRegistered(canSwitchToUserNamePassword());
        loginHelper.setEnrolled(TokenUtil.isInitFromOtherApp(getActivity().getIntent()));
        nextActionView = (AWNextActionView) v.findViewById(R.id.awsdk_action_view);
        nextActionView.setAction(getString(R.string.awsdk_next));
        nextActionView.setOnClickListener(nextClickListener);
        userNameField = (AWInputField) v.findViewById(R.id.awsdk_first);
        userNameField.setHint(getString(R.string.awsdk_username));
        userNameField.setContentDescription(getString(R.string.awsdk_username));
        // 8 is Android's importantForAutofill value that excludes the view and its descendants
        // from autofill; the password field gets the same value below.
        ViewCompat.setImportantForAutofill(userNameField, 8);
        passwordField = (AWInputField) v.findViewById(R.id.awsdk_second);
        passwordField.setHint(getString(R.string.awsdk_password));
        passwordField.setContentDescription(getString(R.string.awsdk_password));
        ViewCompat.setImportantForAutofill(passwordField, 8);
        textWatcher = new AWEmptyTextWatcher(scrollView, nextActionView, userNameField, passwordField);
        userNameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        passwordField.setMaxLength(INPUT_PASSWORD_MAX_SIZE);
        userNameField.setMaxLength(INPUT_USERNAME_MAX_SIZE);
        biometricProgressBar = v.findViewById(R.id.biometric_progress);
        passwordField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        passwordField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
        tokenButton = (Button) v.findViewById(R.id.awsdk_token);
        // INVISIBLE rather than GONE keeps the button's layout space when token login is off.
        if (isTokenLoginEnabled()) {
            tokenButton.setVisibility(View.VISIBLE);
            tokenButton.setOnClickListener(tokenClickListener);
        } else {
            tokenButton.setVisibility(View.INVISIBLE);
        }
        // Biometrics are set up only when all four checks pass: helper compliant, no token login,
        // not switched to username and password, and shouldShowBiometric accepts the remaining
        // attempts; onResume acts only while isToggleBiometricEnabled is true.
        if (loginHelper.isCompliant() && !isTokenLoginEnabled() && !isChangeToUserPass() && shouldShowBiometric(loginHelper.getRemainingAttempts())) {
            setupBiometrics();
        } else {
            passwordField.enableBiometricToggle(false);
            passwordField.hideBiometricIcon();
        }
        populateFields();
    }

    @Override
    public void onError(final LanriLorSDKException exception) {
        super.onError(exception);
        if (isActive()) {
            // super.onError runs first, even when the fragment is inactive; the rest of this
            // method runs only while it is active.
            SDKStatusCode statusCode = exception.getLastStatusCode();
            final String reason = getErrorMessage(statusCode);
            Logger.error("SDKUserNamePasswordFragment", "SITHAuthentication failed. Reason: " + reason);
            nextActionView.showProgress(false);
            loginHost.onRetry();
            // The password is cleared after every failure handled here, while the username is
            // kept.
            passwordField.getEditText().setText("");
            if (statusCode == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS) {
                // The pair is read as (attempts made, attempts configured); with 5 configured, 3
                // made gives a message with 2 remaining, 4 made calls onBack, and 5 or more calls
                // onNext.
                int authAttempts = (Integer) loginHelper.getPasscodeLengthRange().first;
                int configuredAttempts = (Integer) loginHelper.getPasscodeLengthRange().second;
                if (configuredAttempts > 0) {
                    if (authAttempts >= configuredAttempts) {
                        loginHost.onNext();
                    } else {
                        int remainingAttempts = configuredAttempts - authAttempts;

                        if (remainingAttempts == 1) {
                            loginHost.onBack();
                        } else {
                            loginHost.showError(getString(R.string.awsdk_message_invalid_username_password_attempt, remainingAttempts));
                        }
                    }
                    // Returning here stops the generic reason from also being shown; with no limit
                    // configured (0 or less), control falls through to it.
                    return;
                }
            }
            loginHost.showError(reason);
        }
    }

    @Override
    public void onAuthenticationResult(final boolean loggedIn, final int errorCode) {
        if (loggedIn) {
            mainHandler.post(this::showBiometricProgress);
        }

        FlagChecker resultHandler = loginResultHandler;
        // With a handler, the screen is restored when check(loggedIn) is false; after onDetach it
        // is restored only on a failed login. If loggedIn is true and check returns false, both
        // posts run in order, so the screen ends up restored.
        if (resultHandler != null ? !resultHandler.check(loggedIn) : !loggedIn) {
            mainHandler.post(this::restoreLoginScreen);
        }
    }

    /**
     * Disable the login screen
     */
    @Override
    public void disableInputs() {
        // Focus is moved away from the fields, first to the next action view and then to the
        // username field's parent, before the inputs are disabled.
        nextActionView.requestFocus();
        ((View) userNameField.getParent()).requestFocus();
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        tokenButton.setEnabled(false);
    }

    /**
     * Enable the login screen
     */
    @Override
    public void enableInputs() {
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
        tokenButton.setEnabled(true);
        userNameField.getEditText().requestFocus();
    }

    /**
     * Initiate the login request if the next action is available
     */
    @Override
    public void submit() {
        Logger.debug("SDKUserNamePasswordFragment", "Login: enter validateAndInitiateLogin");
        // The username is trimmed, but the password is taken unchanged as a char array through
        // KeyGuard.
        String userId = userNameField.getEditText().getText().toString().trim();
        char[] password = KeyGuard.storeEditableKey(passwordField.getEditText().getText(), Integer.valueOf(101));

        // Nothing is sent unless the next action view is visible; in that case the inputs stay as
        // disableInputs left them.
        if (nextActionView.getVisibility() == View.VISIBLE) {
            nextActionView.showProgress(true);
            Logger.debug("SDKUserNamePasswordFragment", "Login: Adding credential validation task to queue");
            SdkContextManager.ConfigHolder request = new SdkContextManager.ConfigHolder(new Credentials(userId, password), 2);
            loginHelper.startFlow(request);
        }
    }

    /**
     * Posted to the main looper after a successful login: disables the inputs, shows the spinner
     * and removes the biometric click listener, so the icon does nothing in this state.
     */
    public final void showBiometricProgress() {
        disableInputs();
        biometricProgressBar.setVisibility(View.VISIBLE);
        passwordField.setOnBiometricClickListener(null);
    }

    /**
     * Reverses showBiometricProgress and also sets the activity to adjust-resize mode through
     * DialogUtil; the default biometric listener is reinstalled even if an expiry or
     * new-fingerprint listener was set before.
     */
    public final void restoreLoginScreen() {
        enableInputs();
        biometricProgressBar.setVisibility(View.INVISIBLE);
        DialogUtil.setAdjustResizeMode(getActivity());
        setDefaultBiometricListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs again here and in onViewStateRestored, so any restored field text is replaced by
        // the username from loginHelper and an empty password.
        populateFields();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host missing any of the three interfaces fails at attach time. PasscodeCallback isn't
        // stored; tokenClickListener casts to it when clicked.
        if (!(activity instanceof PasscodeCallback) || !(activity instanceof LoginFlowCallback) || !(activity instanceof FlagChecker)) {
            throw new IllegalArgumentException();
        }
        loginHost = (LoginFlowCallback) activity;
        loginResultHandler = (FlagChecker) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance, and with it loginHelper and mainHandler, survives host
        // configuration changes; the views are still recreated, so initViews runs again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.awsdk_fragment_username_password_login, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the handler avoids calling a detached activity. onAuthenticationResult then falls back
        // to its own restore rule.
        loginResultHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is rechosen only when the toggle is enabled and biometrics are enrolled. An
        // invalid key without a creation exception wins over expiry.
        if (passwordField.isToggleBiometricEnabled()) {
            if (biometricHelper.isBiometricsEnrolled(getContext())) {
                if (!biometricHelper.isBiometricKeyValid() && !biometricHelper.isBiometricKeyCreationException()) {
                    passwordField.setOnBiometricClickListener(() -> {
                        loginHost.onCredentialsEntered(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text));
                        DialogUtil.hideKeyboard(getActivity());
                    });
                    biometricMessageShown = true;
                } else {
                    if (!biometricHelper.isBiometricTimeExpired()) {
                        // When no message listener is installed, nothing changes and the return
                        // skips the invalidate below.
                        if (!biometricMessageShown) return;
                        setDefaultBiometricListener();
                        biometricMessageShown = false;
                    } else {
                        passwordField.setOnBiometricClickListener(() -> {
                            loginHost.onCredentialsEntered(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text));
                            DialogUtil.hideKeyboard(getActivity());
                        });
                        biometricMessageShown = true;
                    }
                }
                passwordField.invalidate();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        populateFields();
    }

    public final void populateFields() {
        // The username text comes from loginHelper.getServerAddress(); an empty value puts focus
        // on the username field, otherwise focus goes to the password field.
        String username = loginHelper.getServerAddress();
        userNameField.getEditText().setText(username);
        passwordField.getEditText().setText("");
        AWInputField inputFieldToFocus = TextUtils.isEmpty(username) ? userNameField : passwordField;
        inputFieldToFocus.requestFocus();
    }

    /**
     * Checks whether token login is enabled and the configuration allows the user to switch to
     * User Name & Password authentication.
     *
     * @return Returns true if the user is allowed to switch to User Name & Password
     */
    public final boolean canSwitchToUserNamePassword() {
        SDKDataModel dataModel = new SdkDataModelImpl();
        // A new SdkDataModelImpl is built on every call.
        return isTokenLoginEnabled() && dataModel.isTokenAuthRequired();
    }

    /**
     * Token login is enabled when the server's login type check answered token login (the host's
     * presenter records it).
     */
    public final boolean isTokenLoginEnabled() {
        // Casts the host to SDKAuthenticationActivity, so any other host throws ClassCastException
        // even if it implements the three interfaces onAttach checks.
        return ((SDKAuthenticationActivity) getActivity()).authPresenter.isDone();
    }

    /**
     * Checks if the fragment is set to switch to User Name & Password authentication.
     *
     * @return Returns true if the fragment is set to switch to User Name & Password authentication.
     */
    public final boolean isChangeToUserPass() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("isChangeToUserPass", false);
    }

    public final void setDefaultBiometricListener() {
        passwordField.setOnBiometricClickListener(() -> {
            // authCallback and biometricHelper come from the base fragment.
            biometricHelper.showBiometricPrompt(SDKUserNamePasswordFragment.this, authCallback);
            DialogUtil.hideKeyboard(SDKUserNamePasswordFragment.this.getActivity());
        });
    }

    /**
     * Shows the biometric toggle on the login screen and sets what a click on the
     * biometric icon does.
     */
    public final void setupBiometrics() {
        passwordField.enableBiometricToggle(true);
        passwordField.showBiometricIcon();
        // Tapping the password text hides any open biometric prompt.
        passwordField.getEditText().setOnClickListener(view -> biometricHelper.hideBiometricPrompt());

        // Expiry is checked before key validity; when neither message applies, enrolled devices
        // get the prompt at once, and the default listener is installed in this branch whether or
        // not biometrics are enrolled.
        if (biometricHelper.isBiometricTimeExpired() && biometricHelper.isBiometricsEnrolled(getContext())) {
            passwordField.setOnBiometricClickListener(() -> {
                loginHost.onCredentialsEntered(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text));
                DialogUtil.hideKeyboard(SDKUserNamePasswordFragment.this.getActivity());
            });
            biometricMessageShown = true;
        } else if (!biometricHelper.isBiometricKeyValid() && biometricHelper.isBiometricsEnrolled(getContext()) && !biometricHelper.isBiometricKeyCreationException()) {
            passwordField.setOnBiometricClickListener(() -> {
                loginHost.onCredentialsEntered(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text));
                DialogUtil.hideKeyboard(SDKUserNamePasswordFragment.this.getActivity());
            });
            biometricMessageShown = true;
        } else {
            if (biometricHelper.isBiometricsEnrolled(getContext())) {
                biometricHelper.showBiometricPrompt(SDKUserNamePasswordFragment.this, authCallback);
                DialogUtil.hideKeyboard(SDKUserNamePasswordFragment.this.getActivity());
            }
            setDefaultBiometricListener();
            biometricMessageShown = false;
        }
    }
}
