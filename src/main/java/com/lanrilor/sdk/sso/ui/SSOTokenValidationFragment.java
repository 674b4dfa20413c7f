/*
 * Lets the user enter an SSO token, sends it through SsoAuthTask, and reacts to the result in the
 * SsoCallback methods onSuccess and onFailure. Network state and SSOUtility's offline access check
 * decide whether a submission is attempted. Attempt counts are loaded in onActivityCreated, and a
 * failure at the maximum requests a device wipe. On resume the screen can be dismissed without
 * input when SSOUtility says authentication can be skipped. SsoPasscodeState flags decide where
 * onSuccess leads: a result code, the set-passcode screen or completeLogin. The host activity must
 * implement SsoNavigator, and the arguments bundle must be present because its values are read
 * directly.
 */
package com.lanrilor.sdk.sso.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubInputField;

import app.client.api.SecureSessionController;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.util2.NetworkUtility;
import app.util2.Logger2;
import app.sso.SsoAuthTask;
import app.sso.SsoCallback;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;
import app.devicepolicy.PolicyFactory;

public class SSOTokenValidationFragment extends Fragment implements SsoCallback {

    @VisibleForTesting (otherwise = 2)
    public HubInputField validateTokenField;

    /**
     * Holds the fragment arguments; they are passed on unchanged when the user switches to the
     * user authentication screen.
     */
    public Bundle mExtra;
    /**
     * Read from the arguments; in onSuccess and onFailure it blocks the branches that report
     * straight to the navigator or complete the login.
     */
    public boolean pbeAuthRequest;

    @VisibleForTesting(otherwise = 2)
    public View rootView;

    public String appId = null;
    @VisibleForTesting(otherwise = 2)
    public int maxAttempts = 0;
    /**
     * Starts from SSOUtility's stored offline attempts for appId, so failures made before this
     * screen opened count toward maxAttempts.
     */
    @VisibleForTesting(otherwise = 2)
    public int attemptCount = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mExtra = getArguments();

        // initialize all view component
        validateTokenField = rootView.findViewById(ViewIds.validate_sso_token_txt);
        validateTokenField.setOnEditorActionListener(editorActionListener);
        final Button submitButton = rootView.findViewById(ViewIds.sso_token_submit);
        submitButton.setOnClickListener(clickListener);
        validateTokenField.addTextWatcher(new HubEmptyTextWatcher(validateTokenField, submitButton, validateTokenField));

        final TextView usePasswordTextView = rootView.findViewById(ViewIds.secure_pin_user_pass_textView);
        // A missing "is_force_token" key reads as false, so the underlined link to use user
        // credentials is shown unless the argument is explicitly true.
        final boolean isForceAuth = mExtra.getBoolean("is_force_token");
        if (!isForceAuth) {
            usePasswordTextView.setVisibility(View.VISIBLE);
            final SpannableString stringValue = new SpannableString(rootView.getResources().getString(StringResources.use_user_creds));
            stringValue.setSpan(new UnderlineSpan(), 0, stringValue.length(), 0);
            usePasswordTextView.setText(stringValue);
        } else {
            usePasswordTextView.setVisibility(View.GONE);
        }
        // The listener is set in both cases; a view set to GONE does not receive clicks.
        usePasswordTextView.setOnClickListener(clickListener);


        // appId is loaded here, before onResume, which passes it to SSOUtility.
        appId = SsoPasscodeState.getInstance().getPasscodeText();
        maxAttempts = SSOUtility.ensureInstance().getMaxFailedAttempts(appId);
        attemptCount = SSOUtility.ensureInstance().getOfflineAttempts(appId);

        pbeAuthRequest = mExtra.getBoolean("pbe_authentication_request");
    } // end onActivityCreated

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        rootView = inflater.inflate(LayoutIds.validate_sso_token, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final SsoPasscodeState passcodeState = SsoPasscodeState.getInstance();
        // The screen is dismissed with -1 only when no passcode is required, user pin mode is off,
        // authentication can be skipped, the device is online or offline access is valid, and
        // neither new-passcode mode nor rules-passed is set.
        if (!passcodeState.getPasscodeRequired() && !passcodeState.getUserPinMode()) {
            if (SSOUtility.ensureInstance().canSkipAuthentication(appId)) {
                if ((NetworkUtility.isNetworkConnected(AfwApp.getAppContext()) || SSOUtility.ensureInstance().isOfflineAccessValid(appId))) {
                    // token is valid so dismiss the activity
                    if (!passcodeState.getNewPasscodeMode() && !passcodeState.getRulesPassed()) {
                        ((SsoNavigator) getActivity()).onErrorCode(-1);
                    }
                }
            }
        }
    }


    public TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_DONE:
                submitToken();
                handled = true;
                break;
        }
        return handled;
    };

    public View.OnClickListener clickListener = v -> {

        if (v.getId() == ViewIds.sso_token_submit) {
            submitToken();

        } else if (v.getId() == ViewIds.secure_pin_user_pass_textView) {
            ((SsoNavigator) getActivity()).showFragmentWithArgs(SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION, mExtra);
        }
    };

    @VisibleForTesting(otherwise = 2)
    public void submitToken() {

        // The text is trimmed, so input of only spaces counts as empty and gets the required-field
        // error.
        String sentToken = validateTokenField.getText().toString().trim();

        String errorMessage = null;

        final boolean isConnected = NetworkUtility.isNetworkConnected(AfwApp.getAppContext());
        // Branch order matters: offline without valid offline access shows the message screen; an
        // empty token gets a field error; offline with valid offline access still only shows a
        // connectivity message, so a token is sent only when online.
        if (!isConnected && !SSOUtility.ensureInstance().isOfflineAccessValid(appId)) {
            // show error message
            ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE);

        } else if (TextUtils.isEmpty(sentToken)) {
            errorMessage = getResources().getString(StringResources.sso_field_required);
        } else if (!isConnected) {
            // show message
            final String message = getResources().getString(StringResources.connectivity_required);
            SSOUtility.showErrorMessage(getActivity(), message);
        } else {

            if ((SsoNavigator) getActivity() != null) {
                ((SsoNavigator) getActivity()).showSubtitle(rootView.getResources().getString(StringResources.please_wait));
            }

            // This fragment is passed to the task as its SsoCallback, together with an empty
            // string and the token.
            SsoAuthTask authTask = new SsoAuthTask(this, "", sentToken);
            authTask.execute(13);
        }

        // Only the empty-token branch sets errorMessage, so only it marks the field.
        if (null != errorMessage) {
            validateTokenField.setError(errorMessage);
            validateTokenField.requestFocus();
        }

    }

    @Override
    public void onSuccess() {

        ((SsoNavigator) getActivity()).onCancel();

        // A successful login pushes a failed-attempt count of 0.
        SSOUtility.pushUpdatedFailAttempts(0);

        // token is valid so dismiss the activity
        final SsoPasscodeState passcodeState = SsoPasscodeState.getInstance();

        // The broadcast is skipped in user pin mode; FLAG_INCLUDE_STOPPED_PACKAGES lets receivers
        // in stopped apps get it.
        if (!passcodeState.getUserPinMode()) {
            Intent intent = new Intent("com.lanrilor.sdk.INTENT_CREDENTIALS_UPDATED");
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AfwApp.getAppContext().sendBroadcast(intent);
        }

        // The first true branch wins: a required passcode outside a PBE request, or user pin mode,
        // reports -1; otherwise new-passcode mode opens the set-passcode screen; otherwise the
        // login may be completed.
        if ((!pbeAuthRequest && passcodeState.getPasscodeRequired()) || passcodeState.getUserPinMode()) {
            ((SsoNavigator) getActivity()).onErrorCode(-1);
        } else if (passcodeState.getNewPasscodeMode()) {
            ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_SET_PASSCODE);
        } else {
            final SecureSessionController channelManager = AfwApp.getAppContext().getClient().getSecureSessionController();
            // If either check reports token-based enrollment, or this is a PBE request,
            // completeLogin is not called and onSuccess does nothing more.
            final boolean isTokenBasedEnrollment = channelManager.isTokenBasedEnrollment() || channelManager.supportsMode(2);
            if (!pbeAuthRequest && !isTokenBasedEnrollment) {
                completeLogin();
            }
        }
    }

    /**
     * SSOUtility state is reset and the token and last-auth timestamps are updated for the current
     * appId before -1 is reported.
     */
    public final void completeLogin() {
        SSOUtility.ensureInstance().resetState();
        SSOUtility.ensureInstance().updateTokenTimestamp();
        SSOUtility.ensureInstance().updateLastAuthTime(SsoPasscodeState.getInstance().getPasscodeText());
        ((SsoNavigator) getActivity()).onErrorCode(-1);
    }

    @Override
    public void onFailure() {
        // The rejected token is cleared before the error is shown.
        validateTokenField.setText("");
        ((SsoNavigator) getActivity()).onCancel();
        if (SsoPasscodeState.getInstance().getPasscodeRequired() && !pbeAuthRequest) {
            ((SsoNavigator) getActivity()).onErrorCode(0);
        }
        // The count goes up before the message is built, so the message reflects this failure.
        attemptCount++;

        final SSOUtility ssoIntegration = SSOUtility.ensureInstance();
        String message = ssoIntegration.getInvalidCredentialsMessage(getActivity(), maxAttempts, attemptCount);
        //check for max failure
        if (SSOConstants.SSOAuthenticationType.PASSCODE.mode == ssoIntegration.getAuthenticationType(appId)) {
            ssoIntegration.setCurrentFailedAttempts(appId, attemptCount);
            SSOUtility.pushUpdatedFailAttempts(attemptCount);
            if (isMaxAttemptsReached()) {
                Logger2.error("SSOTokenValidationFragment", "Max SSO login attempts reached. Initiating wipe.", new Throwable());
                ((SsoNavigator) getActivity()).showSubtitle(message);
                // After the wipe request the method returns, so no field error is set.
                PolicyFactory.getPolicy(AfwApp.getAppContext()).requestWipe("sso_password_failure");
                return;
            } else {
                ((SsoNavigator) getActivity()).showMessage(message);
            }
        } else {
            if (isMaxAttemptsReached()) {
                Logger2.error("SSOTokenValidationFragment", "Device is un-enrolled as it reached the max allowed attempts for logging in.", new Throwable());
                ((SsoNavigator) getActivity()).showSubtitle(message);
                PolicyFactory.getPolicy(AfwApp.getAppContext()).requestWipe("sso_password_failure");
                return;
            }
        }
        // Reached only while the count is still below the maximum; the same message also appears
        // under the field.
        validateTokenField.setError(message);
        validateTokenField.requestFocus();
    }


    /**
     * With maxAttempts 5, the fifth failure brings attemptCount to 5 and this returns true; with
     * maxAttempts 0 it stays false for any count.
     */
    public boolean isMaxAttemptsReached() {
        // A maximum of 0 means there is no limit. A count at or past the maximum triggers it.
        return maxAttempts != 0 && attemptCount >= maxAttempts;
    }
}
