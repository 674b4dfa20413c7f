/*
 * Shows two passcode fields and checks the first against the passcode rules from SSOUtility on
 * every change, turning the submit button on only when it passes and both entries match. The two
 * text watchers share state through the SsoPasscodeState singleton: the first field's watcher
 * writes the validated flag and the second only reads it. Submit, or Go/Done on the confirm field,
 * runs validatePasscodes, which rechecks emptiness, equality and the rules before savePasscode.
 * For the non-branded package, savePasscode first passes the passcode through the secure session
 * controller's unlock, then stores it. The host activity must implement SsoNavigator, since
 * messages and results are reported by casting to it.
 */
package com.lanrilor.sdk.sso.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.ui.activity.securepin.SecurePinInterface;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.ui.widget.HubInputField;

import app.client.api.SecureSessionController;
import app.res.strings.DrawableIds;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.auth.ext.SessionListener;
import app.util.ArraysUtil;
import app.util.UiUtils;
import app.util.Utils;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;
import app.sso.SsoPreferences;

import java.util.Arrays;

public class SSOSetPasscodeFragment extends Fragment  {
    /**
     * Set in onActivityCreated through the activity's view lookup, so these fields stay null until
     * then.
     */
    public HubInputField passcodeField;
    public HubInputField confirmPasscodeField;
    public Button submitButton;
    /**
     * Read from SsoPasscodeState in onActivityCreated and used as the key for rule checks, the
     * passcode mode, saving and the title.
     */
    public String appId = null;
    /**
     * Starts as DISABLED and is replaced in onActivityCreated by the mode SSOUtility reports for
     * appId; only the non-branded branch of savePasscode reads it.
     */
    public SSOConstants.SSOPasscodeMode passcodeMode = SSOConstants.SSOPasscodeMode.DISABLED;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // appId must be set before the watchers are added, because each rule check in them passes
        // appId to validatePasscode.
        appId = SsoPasscodeState.getInstance().getPasscodeText();
        // Views are found through the activity, not the fragment root; this works because the view
        // from onCreateView is attached to the activity by the time onActivityCreated runs.
        passcodeField = (HubInputField) getActivity().findViewById(ViewIds.set_new_passcode);
        confirmPasscodeField = (HubInputField) getActivity().findViewById(ViewIds.set_confirm_passcode);
        // Only the confirm field is wired to the keyboard action, so Go or Done on the first field
        // does not submit.
        confirmPasscodeField.setOnEditorActionListener(editorActionListener);
        passcodeField.requestFocus();
        // initialise submit button
        submitButton = (Button) getActivity().findViewById(ViewIds.submit);
        submitButton.setOnClickListener(submitClickListener);

        // Submit starts off; after this only the two watchers turn it on, and only when the rule
        // check passed and both texts are equal.
        setSubmitEnabled(false);

        // add a listener to keep track of is user entered passcode matches the server rules
        passcodeField.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // user is free to enter a text of any length
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*
                    check if user entered password matches compliance rules everytime the password changes
                 */
                final byte[] enteredPasscode = s.toString().getBytes();
                try {
                    // A result of zero or less counts as failing the rules and any positive result
                    // as passing; the stored flag is what the confirm watcher reads later.
                    if (SSOUtility.ensureInstance().validatePasscode(enteredPasscode, false, appId) <= 0) {
                        SsoPasscodeState.getInstance().setValidated(false);
                    } else {
                        SsoPasscodeState.getInstance().setValidated(true);
                    }
                    // Clears any error that validatePasscodes left on this field as soon as the
                    // user edits it.
                    passcodeField.setError(null);
                    if (SsoPasscodeState.getInstance().isValidated()) {
                        // Both current texts are compared, so typing here can also enable submit:
                        // with "1234" already in the confirm field, typing "1234" here gives green
                        // ticks on both fields.
                        if (SsoPasscodeState.getInstance().isSamePasscode(passcodeField.getText()
                                .toString(), confirmPasscodeField.getText()
                                .toString())) {
                            Logger2.verbose("Passcodes entered are compliant and matched");
                            passcodeField
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                            confirmPasscodeField
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                            setSubmitEnabled(true);
                        } else {
                            // Rules pass but the texts differ: the first field keeps a tick, the
                            // confirm icon is cleared and submit stays off.
                            passcodeField
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                            confirmPasscodeField
                                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            setSubmitEnabled(false);
                        }
                    } else {
                        // Rules fail: the first field shows a red cross regardless of what the
                        // confirm field holds.
                        passcodeField
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_red_cross, 0);
                        confirmPasscodeField
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        setSubmitEnabled(false);
                    }
                } finally {
                    ArraysUtil.zeroize(enteredPasscode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field is emptied, this removes whatever icon onTextChanged just set.
                if (passcodeField.getText().toString().equals(""))
                    passcodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });

        // add a listener to keep track of is user entered passcode matches the rule
        confirmPasscodeField.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // user is free to enter a text of any length
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*
                    check if user entered password matches compliance rules everytime the password changes
                 */
                if (SsoPasscodeState.getInstance().isValidated()) {
                    if (SsoPasscodeState.getInstance().isSamePasscode(passcodeField.getText()
                            .toString(), confirmPasscodeField.getText().toString())) {
                        Logger2.verbose("Passcodes entered are compliant and matched");

                        passcodeField
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                        confirmPasscodeField
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_green_tick, 0);
                        setSubmitEnabled(true);

                    } else {
                        // Only the confirm icon changes here; the first field keeps the tick it
                        // got from its own watcher.
                        confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_red_cross, 0);
                        setSubmitEnabled(false);
                    }
                } else {
                    confirmPasscodeField
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ic_red_cross, 0);
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as the first field: an emptied confirm field loses its icon.
                if (confirmPasscodeField.getText().toString().equals(""))
                    confirmPasscodeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            }
        });

        ((SsoNavigator) getActivity()).showTitle(appId);

        // If the host activity also implements SecurePinInterface, its secure pin flow is finished
        // here.
        if (getActivity() instanceof SecurePinInterface) {
            ((SecurePinInterface) getActivity()).finishSecurePin();
        }

        // Fetched after the watchers are set up; savePasscode later stores this mode for the
        // non-branded app.
        passcodeMode = SSOUtility.ensureInstance().getPasscodeMode(appId);
        // The two inner EditText views are handed to the navigator with appId and 0.
        final EditText[] passcodeFields = new EditText[]{passcodeField.getEditText(), confirmPasscodeField.getEditText()};
        ((SsoNavigator) getActivity()).onPasscodeEntered(appId, 0, passcodeFields);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The fragment instance is kept across configuration changes, so fields such as appId and
        // passcodeMode survive while the views are inflated again.
        setRetainInstance(true);
        return inflater.inflate(LayoutIds.fragment_set_passcode, container, false);
    }

    /**
     * Requires submitButton, which exists only after onActivityCreated.
     */
    public final void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    public View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            // The id check limits the listener to the submit button.
            if (view.getId() == ViewIds.submit) {
                validatePasscodes();
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId,
                                      final KeyEvent event) {
            boolean handled = false;
            // Only Go and Done submit; any other action returns false so the default handling
            // still runs.
            switch (actionId) {
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_DONE:
                    validatePasscodes();
                    handled = true;
                    break;
            }
            return handled;
        }
    };

    /**
     * Save the passcode. Once the passcodes are matched we are good to save the passcode.
     */
    public final void savePasscode(byte[] enteredPasscode) {
        boolean result = false;
        final String nonBrandedPackageName = AfwApp.getAppContext().getNonBrandedAppPackageName();
        // appId decides the branch: a match with the non-branded package name goes through the
        // session controller, any other app saves locally.
        if (appId.equals(nonBrandedPackageName)) {
            // Non-branded app: store the current passcode mode, then set the passcode through the session controller.
            new SsoPreferences().setCurrentPasscodeType(passcodeMode.mode);
            setPasscodeOnServer(enteredPasscode);
        } else {
            // On success, SSOUtility state is reset, new-passcode mode is cleared, two messages
            // are shown and -1 is reported; on failure only a message is shown and the fields stay
            // as they are.
            result = SsoPasscodeState.savePasscode(appId, enteredPasscode);
            if (result) {
                SSOUtility.ensureInstance().resetState();
                SsoPasscodeState.getInstance().setNewPasscodeMode(false);

                String msg = getResources().getString(StringResources.toast_msg_passcode_set_success);
                ((SsoNavigator) getActivity()).showMessage(msg);

                msg = getResources().getString(StringResources.secure_pin_sso_changed);
                ((SsoNavigator) getActivity()).showMessage(msg);

                ((SsoNavigator) getActivity()).onErrorCode(-1);
            } else {
                String msg = getResources().getString(StringResources.toast_msg_passcode_set_failed);
                ((SsoNavigator) getActivity()).showMessage(msg);
            }
        }

    }

    public final void setPasscodeOnServer(final byte[] enteredPasscode) {
        final SecureSessionController controller = AfwApp.getAppContext().getClient().getSecureSessionController();
        // An empty SessionListener is passed to unlock, so no callbacks are acted on here.
        final SessionListener sessionListener = new SessionListener() {
        };

        // The session controller's unlock (the passcode update) needs the network when the controller says so.
        // Without a connection, a message is shown and nothing is saved.
        if (!Utils.isNetworkConnected(getContext()) && controller.isNetworkRequired(true)) {
            final String message = getResources().getString(StringResources.connectivity_required);
            ((SsoNavigator) getActivity()).showMessage(message);
            return;
        }
        ((SsoNavigator) getActivity()).showSubtitle(this.getString(StringResources.please_wait));
        // Only a false result goes on to save; with true, nothing is saved, no message is shown
        // and onCancel is not called.
        boolean error = controller.unlock(getContext().getApplicationContext(), enteredPasscode, true, true, sessionListener);
        if (!error) {
            // After a successful unlock the passcode is saved locally the same way as the branded
            // branch.
            final boolean result = SsoPasscodeState.savePasscode(appId, enteredPasscode);
            if (result) {
                SSOUtility.ensureInstance().resetState();
                SsoPasscodeState.getInstance().setNewPasscodeMode(false);

                String msg = getResources().getString(StringResources.toast_msg_passcode_set_success);
                ((SsoNavigator) getActivity()).showMessage(msg);

                msg = getResources().getString(StringResources.secure_pin_sso_changed);
                ((SsoNavigator) getActivity()).showMessage(msg);

                ((SsoNavigator) getActivity()).onErrorCode(-1);
            } else {
                String msg = getResources().getString(StringResources.toast_msg_passcode_set_failed);
                ((SsoNavigator) getActivity()).showMessage(msg);
            }
            ((SsoNavigator) getActivity()).onCancel();
        }

    }

    /**
     * Validate passcodes to make sure compliance rules are met and if they do match
     */
    public final void validatePasscodes() {

        final byte[] enteredPasscode = UiUtils.getEditableBytes(passcodeField.getText());
        final byte[] confirmPasscode = UiUtils.getEditableBytes(confirmPasscodeField.getText());

        String errorMessage = null;
        HubInputField fieldOfFocus = null;

        // The checks run in order: empty first field, empty confirm field, mismatch, rules; for
        // example "1234" and "1243" clear both fields and show the no-match error on the first
        // field.
        if (ArrayUtils2.isEmpty(enteredPasscode)) {
            errorMessage = getResources().getString(StringResources.sso_field_required);
            fieldOfFocus = passcodeField;
        } else if (ArrayUtils2.isEmpty(confirmPasscode)) {
            errorMessage = getResources().getString(StringResources.sso_field_required);
            fieldOfFocus = confirmPasscodeField;
        } else if (!Arrays.equals(enteredPasscode, confirmPasscode)) {
            // Setting empty text fires both watchers, which clear the icons and turn submit off.
            passcodeField.setText("");
            confirmPasscodeField.setText("");
            errorMessage = getResources().getString(StringResources.toast_msg_passcode_no_match);
            fieldOfFocus = passcodeField;
        } else if (SSOUtility.ensureInstance().validatePasscode(enteredPasscode, false, appId) > 0) {
            savePasscode(enteredPasscode);
            return;
        } else {
            passcodeField.setText("");
            confirmPasscodeField.setText("");
            // The text comes from SSOUtility's most recent validation, the one just run in the
            // condition above.
            errorMessage = SSOUtility.ensureInstance().getLastErrorMessage();
            fieldOfFocus = passcodeField;
        }

        // Each branch that sets an error message also sets fieldOfFocus, so the error goes to the
        // field that caused it.
        if (errorMessage != null) {
            fieldOfFocus.setError(errorMessage);
            fieldOfFocus.requestFocus();
        }
    }
}
