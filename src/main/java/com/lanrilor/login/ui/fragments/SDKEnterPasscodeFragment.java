/*
 * Screen for entering the current passcode, either to unlock or as the first step of changing it,
 * with an optional biometric shortcut. The host activity must implement PasscodeStateListener,
 * CredentialValidator and FlagChecker. onAttach keeps it as callbacks and authListener, and
 * onViewCreated builds the views only when the activity reports a valid state. Typed passcodes go
 * through submit to callbacks.lengthOf, while biometric outcomes arrive in onAuthenticationResult
 * and are forwarded to authListener. biometricActive records whether the biometric icon shows a
 * re-enrollment or expiry message instead of the real prompt; configureBiometric sets it at
 * creation and onResume re-evaluates it.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import app.util2.Reporter;
import app.activity.DialogUtil;
import app.biometrics.FlagChecker;
import app.settings.callback.CredentialValidator;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import d.a.e0.u.control.PasscodeStateListener;
import app.auth.channel.UnifiedPinProvider;
import d.a.keyguard.KeyGuard;

public class SDKEnterPasscodeFragment extends SDKBaseAuthenticationFragment implements
        View.OnClickListener,
        AWInputField.OnNextActionListener {

    /**
     * When false, onViewCreated hides the shared passcode footer.
     */
    public boolean showFooter;

    public TextWatcher emptyTextWatcher;
    public CredentialValidator callbacks;

    /**
     * Host activity seen as FlagChecker; set to null in onDetach, which onAuthenticationResult
     * checks before using it.
     */
    public FlagChecker authListener;
    public int passcodeMode;
    public boolean changePasscode;

    /**
     * UI changes from onAuthenticationResult are posted to the main looper rather than run inline.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressBar biometricProgress;
    public boolean biometricActive;

    public AWInputField passcodeField;
    public AppCompatButton forgotPasscodeButton;

    /**
     * Arguments are stored in fields rather than a Bundle; setRetainInstance in onCreate keeps
     * this same instance across configuration changes, so the field values persist.
     */
    public static SDKEnterPasscodeFragment newInstance(boolean changePasscode, boolean showFooter, int passcodeMode) {
        SDKEnterPasscodeFragment fragment = new SDKEnterPasscodeFragment();
        fragment.showFooter = showFooter;
        fragment.changePasscode = changePasscode;
        fragment.passcodeMode = passcodeMode;
        return fragment;
    }

    /**
     * Called only from onViewCreated after isValid passes, and relies on callbacks already set in
     * onAttach. When changing the passcode, the hint and accessibility text switch to the
     * current-passcode wording.
     */
    public final void setupViews(View view) {
        passcodeField = view.findViewById(ViewIds.awsdk_first);
        passcodeField.requestFocus();
        if(!changePasscode) {
            passcodeField.setHint(getString(ResourceIds.awsdk_enter_passcode));
            passcodeField.setContentDescription(getString(ResourceIds.awsdk_passcode_for_accessibility));
        }else{
            passcodeField.setHint(getString(ResourceIds.awsdk_enter_current_passcode));
            passcodeField.setContentDescription(getString(ResourceIds.awsdk_current_passcode_for_accessibility));
        }
        // Excludes the field and its children from autofill.
        ViewCompat.setImportantForAutofill(passcodeField, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        nextActionView = view.findViewById(ViewIds.awsdk_action_view);
        nextActionView.setOnClickListener(this);
        // The watcher is built with nextActionView, so it is created only after that view is
        // looked up.
        emptyTextWatcher = new AWEmptyTextWatcher(nextActionView, passcodeField);
        passcodeField.addTextChangedListener(emptyTextWatcher);

        forgotPasscodeButton = view.findViewById(ViewIds.awsdk_forgot_passcode_link);
        passcodeField.setMaxLength(513);
        biometricProgress = view.findViewById(ViewIds.biometric_progress);

        // A minimum-length value of 1 selects numeric password input and 2 selects alphanumeric;
        // any other value leaves the field's input mode as it was.
        switch (callbacks.getMinLength()) {
            case 1:
                passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
                break;
            case 2:
                passcodeField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
                break;
        }
        passcodeField.setOnEditorActionListener( new AWInputField.NextActionEditorListener(this, nextActionView));

        // The forgot link is wired only when a stored token string exists. Otherwise it is
        // INVISIBLE rather than GONE, so it still takes its layout space.
        if (hasStoredToken()) {
            forgotPasscodeButton.setOnClickListener(this);
        } else {
            forgotPasscodeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.awsdk_login_fragment_enter_passcode,
                container,
                false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and so its fields, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast relies on onAttach's interface check. If isValid is false, no views are set up
        // and passcodeField stays null; onResume checks for that.
        if(((PasscodeStateListener)getActivity()).isValid()) {
           setupViews(view);

           // Biometric setup is skipped when changing the passcode, so the change flow relies on
           // the typed passcode.
           if (!changePasscode) {
               configureBiometric();
           }
        }

        if (!showFooter) {
            view.findViewById(ViewIds.shared_passcode_footer).setVisibility(View.GONE);
        }
    }

    /**
     * Default biometric click: opens the system prompt with authCallback and hides the soft
     * keyboard.
     */
    public final void setupBiometricClick() {
        passcodeField.setOnBiometricClickListener(() -> {
            biometricHelper.showBiometricPrompt(this, authCallback);
            DialogUtil.hideKeyboard(getActivity());
        });
    }

    @Override
    public void onClick(View v) {
        // The forgot link triggers callbacks.reset; the other registered click source,
        // nextActionView, submits.
        if (v.getId() == ViewIds.awsdk_forgot_passcode_link) {
            callbacks.reset();
        } else {
            submit();
        }
    }

    @Override
    public void submit() {
        // The typed text goes through two KeyGuard calls with the same value, then the char array
        // is passed to callbacks.lengthOf, whose result code decides the outcome.
        Editable enteredPasscodeEditable = passcodeField.getText();
        char[] passcode = KeyGuard.storeEditableKey(enteredPasscodeEditable, 101);
        KeyGuard.storeCharKey(passcode, 101);
        int result = callbacks.lengthOf(passcode);

        // 10 means the entered passcode was accepted
        if (result != 10) {
            Reporter.debug("SDKEnterPasscodeFragment", "SITHInvalid passcode entered");
            // A rejected code is mapped to a label. An empty label skips the hint, but
            // onError(null) still re-enables the inputs.
            String errorMsg = callbacks.toLabel(result);
            if (!TextUtils.isEmpty(errorMsg)) {
                showErrorHint(errorMsg);
            }
            onError(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // There is nothing to re-evaluate if the views were never set up, the toggle is off, or no
        // biometrics are enrolled.
        if (passcodeField == null || !passcodeField.isToggleBiometricEnabled() ||
                !biometricHelper.isBiometricsEnrolled(getContext())) {
            return;

        }
        // Rechecked on every resume. An invalid key without a creation exception points the icon
        // at the new-fingerprint message, and an expired biometric time points it at the expiry
        // message. Otherwise a previously redirected icon is restored to the real prompt.
        // invalidate redraws the field after each change.
        if (!biometricHelper.isBiometricKeyValid() && !biometricHelper.isBiometricKeyCreationException()) {
            passcodeField.setOnBiometricClickListener(() -> {
                callbacks.onCredentialsEntered(getString(ResourceIds.biometrics_new_fingerprint_title),
                        getString(ResourceIds.biometrics_new_fingerprint_text_passcode));
                DialogUtil.hideKeyboard(getActivity());
            });
            biometricActive = true;
            passcodeField.invalidate();
        } else if (biometricHelper.isBiometricTimeExpired()) {
            passcodeField.setOnBiometricClickListener(() -> {
                callbacks.onCredentialsEntered(getString(ResourceIds.biometrics_expiry_title),
                        getString(ResourceIds.biometrics_expiry_text_passcode));
                DialogUtil.hideKeyboard(getActivity());
            });
            biometricActive = true;
            passcodeField.invalidate();

        } else {
            // The real prompt is restored only when a message redirect had been installed, so
            // repeated resumes do not re-register it.
            if (biometricActive) {
                setupBiometricClick();
                passcodeField.invalidate();
                biometricActive = false;
            }
        }
    }

    /**
     * Throws IllegalArgumentException unless the activity implements all three interfaces, then
     * keeps two of the casts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof PasscodeStateListener) ||
                !(activity instanceof CredentialValidator) ||
                !(activity instanceof FlagChecker)) {
            throw new IllegalArgumentException();
        }
        callbacks = (CredentialValidator) activity;
        authListener = (FlagChecker) activity;
    }

    /**
     * Clearing authListener lets onAuthenticationResult tell that the fragment has been detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        authListener = null;
    }

    /**
     * Restores editing and the forgot link. The real biometric prompt is reattached only when the
     * toggle is on and biometricActive is false.
     */
    @Override
    public void enableInputs() {
        passcodeField.getEditText().setEnabled(true);
        forgotPasscodeButton.setEnabled(true);
        if (passcodeField.isToggleBiometricEnabled() && !biometricActive) {
            setupBiometricClick();
        }
        passcodeField.getEditText().requestFocus();
    }

    /**
     * Removing the biometric click listener stops a prompt from being launched while a check is in
     * progress.
     */
    @Override
    public void disableInputs() {
        passcodeField.getEditText().setEnabled(false);
        forgotPasscodeButton.setEnabled(false);
        passcodeField.setOnBiometricClickListener(null);
    }

    /**
     * Success first posts a lock that shows the spinner. The second condition decides whether to
     * reset the screen: with a listener, a false check(isSuccessful) resets it; without one, only
     * a failed attempt does. For example, success with check returning false shows the spinner,
     * then the next posted task hides it and re-enables inputs.
     */
    @Override
    public void onAuthenticationResult(boolean isSuccessful, int errorCode) {
        if (isSuccessful) {
            mainHandler.post(() -> {
                disableInputs();
                biometricProgress.setVisibility(View.VISIBLE);
            });
        }
        if (authListener != null ? !authListener.check(isSuccessful) : !isSuccessful) {
            mainHandler.post(() -> {
                DialogUtil.setAdjustResizeMode(getActivity());
                setupBiometricClick();

                biometricProgress.setVisibility(View.INVISIBLE);
                enableInputs();
            });
        }

    }

    public void showProgress() {
        nextActionView.showProgress(true);
    }

    /**
     * Clears what was typed, stops the next-action spinner and shows the message as the field's
     * hint.
     */
    public void showErrorHint(String statusMsg) {
        passcodeField.getEditText().setText("");
        nextActionView.showProgress(false);
        passcodeField.setHint(statusMsg);
    }

    /**
     * True when the application implements UnifiedPinProvider and its token storage returns a
     * non-empty string from getString(1).
     */
    public final boolean hasStoredToken() {
        Context applicationContext = getActivity().getApplicationContext();

        return applicationContext instanceof UnifiedPinProvider
                && !TextUtils.isEmpty(((UnifiedPinProvider) applicationContext).getTokenFactory().getStorage().getString(1));
    }

    /**
     * Runs once during view creation. When biometrics apply, the icon and toggle are enabled and
     * tapping the text field hides any prompt. The branch order matches onResume, but the first
     * two branches also require enrolled biometrics. In the last branch the prompt opens at once
     * only if biometrics are enrolled, and focusing the field later hides it so the user can type
     * instead.
     */
    public final void configureBiometric() {
        if (shouldShowBiometric(passcodeMode)) {
            passcodeField.enableBiometricToggle(true);
            passcodeField.showBiometricIcon();
            passcodeField.getEditText().setOnClickListener((v) -> biometricHelper.hideBiometricPrompt());
            if (!biometricHelper.isBiometricKeyValid() && biometricHelper.isBiometricsEnrolled(getContext()) && !biometricHelper.isBiometricKeyCreationException()) {
                passcodeField.setOnBiometricClickListener(() -> {
                    callbacks.onCredentialsEntered(getString(ResourceIds.biometrics_new_fingerprint_title),
                            getString(ResourceIds.biometrics_new_fingerprint_text_passcode));
                    DialogUtil.hideKeyboard(getActivity());
                });
                biometricActive = true;
            } else if (biometricHelper.isBiometricTimeExpired() && biometricHelper.isBiometricsEnrolled(getContext())) {
                passcodeField.setOnBiometricClickListener(() -> {
                    callbacks.onCredentialsEntered(getString(ResourceIds.biometrics_expiry_title),
                            getString(ResourceIds.biometrics_expiry_text_passcode));
                    DialogUtil.hideKeyboard(getActivity());
                });
                biometricActive = true;
            } else {
                setupBiometricClick();
                if (biometricHelper.isBiometricsEnrolled(getContext())) {
                    passcodeField.getEditText().clearFocus();
                    biometricHelper.showBiometricPrompt(this, authCallback);
                    DialogUtil.hideKeyboard(getActivity());
                }
                passcodeField.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        biometricHelper.hideBiometricPrompt();
                    }
                });
                biometricActive = false;
            }
        } else {
            // With the toggle off, onResume returns early and enableInputs does not attach the
            // biometric click.
            passcodeField.enableBiometricToggle(false);
            passcodeField.hideBiometricIcon();
        }
    }
}
