/*
 * Base for Wi-Fi password dialogs: it inflates the shared password layout and checks a password
 * against its confirmation. watchPasswordFields attaches one TextWatcher to both fields. After
 * each edit it calls updateStatus, which runs validatePasswords, writes a matching message to the
 * status view and enables the OK button only for status 0.
 */
package app.cert.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.res.strings.LayoutIds;
import app.res.strings.StringResources;

public abstract class WifiPasswordDialogHelper {
    protected abstract static class WifiConstants {
        /**
         * Minimum length applied when a dialog asks for one; otherwise the minimum is 0.
         */
        protected static final int MIN_PASSWORD_LEN = 8;
    }

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(LayoutIds.wifi_password_dialog, null);
    }

    public void watchPasswordFields(final Context context,
                                    final EditText passwordText,
                                    final EditText confirmPasswordText,
                                    final boolean minLenRequired,
                                    final TextView statusView,
                                    final Button okButton) {
        // The same watcher is added to both fields, so editing either one re-validates the pair
        // using the current text of both.
        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                String pwdText = passwordText.getText().toString();
                String confirmPwdText = confirmPasswordText.getText().toString();
                updateStatus(context.getResources(), minLenRequired,
                             pwdText, confirmPwdText, statusView, okButton);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        passwordText.addTextChangedListener(textWatcher);
        confirmPasswordText.addTextChangedListener(textWatcher);
    }

    /**
     * Returns 1 if either string is empty, 2 if they differ, 3 if either is shorter than
     * minLength, otherwise 0, checked in that order. Examples with minLength 8: ("abc", "abd")
     * gives 2, not 3; ("abc", "abc") gives 3; ("abcdefgh", "abcdefgh") gives 0. With minLength 0
     * any equal non-empty pair gives 0.
     */
    public int validatePasswords(String passwordStr, String confirmPasswordStr, int minLength) {
        if (passwordStr.length() == 0 || confirmPasswordStr.length() == 0) return 1;
        if (passwordStr.compareTo(confirmPasswordStr) != 0) return 2;
        if (passwordStr.length() < minLength ||
            confirmPasswordStr.length() < minLength) return 3;
        return 0;
    }

    public void updateStatus(Resources res, boolean minLenRequired,
                             String passwordStr, String confirmPasswordStr,
                             TextView statusView, Button okButton) {
        // Passing false sets the minimum to 0, so status 3 can never occur.
        int minLen = minLenRequired ? WifiConstants.MIN_PASSWORD_LEN : 0;
        int status = validatePasswords(passwordStr, confirmPasswordStr, minLen);
        switch (status) {
        case 0: // network password matches confirmation
            statusView.setText(res.getString(StringResources.wifi_password_match_msg));
            break;
        case 1: // either empty string
            statusView.setText(res.getString(StringResources.wifi_confirm_password_blank_msg));
            break;
        case 2: // passwords don't match in content or length
            statusView.setText(res.getString(StringResources.wifi_password_no_match_msg));
            break;
        // Status 3 shows the same text as status 1.
        case 3: // below minimum length
            statusView.setText(res.getString(StringResources.wifi_confirm_password_blank_msg));
            break;
        }
        // Only status 0 enables the button; any other code disables it again, even if it was
        // enabled earlier.
        okButton.setEnabled((status == 0));
    }
}
