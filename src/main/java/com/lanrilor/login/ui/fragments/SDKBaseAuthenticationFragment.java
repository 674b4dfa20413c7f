/*
 * Shared base for login and authentication screens. It turns SDK status codes into localized error
 * text and routes biometric prompt outcomes into onAuthenticationResult. It also ties the
 * keyboard's next action to input locking. Subclasses supply submit, enableInputs and
 * disableInputs: onAction disables inputs before calling submit, and onError re-enables them, so a
 * failed attempt leaves the screen usable again. Both handlers return early through isActive once
 * the fragment has lost its activity. shouldShowBiometric folds token storage readiness, launch
 * source, passcode mode and the biometric setting into one yes/no answer.
 */
package com.lanrilor.login.ui.fragments;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenUtil;
import app.init.ResourceIds;
import app.login.passcode.SdkContextManager;
import app.biometrics.BiometricUtility;

import app.di.ServiceLocator;

/**
 * This class contains common functionality used in login and authentication screens
 */
public abstract class SDKBaseAuthenticationFragment extends BrandingFragment implements AWInputField.OnNextActionListener, SdkContextManager.ResultCallback {

    /**
     * Fetched from ServiceLocator when the instance is constructed, so a BiometricUtility must be
     * registered there before any subclass fragment is created.
     */
    public BiometricUtility biometricHelper = ServiceLocator.get(BiometricUtility.class);

    /**
     * Maps a status code to a string resource and resolves it with getString, so it needs an
     * attached fragment. Any code not listed gets awsdk_unknown_error; for example
     * SDK_CERT_PINNING_FAILED yields the awsdk_cert_pinning_failed text, while any other code
     * yields the unknown-error text.
     */
    public String getErrorMessage(SDKStatusCode code) {
        final int msgId;
        switch (code) {
            case SDK_CONTEXT_NO_NETWORK:
                msgId = ResourceIds.awsdk_no_internet_connection_message;
                break;
            case SDK_SERVER_COMMUNICATION_FAILED:
                msgId = ResourceIds.awsdk_message_invalid_network_communication;
                break;
            case SDK_AUTH_ENDPOINT_INVALID_CREDS:
                msgId = ResourceIds.awsdk_invalid_creds;
                break;
            case SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED:
                msgId = ResourceIds.awsdk_account_locked;
                break;
            case SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT:
                msgId = ResourceIds.awsdk_inactive_account;
                break;
            case  SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED:
                msgId = ResourceIds.awsdk_not_mdm_enrolled;
                break;
            case SDK_AUTH_ENDPOINT_INVALID_TOKEN:
                msgId = ResourceIds.awsdk_invalid_token;
                break;
            case SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND:
                msgId = ResourceIds.awsdk_device_not_found;
                break;
            case SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR:
                msgId = ResourceIds.awsdk_configuration_error;
                break;
            case SDK_CERT_PINNING_FAILED:
                msgId = ResourceIds.awsdk_cert_pinning_failed;
                break;
            case SDK_UDID_UPGRADE_ERROR:
                msgId = ResourceIds.awsdk_udid_upgrade_error;
                break;
            default:
                msgId = ResourceIds.awsdk_unknown_error;
        }
        return getString(msgId);
    }

    /**
     * ERROR_NO_BIOMETRICS opens the enrollment alert instead of reporting a result. Every other
     * error reports failure with its error code, and success reports true with code 0.
     * onAuthenticationFailed is not overridden, so a single rejected attempt reports nothing
     * through this callback.
     */
    public BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                biometricHelper.showAlertForEnrollment(getContext());
            } else {
                onAuthenticationResult(false, errorCode);
            }
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            onAuthenticationResult(true, 0);
        }
    };

    /**
     * Subclass hooks: onAction calls disableInputs then submit, and onError calls enableInputs.
     */
    public abstract void submit();
    public abstract void enableInputs();
    public abstract void disableInputs();

    /**
     * This is invoked when biometric authentication is completed
     * @param isSuccessful : true if auth was successful, false otherwise
     */
    public void onAuthenticationResult(boolean isSuccessful, int errorCode) {

    }

    /**
     * Inputs are locked before submit so the user cannot edit or resubmit while the entry is being
     * checked.
     */
    @Override
    public void onAction(TextView textView) {
        if (!isActive()) {
            return;
        }
        disableInputs();
        submit();
    }

    /**
     * The exception is not inspected, so callers pass null when they only need the inputs
     * re-enabled.
     */
    @Override
    public void onError(LanriLorSDKException e) {
        if (!isActive()) {
            return;
        }

        enableInputs();
    }

    @Override
    public void onResult(int i, Object o) {
    }

    /**
     * True only while there is a host activity and the fragment is added; handlers use it to
     * ignore events that arrive after detach.
     */
    public boolean isActive() {
        return getActivity() != null && isAdded();
    }

    /**
     * Checks if biometric prompt should be offered according to passcode mode
     * @param mode : the passcode mode of the launch profile
     * @return TRUE if biometric prompt should be shown
     */
    public boolean shouldShowBiometric(int mode) {
        // All four must hold, checked in order with short-circuiting: token storage is ready, the
        // activity intent was not started by another app, mode is exactly 2, and biometricHelper
        // reports biometrics enabled. The cast requires the application object to implement
        // UnifiedPinProvider.
        Context applicationContext = getContext().getApplicationContext();
        return ((UnifiedPinProvider) applicationContext).getTokenStorage().isReady()  &&
                !TokenUtil.isInitFromOtherApp(getActivity().getIntent()) &&
                mode == 2 &&
                biometricHelper.isBiometricsEnabled(applicationContext);
    }
}
