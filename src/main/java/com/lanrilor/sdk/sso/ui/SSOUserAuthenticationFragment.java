package com.lanrilor.sdk.sso.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.ui.HubEmptyTextWatcher;
import com.lanrilor.ui.widget.HubInputField;

import app.res.R;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.sso.SSOUtility;
import app.sso.SsoAuthTask;
import app.sso.SsoCallback;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.util2.NetworkUtility;

/**
 * SSO sign-in with user name and password: the credentials are checked by SsoAuthTask (command
 * 12, as the token screen uses 13), and the result goes on as the token screen's does. Unless the
 * arguments ask for "usernamePasswordSubmitOnly", the user may switch to a token instead.
 */
public class SSOUserAuthenticationFragment extends Fragment implements SsoCallback {

    public View rootView;
    public HubInputField usernameField;
    public HubInputField passwordField;
    public Bundle mExtra;
    public boolean pbeAuthRequest;
    public String appId;
    public int maxAttempts;
    public int attemptCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retained across configuration changes, so appId and attemptCount survive rotation and
        // the running SsoAuthTask calls back into this same instance.
        setRetainInstance(true);
        rootView = inflater.inflate(LayoutIds.sso_user_authentication, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments act as an empty bundle, so every flag read below defaults to false.
        mExtra = getArguments() != null ? getArguments() : new Bundle();
        pbeAuthRequest = mExtra.getBoolean("pbe_authentication_request");

        usernameField = rootView.findViewById(R.id.sso_username);
        passwordField = rootView.findViewById(R.id.sso_password);
        Button submitButton = rootView.findViewById(R.id.sso_user_submit);
        submitButton.setOnClickListener(v -> submitCredentials());
        HubEmptyTextWatcher watcher = new HubEmptyTextWatcher(usernameField, submitButton, usernameField, passwordField);
        usernameField.addTextWatcher(watcher);
        passwordField.addTextWatcher(watcher);

        TextView useToken = rootView.findViewById(R.id.sso_use_token);
        if (mExtra.getBoolean("usernamePasswordSubmitOnly")) {
            useToken.setVisibility(View.GONE);
        } else {
            // The host activity must implement SsoNavigator; otherwise each of these casts throws
            // ClassCastException.
            useToken.setOnClickListener(v ->
                    ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_TOKEN_VALIDATION));
        }

        // appId is what getPasscodeText() returns; it keys the attempt limit, the attempt count
        // and offline access.
        appId = SsoPasscodeState.getInstance().getPasscodeText();
        maxAttempts = SSOUtility.ensureInstance().getMaxFailedAttempts(appId);
        // Counting resumes from the stored attempts, so failures add up across visits to this
        // screen.
        attemptCount = SSOUtility.ensureInstance().getOfflineAttempts(appId);
    }

    /**
     * Checks run in this order. Offline without valid offline access shows the message screen
     * before the fields are validated. Empty fields come next. Any remaining offline case only
     * shows a connectivity error. Only a connected device submits.
     */
    public void submitCredentials() {
        // Only the user name is trimmed; spaces in the password are kept.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        boolean isConnected = NetworkUtility.isNetworkConnected(AfwApp.getAppContext());
        if (!isConnected && !SSOUtility.ensureInstance().isOfflineAccessValid(appId)) {
            ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE);
        } else if (TextUtils.isEmpty(username)) {
            usernameField.setError(getResources().getString(StringResources.sso_field_required));
        } else if (TextUtils.isEmpty(password)) {
            passwordField.setError(getResources().getString(StringResources.sso_field_required));
        } else if (!isConnected) {
            SSOUtility.showErrorMessage(getActivity(), getResources().getString(StringResources.connectivity_required));
        } else {
            ((SsoNavigator) getActivity()).showSubtitle(getResources().getString(StringResources.please_wait));
            // Command 12 is this screen's user-name-and-password check; the task reports back
            // through onSuccess or onFailure.
            new SsoAuthTask(this, username, password).execute(12);
        }
    }

    @Override
    public void onSuccess() {
        ((SsoNavigator) getActivity()).onCancel();
        // A successful sign-in pushes a failure count of 0; attemptCount itself keeps its value.
        SSOUtility.pushUpdatedFailAttempts(0);
        SsoPasscodeState passcodeState = SsoPasscodeState.getInstance();
        if (!passcodeState.getUserPinMode()) {
            Intent intent = new Intent("com.lanrilor.sdk.INTENT_CREDENTIALS_UPDATED");
            // Lets packages in the stopped state receive the broadcast too.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AfwApp.getAppContext().sendBroadcast(intent);
        }
        // Outside user-PIN mode, a passcode requirement ends the flow here unless this is a PBE
        // request. A PBE request that needs no new passcode gets no further navigation from this
        // method.
        if ((!pbeAuthRequest && passcodeState.getPasscodeRequired()) || passcodeState.getUserPinMode()) {
            ((SsoNavigator) getActivity()).onErrorCode(-1);
        } else if (passcodeState.getNewPasscodeMode()) {
            ((SsoNavigator) getActivity()).showFragment(SSOConstants.SSOFragmentID.FRAGMENT_SET_PASSCODE);
        } else if (!pbeAuthRequest) {
            // The token and last-auth times are updated only on this path.
            SSOUtility.ensureInstance().updateTokenTimestamp();
            SSOUtility.ensureInstance().updateLastAuthTime(appId);
            ((SsoNavigator) getActivity()).onErrorCode(-1);
        }
    }

    @Override
    public void onFailure() {
        passwordField.setText("");
        ((SsoNavigator) getActivity()).onCancel();
        // Incremented before the message is built, so the count includes this failure. E.g. 2
        // stored attempts become 3, and 3 is shown, stored for appId and pushed.
        attemptCount++;
        SSOUtility ssoUtility = SSOUtility.ensureInstance();
        String message = ssoUtility.getInvalidCredentialsMessage(getActivity(), maxAttempts, attemptCount);
        ssoUtility.setCurrentFailedAttempts(appId, attemptCount);
        SSOUtility.pushUpdatedFailAttempts(attemptCount);
        passwordField.setError(message);
        passwordField.requestFocus();
    }
}
