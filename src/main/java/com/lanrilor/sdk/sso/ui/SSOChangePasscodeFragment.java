/*
 * Screen for changing a stored passcode: the user enters the old passcode, a new one, and a
 * confirmation. onActivityCreated finds the fields and the submit button in the activity. It also
 * attaches text watchers that check the new passcode on each keystroke, switch tick and cross
 * icons, and turn the submit button on or off. validateAndSubmit runs from the button or from the
 * keyboard action on the confirm field. It checks the fields in order, verifies the old passcode
 * and counts wrong attempts, which can lead to unenrollment. It then stores the new passcode
 * either through the secure session controller or through SsoPasscodeState. Results go to the
 * hosting activity, which is cast to SsoNavigator.
 */
package com.lanrilor.sdk.sso.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.ui.widget.HubInputField;

import app.client.api.SecureSessionController;
import app.res.strings.DrawableIds;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.auth.ext.SessionListener;
import d.a.c.v0.d.attempts.LoginAttemptTracker;
import app.util.UiUtils;
import app.util.Utils;
import app.util.ArraysUtil;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;
import app.sso.SsoPreferences;

import java.util.Arrays;

public class SSOChangePasscodeFragment
extends Fragment {
    public HubInputField oldPasscodeField;
    public HubInputField newPasscodeField;
    public HubInputField confirmPasscodeField;
    public Button submitButton;
    /**
     * Null until onActivityCreated fills it from SsoPasscodeState. It is the key for hash checks,
     * saves and passcode policy, and it must be set before any submit.
     */
    public String packageName = null;
    /**
     * Created at the end of onActivityCreated. validateAndSubmit and handleWrongPasscode both need
     * it to be set.
     */
    public LoginAttemptTracker attemptTracker;
    /**
     * Replaced in onActivityCreated by SSOUtility's mode for the package. Its mode value is
     * written to preferences when the passcode is applied for the non-branded app package.
     */
    public SSOConstants.SSOPasscodeMode passcodeMode = SSOConstants.SSOPasscodeMode.DISABLED;

    // Static accessors used by the listener classes.
    public static String accessPackageName(SSOChangePasscodeFragment sSOChangePasscodeFragment) {
        return sSOChangePasscodeFragment.packageName;
    }

    public static void accessSubmitButtonEnabled(SSOChangePasscodeFragment sSOChangePasscodeFragment, boolean bl) {
        sSOChangePasscodeFragment.setSubmitButtonEnabled(bl);
    }

    public static HubInputField accessNewPasscodeField(SSOChangePasscodeFragment sSOChangePasscodeFragment) {
        return sSOChangePasscodeFragment.newPasscodeField;
    }

    public static HubInputField accessConfirmPasscodeField(SSOChangePasscodeFragment sSOChangePasscodeFragment) {
        return sSOChangePasscodeFragment.confirmPasscodeField;
    }

    public static void accessSubmit(SSOChangePasscodeFragment sSOChangePasscodeFragment) {
        sSOChangePasscodeFragment.validateAndSubmit();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so each submit reports one
     * error on one field. For example, say the old passcode is correct, the new one is "1234" and
     * the confirmation is "1243". The failure count is reset, both new fields are cleared, and the
     * no-match message goes on the new field.
     */
    public final void validateAndSubmit() {
        byte[] arrby = UiUtils.getEditableBytes(this.oldPasscodeField.getText());
        byte[] arrby2 = UiUtils.getEditableBytes(this.newPasscodeField.getText());
        byte[] arrby3 = UiUtils.getEditableBytes(this.confirmPasscodeField.getText());
        boolean bl = ArrayUtils2.isEmpty(arrby);
        String string = null;
        HubInputField hubInputField;
        if (bl) {
            string = this.getResources().getString(StringResources.sso_field_required);
            hubInputField = this.oldPasscodeField;
        } else if (ArrayUtils2.isEmpty(arrby2)) {
            string = this.getResources().getString(StringResources.sso_field_required);
            hubInputField = this.newPasscodeField;
        } else if (ArrayUtils2.isEmpty(arrby3)) {
            string = this.getResources().getString(StringResources.sso_field_required);
            hubInputField = this.confirmPasscodeField;
        } else if (!SsoPasscodeState.validatePasscodeHash(this.packageName, arrby)) {
            string = this.handleWrongPasscode();
            hubInputField = this.oldPasscodeField;
        } else if (!Arrays.equals(arrby2, arrby3)) {
            // A correct old passcode resets the failure count even when the new passcode and its
            // confirmation differ.
            this.attemptTracker.resetFailedAttempts();
            this.newPasscodeField.setText("");
            this.confirmPasscodeField.setText("");
            string = this.getResources().getString(StringResources.toast_msg_passcode_no_match);
            hubInputField = this.newPasscodeField;
        } else {
            this.attemptTracker.resetFailedAttempts();
            // A positive result from validatePasscode is taken as passing the passcode policy. Any
            // other result shows SSOUtility's last error message.
            if (SSOUtility.ensureInstance().validatePasscode(arrby2, false, this.packageName) > 0) {
                // string is still null on this path, so no inline error is set whichever field
                // comes back. applyNewPasscode reports its own outcome through the activity.
                hubInputField = this.applyNewPasscode(null, arrby2);
            } else {
                this.newPasscodeField.setText("");
                this.confirmPasscodeField.setText("");
                string = SSOUtility.ensureInstance().getLastErrorMessage();
                hubInputField = this.newPasscodeField;
            }
        }
        if (string != null) {
            hubInputField.setError(string);
            hubInputField.requestFocus();
        }
    }

    /**
     * For the non-branded app package, the passcode type is recorded and the session controller
     * takes over the change. For any other package, the passcode is saved through SsoPasscodeState
     * and the result is shown as a message. On failure all fields are cleared and oldPasscodeField
     * is returned.
     */
    public final HubInputField applyNewPasscode(HubInputField hubInputField, byte[] arrby) {
        if (this.packageName.equals(AfwApp.getAppContext().getNonBrandedAppPackageName())) {
            new SsoPreferences().setCurrentPasscodeType(this.passcodeMode.mode);
            this.updateSessionPasscode(arrby);
            return hubInputField;
        }
        if (SsoPasscodeState.savePasscode(this.packageName, arrby)) {
            String string = this.getResources().getString(StringResources.toast_msg_passcode_set_success);
            ((SsoNavigator)this.getActivity()).showMessage(string);
            ((SsoNavigator)this.getActivity()).onErrorCode(-1);
            return hubInputField;
        }
        String string = this.getResources().getString(StringResources.toast_msg_passcode_set_failed);
        ((SsoNavigator)this.getActivity()).showMessage(string);
        this.clearFields();
        return this.oldPasscodeField;
    }

    public final void updateSessionPasscode(byte[] arrby) {
        ((SsoNavigator)this.getActivity()).showSubtitle(this.getResources().getString(StringResources.please_wait));
        SecureSessionController secureSessionController = AfwApp.getAppContext().getClient().getSecureSessionController();
        // The anonymous listener overrides no methods, so this fragment takes no action on session
        // callbacks.
        SessionListener sessionListener = new SessionListener(){};
        // Both conditions must hold to stop here. Being offline does not block the change when the
        // controller does not require the network.
        if (!Utils.isNetworkConnected(this.getContext()) && secureSessionController.isNetworkRequired(true)) {
            String string = this.getResources().getString(StringResources.connectivity_required);
            ((SsoNavigator)this.getActivity()).showMessage(string);
            ((SsoNavigator)this.getActivity()).onCancel();
            return;
        }
        // When unlock returns false, the passcode is saved locally instead and
        // the flow is cancelled. When it returns true, this method leaves the rest to the
        // controller.
        if (!secureSessionController.unlock(this.getContext().getApplicationContext(), arrby, true, true, sessionListener)) {
            if (SsoPasscodeState.savePasscode(this.packageName, arrby)) {
                String string = this.getResources().getString(StringResources.toast_msg_passcode_set_success);
                ((SsoNavigator)this.getActivity()).showMessage(string);
                ((SsoNavigator)this.getActivity()).onErrorCode(-1);
            } else {
                String string = this.getResources().getString(StringResources.toast_msg_passcode_set_failed);
                ((SsoNavigator)this.getActivity()).showMessage(string);
                this.clearFields();
            }
            ((SsoNavigator)this.getActivity()).onCancel();
            return;
        }
    }

    public final void clearFields() {
        this.oldPasscodeField.setText("");
        this.newPasscodeField.setText("");
        this.confirmPasscodeField.setText("");
    }

    /**
     * The failure is recorded before the message is read, so the message reflects the count that
     * includes this attempt. When the limit is reached, a warning subtitle is shown and the
     * tracker unenrolls the device. The returned text becomes the old field's error.
     */
    public String handleWrongPasscode() {
        this.clearFields();
        this.attemptTracker.recordFailedAttempt(this.getActivity());
        String string = this.attemptTracker.getFailureMessage(this.getActivity());
        if (this.attemptTracker.isMaxAttemptsReached()) {
            ((SsoNavigator)this.getActivity()).showSubtitle(this.getResources().getString(StringResources.unenroll_after_reaching_max_failed_attempts));
            this.attemptTracker.unenrollDevice();
        }
        return string;
    }

    public final void setSubmitButtonEnabled(boolean bl) {
        this.submitButton.setEnabled(bl);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // packageName is read first because the watchers, the mode lookups and the title all use
        // it.
        this.packageName = SsoPasscodeState.getInstance().getPasscodeText();
        this.oldPasscodeField = (HubInputField)this.getActivity().findViewById(ViewIds.change_old_passcode);
        this.newPasscodeField = (HubInputField)this.getActivity().findViewById(ViewIds.change_new_passcode);
        this.confirmPasscodeField = (HubInputField)this.getActivity().findViewById(ViewIds.change_confirm_passcode);
        // Only the confirm field submits from the keyboard. The old and new fields have no editor
        // action listener.
        this.confirmPasscodeField.setOnEditorActionListener(this.editorActionListener);
        this.submitButton = (Button)this.getActivity().findViewById(ViewIds.submit);
        this.newPasscodeField.addTextWatcher(new TextWatcher(){

            public void afterTextChanged(Editable editable) {
                // When the field is emptied, any icon left by onTextChanged is removed.
                if (SSOChangePasscodeFragment.this.newPasscodeField.getText().toString().equals("")) {
                    SSOChangePasscodeFragment.this.newPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }

            // Each change reruns the policy check and stores the result in the shared
            // SsoPasscodeState flag, and the confirm watcher reads that flag. If the policy fails,
            // the new field shows a red cross and submit is turned off. If it passes, the new
            // field gets a tick, and the confirm field also gets a tick, with submit turned on,
            // only when both texts match.
            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                byte[] arrby = charSequence.toString().getBytes();
                try {
                    if (SSOUtility.ensureInstance().validatePasscode(arrby, false, SSOChangePasscodeFragment.this.packageName) > 0) {
                        SsoPasscodeState.getInstance().setValidated(true);
                    } else {
                        SsoPasscodeState.getInstance().setValidated(false);
                    }
                    SSOChangePasscodeFragment.this.newPasscodeField.setError(null);
                    SSOChangePasscodeFragment.this.newPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (SsoPasscodeState.getInstance().isValidated()) {
                        if (SsoPasscodeState.getInstance().isSamePasscode(SSOChangePasscodeFragment.this.newPasscodeField.getText().toString(), SSOChangePasscodeFragment.this.confirmPasscodeField.getText().toString())) {
                            Logger2.verbose("Passcodes entered are compliant and matched");
                            SSOChangePasscodeFragment.this.newPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                            SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                            SSOChangePasscodeFragment.this.setSubmitButtonEnabled(true);
                        } else {
                            SSOChangePasscodeFragment.this.newPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                            SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            SSOChangePasscodeFragment.this.setSubmitButtonEnabled(false);
                        }
                    } else {
                        SSOChangePasscodeFragment.this.newPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_red_cross, 0);
                        SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        SSOChangePasscodeFragment.this.setSubmitButtonEnabled(false);
                    }
                    return;
                } finally {
                    // The passcode bytes are zeroed in finally, so this happens on every path,
                    // including an exception.
                    ArraysUtil.zeroize(arrby);
                }
            }
        });
        this.confirmPasscodeField.addTextWatcher(new TextWatcher(){

            public void afterTextChanged(Editable editable) {
                if (SSOChangePasscodeFragment.this.confirmPasscodeField.getText().toString().equals("")) {
                    SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }

            public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                // The policy is not checked again here. This relies on the flag set by the
                // new-field watcher, so a policy failure on the new passcode keeps submit off
                // whatever is typed here.
                if (SsoPasscodeState.getInstance().isValidated()) {
                    if (SsoPasscodeState.getInstance().isSamePasscode(SSOChangePasscodeFragment.this.newPasscodeField.getText().toString(), SSOChangePasscodeFragment.this.confirmPasscodeField.getText().toString())) {
                        Logger2.verbose("Passcodes entered are compliant and matched");
                        SSOChangePasscodeFragment.this.newPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                        SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                        SSOChangePasscodeFragment.this.setSubmitButtonEnabled(true);
                        return;
                    }
                    // On a mismatch only the confirm field's icon changes, and the new field keeps
                    // its tick.
                    SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_red_cross, 0);
                    SSOChangePasscodeFragment.this.setSubmitButtonEnabled(false);
                    return;
                }
                SSOChangePasscodeFragment.this.confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_red_cross, 0);
                SSOChangePasscodeFragment.this.setSubmitButtonEnabled(false);
            }

        });
        SSOConstants.SSOPasscodeMode sSOPasscodeMode = AfwApp.getAppContext().getClient().getSecureSessionController().getPasscodeMode();
        // The controller's mode is written to preferences unless it is UNKNOWN. This happens
        // before the fragment loads its own passcodeMode from SSOUtility.
        if (sSOPasscodeMode != SSOConstants.SSOPasscodeMode.UNKNOWN) {
            new SsoPreferences().setCurrentPasscodeType(sSOPasscodeMode.mode);
        }
        ((SsoNavigator)this.getActivity()).showTitle(this.packageName);
        this.passcodeMode = SSOUtility.ensureInstance().getPasscodeMode(this.packageName);
        EditText[] arrediting = new EditText[]{this.newPasscodeField.getEditText(), this.confirmPasscodeField.getEditText(), this.oldPasscodeField.getEditText()};
        ((SsoNavigator)this.getActivity()).onPasscodeEntered(this.packageName, 3, arrediting);
        this.submitButton.setOnClickListener(this.submitClickListener);
        // Submit starts off until the watchers find a compliant, matching pair. The keyboard
        // action on the confirm field still calls validateAndSubmit whatever the button state.
        this.setSubmitButtonEnabled(false);
        this.attemptTracker = new LoginAttemptTracker(this.getContext().getApplicationContext());
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The retained instance keeps its field values across configuration changes.
        // onActivityCreated runs again and looks up the views again.
        this.setRetainInstance(true);
        return layoutInflater.inflate(LayoutIds.fragment_change_sso_passcode, viewGroup, false);
    }

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){

        public boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
            // 6 and 2 are the Done and Go IME actions. Returning false for other actions leaves
            // them to default handling.
            if (n == 6 || n == 2) {
                SSOChangePasscodeFragment.accessSubmit(SSOChangePasscodeFragment.this);
                return true;
            }
            return false;
        }
    };
    public View.OnClickListener submitClickListener = new View.OnClickListener(){

        public void onClick(View view) {
            if (view.getId() == ViewIds.submit) {
                SSOChangePasscodeFragment.accessSubmit(SSOChangePasscodeFragment.this);
            }
        }
    };


}
