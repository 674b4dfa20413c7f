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

import sdk.core.app.launch.intent.IntentReader;
import sdk.core.context.auth.session.DefaultSDKDataModel;
import sdk.core.context.auth.session.LoginTaskQueue;
import sdk.core.context.auth.session.helper.UserNamePasswordHelper;
import app.credential.logging.Logger;
import sdk.core.login.KeyboardHelper;
import sdk.core.login.UserCredentials;
import sdk.core.login.callback.LoginResultHandler;
import sdk.core.login.ui.navigation.LoginNavigator;
import app.activity.BaseActivityDelegate.LoginHost;
import app.res.R;
import sdk.core.security.text.SecureText;
import org.koin.java.KoinJavaComponent;

/**
 * Username and password login screen. The host activity must implement LoginNavigator, LoginHost
 * and LoginResultHandler, and onAttach enforces this. Login results arrive through
 * LoginTaskQueue.Callback, and UI changes for them are posted to the main looper.
 */
public class SDKUserNamePasswordFragment extends SDKBaseAuthenticationFragment implements LoginTaskQueue.Callback {
    private static final int INPUT_PASSWORD_MAX_SIZE = 513;
    private static final int INPUT_USERNAME_MAX_SIZE = 513;
    public AWInputField userNameField;
    public AWInputField passwordField;
    public Button tokenButton;
    public UserNamePasswordHelper loginHelper;
    public ProgressBar biometricProgressBar;
    public TextWatcher textWatcher;
    public ScrollView scrollView;
    public boolean biometricMessageShown;
    public LoginHost loginHost;
    public LoginResultHandler loginResultHandler;

    /**
     * Login results may arrive off the main thread, so view changes in onLoginResult are posted
     * through this handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fields are disabled before validation so the credentials cannot be edited or submitted twice
     * while the task is queued.
     */
    public View.OnClickListener nextClickListener = view -> {
        disableLoginScreen();
        validateAndInitiateLogin();
    };
    public View.OnClickListener tokenClickListener = view -> ((LoginNavigator) getActivity()).navigateTo(3);

    /**
     * The flag is stored in the arguments rather than a field so it survives fragment recreation.
     * isChangeToUserPass reads it back and defaults to false.
     */
    public static Fragment newInstance(boolean z) {
        Fragment sdkUserNamePasswordFragment = new SDKUserNamePasswordFragment();
        Bundle bundle = new Bundle(1);
        bundle.putBoolean("isChangeToUserPass", z);
        sdkUserNamePasswordFragment.setArguments(bundle);
        return sdkUserNamePasswordFragment;
    }

    @Override
    public void onAuthenticationSuccess(int responseCode, final Object extraData) {
        if (isFragmentActive()) {
            // Records the time of this successful login in the session data. The whole block runs
            // only while the fragment is active, so a late callback after the fragment is gone
            // does nothing.
            KoinJavaComponent.get(SDKDataModel.class).getSessionData().setLastAuthenticationTime(System.currentTimeMillis());
            biometricHelper.onCredentialsVerified();
            loginHost.onLoginComplete();
        }
    }

    /**
     * This runs from onViewCreated. The token button and biometric setup depend on loginHost, so
     * onAttach must already have run. populateFields at the end needs loginHelper, which is
     * created here.
     */
    public final void initViews(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.awsdk_inner_container);
        loginHelper = new UserNamePasswordHelper(this);
        loginHelper.setCredentialLogin(true);
        loginHelper.setSwitchToUserNamePasswordAllowed(canSwitchToUserNamePassword());
        loginHelper.setLaunchData(IntentReader.read(getActivity().getIntent()));
        actionView = (AWNextActionView) v.findViewById(R.id.awsdk_action_view);
        actionView.setAction(getString(R.string.awsdk_next));
        actionView.setOnClickListener(nextClickListener);
        userNameField = (AWInputField) v.findViewById(R.id.awsdk_first);
        userNameField.setHint(getString(R.string.awsdk_username));
        userNameField.setContentDescription(getString(R.string.awsdk_username));
        ViewCompat.setImportantForAutofill(userNameField, 8);
        passwordField = (AWInputField) v.findViewById(R.id.awsdk_second);
        passwordField.setHint(getString(R.string.awsdk_password));
        passwordField.setContentDescription(getString(R.string.awsdk_password));
        ViewCompat.setImportantForAutofill(passwordField, 8);
        textWatcher = new AWEmptyTextWatcher(scrollView, actionView, userNameField, passwordField);
        userNameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        // Both fields are capped at 513 characters.
        passwordField.setMaxLength(INPUT_PASSWORD_MAX_SIZE);
        userNameField.setMaxLength(INPUT_USERNAME_MAX_SIZE);
        biometricProgressBar = v.findViewById(R.id.biometric_progress);
        passwordField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        passwordField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, actionView));
        tokenButton = (Button) v.findViewById(R.id.awsdk_token);
        if (loginHost.isTokenLoginEnabled()) {
            tokenButton.setVisibility(View.VISIBLE);
            tokenButton.setOnClickListener(tokenClickListener);
        } else {
            tokenButton.setVisibility(View.INVISIBLE);
        }
        // Biometrics are offered only for a plain credential login: not when token login is
        // enabled and not when the user arrived by switching from token login.
        if (loginHelper.isBiometricAllowed() && !loginHost.isTokenLoginEnabled() && !isChangeToUserPass() && isBiometricModeSupported(loginHelper.getAuthenticationMode())) {
            setupBiometrics();
        } else {
            passwordField.enableBiometricToggle(false);
            passwordField.hideBiometricIcon();
        }
        populateFields();
    }

    @Override
    public void onAuthenticationError(final LanriLorSDKException exception) {
        super.onAuthenticationError(exception);
        if (isFragmentActive()) {
            SDKStatusCode statusCode = exception.getStatusCode();
            final String reason = getErrorMessage(statusCode);
            Logger.error("SDKUserNamePasswordFragment", "SITHAuthentication failed. Reason: " + reason);
            actionView.showProgress(false);
            loginHost.onAuthenticationFailed();
            // The password is always cleared after a failure so a rejected password is never left
            // in the field.
            passwordField.getEditText().setText("");
            if (statusCode == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_CREDS) {
                int authAttempts = (Integer) loginHelper.getAttemptCounts().first;
                int configuredAttempts = (Integer) loginHelper.getAttemptCounts().second;
                // Remaining attempts are shown only when a limit is configured (configuredAttempts
                // > 0). For example, with a limit of 5 and 3 attempts used, the message says 2
                // remain. With 4 used, the last-attempt callback fires instead. With 5 or more
                // used, max-attempts fires. In each of these cases the generic reason message is
                // skipped.
                if (configuredAttempts > 0) {
                    if (authAttempts >= configuredAttempts) {
                        loginHost.onMaxAttemptsReached();
                    } else {
                        int remainingAttempts = configuredAttempts - authAttempts;

                        if (remainingAttempts == 1) {
                            loginHost.onLastAttemptRemaining();
                        } else {
                            loginHost.showError(getString(R.string.awsdk_message_invalid_username_password_attempt, remainingAttempts));
                        }
                    }
                    return;
                }
            }
            loginHost.showError(reason);
        }
    }

    @Override
    public void onLoginResult(final boolean loggedIn, final int errorCode) {
        if (loggedIn) {
            mainHandler.post(this::showBiometricProgress);
        }

        // If a result handler is attached, it decides whether the screen should be restored. If
        // none is attached, for example after onDetach, the screen is restored only on failure.
        LoginResultHandler resultHandler = loginResultHandler;
        if (resultHandler != null ? !resultHandler.handleLoginResult(loggedIn) : !loggedIn) {
            mainHandler.post(this::restoreLoginScreen);
        }
    }

    /**
     * Disable the login screen
     */
    @Override
    public void disableLoginScreen() {
        // Focus is moved off the input fields before they are disabled, so a disabled field is not
        // left holding focus or the keyboard.
        actionView.requestFocus();
        ((View) userNameField.getParent()).requestFocus();
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        tokenButton.setEnabled(false);
    }

    /**
     * Enable the login screen
     */
    @Override
    public void enableLoginScreen() {
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
        tokenButton.setEnabled(true);
        userNameField.getEditText().requestFocus();
    }

    /**
     * Initiate the login request if the next action is available
     */
    @Override
    public void validateAndInitiateLogin() {
        Logger.debug("SDKUserNamePasswordFragment", "Login: enter validateAndInitiateLogin");
        String userId = userNameField.getEditText().getText().toString().trim();
        // The password is read as a char array rather than a String, so it can be handled without
        // creating an immutable copy.
        char[] password = SecureText.toChars(passwordField.getEditText().getText(), Integer.valueOf(101));

        // A request is submitted only while the next action is visible. The empty-field text
        // watcher controls that visibility.
        if (actionView.getVisibility() == View.VISIBLE) {
            actionView.showProgress(true);
            Logger.debug("SDKUserNamePasswordFragment", "Login: Adding credential validation task to queue");
            LoginTaskQueue.Task request = new LoginTaskQueue.Task(new UserCredentials(userId, password), 2);
            loginHelper.submit(request);
        }
    }

    public final void showBiometricProgress() {
        disableLoginScreen();
        biometricProgressBar.setVisibility(View.VISIBLE);
        passwordField.setOnBiometricClickListener(null);
    }

    public final void restoreLoginScreen() {
        enableLoginScreen();
        biometricProgressBar.setVisibility(View.INVISIBLE);
        KeyboardHelper.show(getActivity());
        setDefaultBiometricListener();
    }

    /**
     * populateFields runs again here and in onViewStateRestored, so restored state cannot refill
     * the password. It always ends up empty and the username comes from loginHelper.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateFields();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof LoginNavigator) || !(activity instanceof LoginHost) || !(activity instanceof LoginResultHandler)) {
            throw new IllegalArgumentException();
        }
        loginHost = (LoginHost) activity;
        loginResultHandler = (LoginResultHandler) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes. Because of that, loginHost and
        // loginResultHandler are reassigned in onAttach each time.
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
        // Dropping the handler avoids calling a detached activity. onLoginResult then falls back
        // to its own restore rule.
        loginResultHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the biometric click is re-evaluated in case the enrolled fingerprints or
        // the key expiry changed while the app was in the background. A changed fingerprint set
        // (key invalid but present) or an expired key turns the icon into an explanatory message.
        if (passwordField.isToggleBiometricEnabled()) {
            if (biometricHelper.isHardwareAvailable(getContext())) {
                if (!biometricHelper.isKeyValid() && !biometricHelper.isKeyAbsent()) {
                    passwordField.setOnBiometricClickListener(() -> {
                        loginHost.showMessage(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text));
                        KeyboardHelper.hide(getActivity());
                    });
                    biometricMessageShown = true;
                } else {
                    if (!biometricHelper.isExpired()) {
                        // The default listener is restored only if a warning listener was
                        // installed earlier. Otherwise the current listener is left as it is.
                        if (!biometricMessageShown) return;
                        setDefaultBiometricListener();
                        biometricMessageShown = false;
                    } else {
                        passwordField.setOnBiometricClickListener(() -> {
                            loginHost.showMessage(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text));
                            KeyboardHelper.hide(getActivity());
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
        String username = loginHelper.getUserName();
        userNameField.getEditText().setText(username);
        passwordField.getEditText().setText("");
        // Focus goes to the password field when a username is already known, so the user types
        // only the password.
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
        SDKDataModel dataModel = new DefaultSDKDataModel();
        return loginHost.isTokenLoginEnabled() && dataModel.allowsUserNamePasswordSwitch();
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
            biometricHelper.authenticate(SDKUserNamePasswordFragment.this, authenticationHandler);
            KeyboardHelper.hide(SDKUserNamePasswordFragment.this.getActivity());
        });
    }

    /**
     * Shows the biometric toggle on the login screen and sets what a click on the
     * biometric icon does.
     */
    public final void setupBiometrics() {
        passwordField.enableBiometricToggle(true);
        passwordField.showBiometricIcon();
        // Tapping the password text cancels any running biometric prompt, so the user can type
        // instead.
        passwordField.getEditText().setOnClickListener(view -> biometricHelper.cancelAuthentication());

        if (biometricHelper.isExpired() && biometricHelper.isHardwareAvailable(getContext())) {
            passwordField.setOnBiometricClickListener(() -> {
                loginHost.showMessage(getString(R.string.biometrics_expiry_title), getString(R.string.biometrics_expiry_text));
                KeyboardHelper.hide(SDKUserNamePasswordFragment.this.getActivity());
            });
            biometricMessageShown = true;
        } else if (!biometricHelper.isKeyValid() && biometricHelper.isHardwareAvailable(getContext()) && !biometricHelper.isKeyAbsent()) {
            passwordField.setOnBiometricClickListener(() -> {
                loginHost.showMessage(getString(R.string.biometrics_new_fingerprint_title), getString(R.string.biometrics_new_fingerprint_text));
                KeyboardHelper.hide(SDKUserNamePasswordFragment.this.getActivity());
            });
            biometricMessageShown = true;
        } else {
            // With valid biometrics, the prompt starts automatically once on setup. Later taps on
            // the icon use the default listener.
            if (biometricHelper.isHardwareAvailable(getContext())) {
                biometricHelper.authenticate(SDKUserNamePasswordFragment.this, authenticationHandler);
                KeyboardHelper.hide(SDKUserNamePasswordFragment.this.getActivity());
            }
            setDefaultBiometricListener();
            biometricMessageShown = false;
        }
    }
}
