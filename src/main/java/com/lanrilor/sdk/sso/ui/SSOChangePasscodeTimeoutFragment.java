/*
 * Sets the passcode timeout for the package named by SsoPasscodeState. onActivityCreated loads the
 * maximum allowed timeout from SSOUtility, shows it in the field hint, and connects the submit
 * button and the keyboard action to saveTimeout. saveTimeout accepts whole numbers from 1 up to
 * the maximum, inclusive. It saves an accepted value and reports -1 to the activity through
 * onErrorCode. Otherwise it clears the field and shows the error on it.
 */
package com.lanrilor.sdk.sso.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.sso.SsoNavigator;
import app.sso.SsoPasscodeState;
import app.sso.SSOUtility;
import app.util2.Logger2;

public class SSOChangePasscodeTimeoutFragment
extends Fragment {
    public EditText timeoutField;
    /**
     * Stays -1 until onActivityCreated loads the real maximum. While it is -1, every positive
     * entry exceeds it.
     */
    public int maxTimeout = -1;

    // Static accessor used by the listener classes.
    public static void accessSaveTimeout(SSOChangePasscodeTimeoutFragment sSOChangePasscodeTimeoutFragment) {
        sSOChangePasscodeTimeoutFragment.saveTimeout();
    }

    public final void saveTimeout() {
        int n = 0;
        String error = null;
        String string = this.timeoutField.getText().toString();
        try {
            // Text that is not a number leaves n at 0, which then also fails the n < 1 check and
            // gives the same timeout error. With a maximum of 15, "0" gives that error, "20" gives
            // the greater-than message naming 15, and "10" is saved.
            n = Integer.parseInt(string);
        }
        catch (NumberFormatException numberFormatException) {
            Logger2.error("NumberFormat Exception while parsing the new timeout value");
            error = this.getResources().getString(StringResources.toast_msg_passcode_timeout_error);
        }
        if (n < 1) {
            error = this.getResources().getString(StringResources.toast_msg_passcode_timeout_error);
        } else if (n > this.maxTimeout) {
            error = this.getResources().getString(StringResources.toast_msg_passcode_timeout_value_greater, this.maxTimeout);
        }
        if (error != null) {
            this.timeoutField.setText("");
            this.timeoutField.setError(error);
            this.timeoutField.requestFocus();
            return;
        }
        // The package key is read again from SsoPasscodeState when saving, not kept from
        // onActivityCreated.
        SSOUtility.ensureInstance().setTimeoutPeriod(SsoPasscodeState.getInstance().getPasscodeText(), n);
        ((SsoNavigator)this.getActivity()).onErrorCode(-1);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.maxTimeout = SSOUtility.ensureInstance().getMaxTimeoutPeriod(SsoPasscodeState.getInstance().getPasscodeText());
        this.timeoutField = (EditText)this.getActivity().findViewById(ViewIds.timeout);
        this.timeoutField.setHint(this.getString(StringResources.change_timeout_hint, new Object[]{this.maxTimeout}));
        this.timeoutField.setOnEditorActionListener(this.editorActionListener);
        ((Button)this.getActivity().findViewById(ViewIds.submit)).setOnClickListener(this.submitClickListener);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setRetainInstance(true);
        return layoutInflater.inflate(LayoutIds.fragment_change_passcode_timeout, viewGroup, false);
    }

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){

        public boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
            // 6 and 2 are the Done and Go IME actions. Other actions return false and fall through
            // to default handling.
            if (n == 6 || n == 2) {
                SSOChangePasscodeTimeoutFragment.accessSaveTimeout(SSOChangePasscodeTimeoutFragment.this);
                return true;
            }
            return false;
        }
    };
    public View.OnClickListener submitClickListener = new View.OnClickListener(){

        public void onClick(View view) {
            if (view.getId() == ViewIds.submit) {
                SSOChangePasscodeTimeoutFragment.accessSaveTimeout(SSOChangePasscodeTimeoutFragment.this);
            }
        }
    };

}
