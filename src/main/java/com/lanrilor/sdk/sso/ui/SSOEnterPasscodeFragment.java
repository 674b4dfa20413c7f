package com.lanrilor.sdk.sso.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import shared.core.sdk.login.auth.SDKAuthenticator;
import shared.core.hub.res.R;
import shared.core.agent.sdk.callback.AuthenticationCallback;
import app.util2.ByteConverter;
import shared.core.agent.utils.NetworkHelper;
import shared.core.common.ConnectivityHelper;
import shared.core.common.ByteArrayHelper;
import shared.core.common.AppLogger;
import shared.core.sso.ui.FingerprintHelper;
import shared.core.sso.ui.SSOInterface;
import shared.core.sso.ui.SSOManager;
import app.sso.SSOUtility;

public class SSOEnterPasscodeFragment extends Fragment {
    public HubPasswordInputField passcodeInput;
    public Button submitButton;
    public int failedAttempts;
    public int maxAttempts;
    public String userName = null;
    public boolean passcodeEnabled = false;
    public boolean fingerprintEnabled = false;
    public boolean pbeAuthenticationRequest = false;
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
                if (!ConnectivityHelper.isConnected(AfwApp.getAppContext())) {
                    String errorMessage = getResources().getString(R.string.connectivity_required);
                    ((SSOInterface) getActivity()).showMessage(errorMessage);
                } else {
                    SSOManager.getInstance().setAuthenticationRequired(true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pbe_authentication_request", isPbeRequest());
                    ((SSOInterface) getActivity()).replaceFragment(SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION, bundle);
                }
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {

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
        return SSOUtility.getInstance().getFailedAttempts(userName);
    }

    public final void validatePasscode() {
        byte[] passcodeBytes = ByteConverter.toBytes(passcodeInput.getText());
        String errorMessage = null;
        if (ByteArrayHelper.isEmpty(passcodeBytes)) {
            errorMessage = getResources().getString(R.string.sso_field_required);
        } else {
            if (SSOManager.isPasscodeValid(userName, passcodeBytes)) {
                if (passcodeEnabled && !isPbeRequest()) {
                    loginWithPasscode(passcodeBytes);
                } else if (SSOManager.isPasscodeCompliant(userName, passcodeBytes)) {
                    loginWithPasscode(passcodeBytes);
                } else {
                    ((SSOInterface) getActivity()).replaceFragment(SSOConstants.SSOFragmentID.FRAGMENT_SET_PASSCODE);
                    String message = getResources().getString(R.string.set_passcode_after_policy_change);
                    ((SSOInterface) getActivity()).showMessage(message);
                }
            } else {
                if(passcodeEnabled && !isPbeRequest()){
                    ((SSOInterface) getActivity()).sendResult(Activity.RESULT_CANCELED);
                }
                failedAttempts++;
                SSOUtility.getInstance().setFailedAttempts(userName, failedAttempts);
                SSOUtility.setCurrentFailedAttempts(failedAttempts);
                final int remainingAttempts = maxAttempts - failedAttempts;
                if (remainingAttempts > 2) {
                    errorMessage = getResources().getString(R.string.toast_msg_invalid_credentials);
                } else if (remainingAttempts == 2) {
                    errorMessage = getResources().getString(R.string.toast_msg_invalid_credentials_alert, Integer.toString(remainingAttempts));
                } else if (remainingAttempts == 1) {
                    errorMessage = getResources().getString(R.string.toast_msg_invalid_credentials_alert_1);
                } else if (remainingAttempts == 0) {
                    AppLogger.info("SSOEnterPasscodeFragment", "Device is unenrolled as it reached the max. allowed attempts for logging in.");
                    errorMessage = AfwApp.getAppContext().getResources().getString(R.string.unenroll_after_reaching_max_failed_attempts);
                    ((SSOInterface) getActivity()).showProgressDialog(getResources().getString(R.string.unenroll_after_reaching_max_failed_attempts));
                    SSOManager.getInstance().setAuthenticationRequired(true);
                    AfwApp.getAppContext().getClient().processCommand(CommandType.BREAK_MDM, "sso_password_failure");

                }
                passcodeInput.setText("");
            }
        }
        if (errorMessage != null) {
            passcodeInput.setError(errorMessage);
            passcodeInput.requestFocus();
        }
    }

    public final void resetAuthState() {
        SSOUtility ssoUtility = SSOUtility.getInstance(AfwApp.getAppContext());
        SSOUtility.getInstance().refreshSession();
        ssoUtility.markUserAuthenticated(userName);
        SSOUtility.getInstance().setFailedAttempts(userName,0);
        SSOUtility.setCurrentFailedAttempts(0);
        failedAttempts = 0;
        ((SSOInterface) getActivity()).sendResult(Activity.RESULT_OK);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        passcodeInput = getActivity().findViewById(R.id.entered_passcode);
        submitButton = getActivity().findViewById(R.id.submit);

        submitButton.setEnabled(false);
        passcodeInput.setOnFocusChangeListener(SSOManager.focusChangeListener);

        passcodeInput.setOnEditorActionListener(editorActionListener);
        passcodeInput.addTextWatcher(new HubEmptyTextWatcher(passcodeInput, submitButton, passcodeInput));

        final TextView forgotPasscodeLink = getActivity().findViewById(R.id.forgot_passcode_link);
        forgotPasscodeLink.setOnClickListener(clickListener);
        String str = getResources().getString(R.string.forgot_pin);
        SpannableString spanString = new SpannableString(str);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        forgotPasscodeLink.setText(spanString);

        submitButton.setOnClickListener(clickListener);

        userName = SSOManager.getInstance().getUserName();

        failedAttempts = getFailedAttempts();
        maxAttempts = SSOUtility.getInstance().getMaxFailedAttempts(userName);

        if (maxAttempts <= failedAttempts) {
            SSOManager.getInstance().setAuthenticationRequired(true);
            ((SSOInterface) getActivity()).replaceFragment(SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION);
        }

        ((SSOInterface) getActivity()).initPasscodeInput(userName, InputType.TYPE_CLASS_NUMBER, new EditText[]{passcodeInput.getEditText()});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_enter_sso_passcode, container, false);
        passcodeEnabled = SSOManager.getInstance().isPasscodeEnabled();
        fingerprintEnabled = SSOManager.getInstance().isFingerprintEnabled();
        Bundle args = getArguments();
        if (args != null) {
            forceTokenCreation = args.getBoolean("force_token_creation");
            pbeAuthenticationRequest = args.getBoolean("pbe_authentication_request");
        }
        if (!passcodeEnabled && !forceTokenCreation) {
            AppCompatImageButton fingerPrintImageButton = view.findViewById(R.id.finger_print_icon);
            FingerprintHelper.setupFingerprintButton(getActivity(), this, fingerPrintImageButton);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!passcodeEnabled && !fingerprintEnabled && SSOUtility.getInstance().isSessionValid(userName)) {
            ((SSOInterface) getActivity()).sendResult(Activity.RESULT_OK);
        }
    }

    public final void loginWithPasscode(byte[] passcodeBytes) {
        final SDKAuthenticator sdkAuthenticator = AfwApp.getAppContext().getClient().getAuthenticator();

        boolean secured = sdkAuthenticator.isSecured();
        if (!secured && !isPbeRequest()) {
            resetAuthState();
        } else {
            AuthenticationCallback callback = new AuthenticationCallback() {
            };

            if (!NetworkHelper.isNetworkAvailable(getContext()) && sdkAuthenticator.canAuthenticateOffline(secured)) {
                if(!forceTokenCreation) {
                    resetAuthState();
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    (getActivity()).finish();
                } else {
                    String errorMessage = getResources().getString(R.string.connectivity_required);
                    ((SSOInterface) getActivity()).showMessage(errorMessage);
                }
            } else {
                ((SSOInterface) getActivity()).showProgressDialog(getResources().getString(R.string.please_wait));
                final boolean validated = sdkAuthenticator.authenticate(getContext().getApplicationContext(), passcodeBytes, true, secured, callback);
                if (!validated) {
                    ((SSOInterface) getActivity()).dismissProgressDialog();
                    resetAuthState();
                }
            }
        }
    }
}
