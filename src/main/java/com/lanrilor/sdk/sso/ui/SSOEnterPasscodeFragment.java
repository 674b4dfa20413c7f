/*
 * Shows a passcode entry screen inside an activity that implements SsoNavigator, checks the typed
 * code against the stored hash for the current user, and then either unlocks the session or counts
 * a failure. onCreateView reads the pin mode, the biometrics flag and the arguments, and
 * onActivityCreated then wires the views and loads the user and attempt counters. The submit
 * button and the keyboard Done or Go action both lead to validatePasscode, which calls
 * loginWithPasscode on a match. In several branches loginWithPasscode ends in resetAuthState. The
 * failure count is kept both in a field and per user in SSOUtility, and the two are always written
 * together.
 */
package com.lanrilor.sdk.sso.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubPasswordInputField;

import app.client.api.SecureSessionController;
import app.res.R;
import app.auth.ext.SessionListener;
import app.util2.ByteConverter;
import app.util2.NetworkUtility;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.biometrics.BiometricUtility;
import app.sso.SsoBiometricUtility;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;

public class SSOEnterPasscodeFragment extends Fragment {
    public HubPasswordInputField passcodeInput;
    public Button submitButton;
    /**
     * Loaded in onActivityCreated, raised by one on each hash mismatch, and set to zero in
     * resetAuthState.
     */
    public int failedAttempts;
    /**
     * Per-user limit; maxAttempts minus failedAttempts picks the error message and triggers
     * unenrollment at zero.
     */
    public int maxAttempts;
    /**
     * Stays null until onActivityCreated reads it from SsoPasscodeState, so the attempt lookups
     * and validation depend on that call having run.
     */
    public String userName = null;
    /**
     * Set in onCreateView; when true and the request is not PBE, a matching hash logs in without
     * the passcode-rule check.
     */
    public boolean passcodeEnabled = false;
    public boolean fingerprintEnabled = false;
    /**
     * Read from the "pbe_authentication_request" argument and passed on unchanged by the
     * forgot-passcode link.
     */
    public boolean pbeAuthenticationRequest = false;
    /**
     * When true, biometric handling is skipped, and an offline unlock asks for connectivity
     * instead of finishing.
     */
    public boolean forceTokenCreation;

    public SSOEnterPasscodeFragment() {
    }

    private void submit() {
        validatePasscode();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.submit) {
                submit();
            } else if(id == R.id.forgot_passcode_link){
                // Forgot-passcode needs a network; when offline, only a message is shown and the
                // screen stays put.
                if (!NetworkUtility.isNetworkConnected(AfwApp.getAppContext())) {
                    String errorMessage = getResources().getString(R.string.connectivity_required);
                    ((SsoNavigator) getActivity()).showMessage(errorMessage);
                } else {
                    // Marks the passcode as required before switching to user authentication, and
                    // carries the current PBE flag in the bundle.
                    SsoPasscodeState.getInstance().setPasscodeRequired(true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pbe_authentication_request", isPbeRequest());
                    ((SsoNavigator) getActivity()).showFragmentWithArgs(SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION, bundle);
                }
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {

            // Returning true consumes Done or Go after submitting; any other action returns false
            // and keeps its default handling.
            if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                    (actionId == EditorInfo.IME_ACTION_GO)) {
                submit();
                return true;
            }
            return false;
        }
    };

    private boolean isPbeRequest() {
        return pbeAuthenticationRequest;
    }

    public final int getFailedAttempts() {
        //Extract value of offline attempts
        if (AfwApp.getAppContext().getClient().getAuthenticator().isOfflineMode()) {
            AuthMetaData authMetaData = AfwApp.getAppContext().getState().getAuthMetaData();
            if(authMetaData != null) {
                return authMetaData.currentOfflineAttempts;
            }
        }
        return SSOUtility.ensureInstance().getCurrentFailedAttempts(userName);
    }

    public final void validatePasscode() {
        // The text is copied into a char array and then into bytes, so the passcode is never
        // turned into a String.
        Editable typed = passcodeInput.getText();
        char[] typedChars = new char[typed.length()];
        typed.getChars(0, typed.length(), typedChars, 0);
        byte[] passcodeBytes = ByteConverter.charsToBytes(typedChars);
        String errorMessage = null;
        // Empty input only sets the required-field error; it neither validates nor counts an
        // attempt.
        if (ArrayUtils2.isEmpty(passcodeBytes)) {
            errorMessage = getResources().getString(R.string.sso_field_required);
        } else {
            if (SsoPasscodeState.validatePasscodeHash(userName, passcodeBytes)) {
                if (passcodeEnabled && !isPbeRequest()) {
                    loginWithPasscode(passcodeBytes);
                } else if (SsoPasscodeState.checkPasscodeRules(userName, passcodeBytes)) {
                    loginWithPasscode(passcodeBytes);
                } else {
                    ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_SET_PASSCODE);
                    String message = getResources().getString(R.string.set_passcode_after_policy_change);
                    ((SsoNavigator) getActivity()).showMessage(message);
                }
            } else {
                // In pin mode a wrong code reports RESULT_CANCELED to the navigator, yet the
                // failure is still counted below.
                if(passcodeEnabled && !isPbeRequest()){
                    ((SsoNavigator) getActivity()).onErrorCode(Activity.RESULT_CANCELED);
                }
                failedAttempts++;
                // Storing the count per user means a later getFailedAttempts outside offline mode
                // returns the same value.
                SSOUtility.ensureInstance().setCurrentFailedAttempts(userName, failedAttempts);
                SSOUtility.pushUpdatedFailAttempts(failedAttempts);
                // Example with maxAttempts 5: the third failure leaves 2 and shows the alert with
                // "2", the fourth leaves 1 and shows the last-attempt alert, and the fifth leaves
                // 0. A negative value matches no branch, so errorMessage stays null and the field
                // is only cleared.
                final int remainingAttempts = maxAttempts - failedAttempts;
                if (remainingAttempts > 2) {
                    errorMessage = getResources().getString(R.string.toast_msg_invalid_credentials);
                } else if (remainingAttempts == 2) {
                    errorMessage = getResources().getString(R.string.toast_msg_invalid_credentials_alert, Integer.toString(remainingAttempts));
                } else if (remainingAttempts == 1) {
                    errorMessage = getResources().getString(R.string.toast_msg_invalid_credentials_alert_1);
                } else if (remainingAttempts == 0) {
                    // At zero the unenroll text is shown as subtitle and field error, the passcode
                    // is marked required, and a BREAK_MDM command is sent with the reason
                    // "sso_password_failure".
                    Logger2.info("SSOEnterPasscodeFragment", "Device is unenrolled as it reached the max. allowed attempts for logging in.");
                    errorMessage = AfwApp.getAppContext().getResources().getString(R.string.unenroll_after_reaching_max_failed_attempts);
                    ((SsoNavigator) getActivity()).showSubtitle(getResources().getString(R.string.unenroll_after_reaching_max_failed_attempts));
                    SsoPasscodeState.getInstance().setPasscodeRequired(true);
                    AfwApp.getAppContext().getClient().processCommand(CommandType.BREAK_MDM, "sso_password_failure");

                }
                // Every mismatch clears the field, whichever message branch ran.
                passcodeInput.setText("");
            }
        }
        if (errorMessage != null) {
            // The error goes on the field and focus returns to it so the user can type again.
            passcodeInput.setError(errorMessage);
            passcodeInput.requestFocus();
        }
    }

    /**
     * Refreshes the token timestamp and the last auth time, zeroes the stored, pushed and local
     * counts, and then reports RESULT_OK to the navigator.
     */
    public final void resetAuthState() {
        SSOUtility ssoUtility = SSOUtility.getInstance(AfwApp.getAppContext());
        SSOUtility.ensureInstance().updateTokenTimestamp();
        ssoUtility.updateLastAuthTime(userName);
        SSOUtility.ensureInstance().setCurrentFailedAttempts(userName,0);
        SSOUtility.pushUpdatedFailAttempts(0);
        failedAttempts = 0;
        ((SsoNavigator) getActivity()).onErrorCode(Activity.RESULT_OK);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity, so its layout must hold these ids by the time
        // this runs.
        passcodeInput = getActivity().findViewById(R.id.entered_passcode);
        submitButton = getActivity().findViewById(R.id.submit);

        // Submit starts disabled, and the text watcher added below is given both the field and the
        // button.
        submitButton.setEnabled(false);
        passcodeInput.setOnFocusChangeListener(SsoPasscodeState.focusListener);

        passcodeInput.setOnEditorActionListener(editorActionListener);
        passcodeInput.addTextWatcher(new HubEmptyTextWatcher(passcodeInput, submitButton, passcodeInput));

        final TextView forgotPasscodeLink = getActivity().findViewById(R.id.forgot_passcode_link);
        forgotPasscodeLink.setOnClickListener(clickListener);
        String forgotPin = getResources().getString(R.string.forgot_pin);
        SpannableString spanString = new SpannableString(forgotPin);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        forgotPasscodeLink.setText(spanString);

        submitButton.setOnClickListener(clickListener);

        // Must run before the two counter lookups that follow, since both are keyed by userName.
        userName = SsoPasscodeState.getInstance().getPasscodeText();

        failedAttempts = getFailedAttempts();
        maxAttempts = SSOUtility.ensureInstance().getMaxFailedAttempts(userName);

        // If the limit is already reached, for example 5 of 5, the user goes straight to user
        // authentication with the passcode required; the code after this block still runs.
        if (maxAttempts <= failedAttempts) {
            SsoPasscodeState.getInstance().setPasscodeRequired(true);
            ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION);
        }

        ((SsoNavigator) getActivity()).onPasscodeEntered(userName, InputType.TYPE_CLASS_NUMBER, new EditText[]{passcodeInput.getEditText()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Retaining the instance keeps the counters and flags in the fields across a configuration
        // change.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_enter_sso_passcode, container, false);
        passcodeEnabled = SsoPasscodeState.getInstance().getUserPinMode();
        fingerprintEnabled = new BiometricUtility().isBiometricsEnabled(getContext());
        Bundle args = getArguments();
        if (args != null) {
            forceTokenCreation = args.getBoolean("force_token_creation");
            pbeAuthenticationRequest = args.getBoolean("pbe_authentication_request");
        }
        // The biometric prompt is set up only when pin mode is off and no token creation is
        // forced.
        if (!passcodeEnabled && !forceTokenCreation) {
            AppCompatImageButton fingerPrintImageButton = view.findViewById(R.id.finger_print_icon);
            SsoBiometricUtility.handleBiometric(getActivity(), this, fingerPrintImageButton);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With pin mode and biometrics both off and a session SSOUtility still considers valid for
        // userName, the screen reports RESULT_OK without asking for a passcode.
        if (!passcodeEnabled && !fingerprintEnabled && SSOUtility.ensureInstance().isSessionValid(userName)) {
            ((SsoNavigator) getActivity()).onErrorCode(Activity.RESULT_OK);
        }
    }

    public final void loginWithPasscode(byte[] passcodeBytes) {
        final SecureSessionController sdkAuthenticator = AfwApp.getAppContext().getClient().getSecureSessionController();

        boolean secured = sdkAuthenticator.isPasscodeSet();
        // With no passcode set on the controller and no PBE request, a correct code only resets
        // the auth state.
        if (!secured && !isPbeRequest()) {
            resetAuthState();
        } else {
            SessionListener callback = new SessionListener() {
            };

            // Offline, and with the controller saying no network is needed, the screen accepts
            // locally, sets RESULT_OK and finishes unless token creation is forced, in which case
            // it asks for connectivity.
            if (!NetworkUtility.isNetworkConnected(getContext()) && !sdkAuthenticator.isNetworkRequired(secured)) {
                if(!forceTokenCreation) {
                    resetAuthState();
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    (getActivity()).finish();
                } else {
                    String errorMessage = getResources().getString(R.string.connectivity_required);
                    ((SsoNavigator) getActivity()).showMessage(errorMessage);
                }
            } else {
                ((SsoNavigator) getActivity()).showSubtitle(getResources().getString(R.string.please_wait));
                // Unlocks with the typed bytes and an empty listener; a false result calls the
                // navigator's onCancel and then resetAuthState.
                final boolean validated = sdkAuthenticator.unlock(getContext().getApplicationContext(), passcodeBytes, true, secured, callback);
                if (!validated) {
                    ((SsoNavigator) getActivity()).onCancel();
                    resetAuthState();
                }
            }
        }
    }
}
