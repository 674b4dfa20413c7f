/*
 * A base for passcode screens. It binds the shared passcode views, adds an error text view to the
 * message area, and wires the Next button to the subclass's submitPasscode. Saving and checking
 * the passcode go through PasscodeVerifier, and the numeric-input flag is kept in
 * PasscodePreferences. The passcode mode and policy validation come from the shared client's SSO
 * utility. The layout must already be set when this onCreate looks up its views, and subclasses
 * supply keyboard handling and submission.
 */
package com.lanrilor.workspace.ui.passcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.OrientationActivity;

import app.branding2.BrandingManager;
import app.resources.ViewIds;
import app.sso.SSOUtility;
import app.util2.ByteConverter;
import app.passcode.lock.PasscodePreferences;
import app.passcode.lock.PasscodeStore;
import app.passcode.lock.PasscodeVerifier;

public abstract class BasePasscodeActivity extends OrientationActivity {
    public PasscodeStore passcodeStateHolder;
    public PasscodeVerifier passcodeHandler;
    public TextView companyNameView;
    public LinearLayout passcodeMessageContainer;
    public EditText passwordEntry;
    public TextView errorView;
    public Button nextButton;
    public SSOUtility ssoUtility;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        companyNameView = (TextView) findViewById(ViewIds.companyName);
        passcodeMessageContainer = (LinearLayout) findViewById(ViewIds.passcode_message);
        passwordEntry = (EditText) findViewById(ViewIds.password_entry);
        passwordEntry.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The error view is created in code and appended to the message container. showError and
        // hideErrorMessage then toggle it.
        errorView = new TextView(this);
        errorView.setSingleLine(false);
        passcodeMessageContainer.addView(errorView);

        nextButton = (Button) findViewById(ViewIds.button_next);
        nextButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                submitPasscode();
            }
        });

        passcodeHandler = new PasscodeVerifier(this);
        passcodeStateHolder = new PasscodePreferences(this);
        ssoUtility = GreenboxClient.instance(this).getSSOUtility();

        // Next stays hidden until a subclass calls setNextButtonVisible(true).
        setNextButtonVisible(false);
        focusPasscodeEntry();
        applyCustomBranding();
    }

    public abstract void showKeyboard();

    public abstract void hideKeyboard();

    public abstract void submitPasscode();

    public final void applyCustomBranding() {
        BrandingManager manager = GreenboxClient.instance(this).getCustomBranding();
        // With no branding, or an empty branded name, the layout's own company name stays.
        if (manager == null) {
            return;
        }
        final String customCompanyName = manager.getCompanyName();
        if (!TextUtils.isEmpty(customCompanyName)) {
            companyNameView.setText(customCompanyName);
        }
    }

    public String getPasscodeHash() {
        return ssoUtility.getLastErrorMessage();
    }

    public String getEnteredPasscode() {
        return passwordEntry.getEditableText().toString();
    }

    public String getStoredPasscode() {
        return ssoUtility.getPasscodeGuideline(getPackageName());
    }

    public void hideErrorMessage() {
        errorView.setVisibility(View.INVISIBLE);
    }

    public void refreshPasscodeMode() {
        // Stores whether input is numeric, based on the app's SSO passcode mode, then applies it
        // to the keyboard.
        passcodeStateHolder.setNumeric(isPasscodeRequired(ssoUtility.getPasscodeMode(getPackageName())));
        applyInputMode();
    }

    public final boolean isPasscodeRequired(SSOConstants.SSOPasscodeMode mode) {
        // True only when the mode's value is 1. refreshPasscodeMode stores the result as the
        // numeric flag.
        return mode.mode == 1;
    }

    public void applyInputMode() {
        updateInputMode(passcodeStateHolder.isNumeric());
    }

    public void focusPasscodeEntry() {
        passwordEntry.requestFocus();
    }

    public boolean isPasscodeValid() {
        String enteredPasscode = passwordEntry.getEditableText().toString();
        // Validates the entered text against the SSO passcode policy for this package. Only a
        // result of 1 counts as valid; every other code is treated as invalid.
        int validation = ssoUtility.validatePasscode(ByteConverter.charsToBytes(enteredPasscode.toCharArray())
                , false, getPackageName());
        return (validation == 1);
    }

    public void setImeActionListener(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPasscode();
                }
                // Returning false leaves the IME's default handling of the action in place.
                return false;
            }
        });
    }

    public void setDoneKeyListener(EditText editText) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, android.view.KeyEvent event) {
                // 66 and 160 are Android's Enter and numeric-keypad Enter key codes. Only key-up
                // submits, so one press submits once, and that event is consumed.
                if ((event.getAction() == KeyEvent.ACTION_UP) && ((keyCode == 66) || (keyCode == 160))) {
                    submitPasscode();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back cancels: the caller gets RESULT_CANCELED instead of a passcode result.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void updateInputMode(boolean isNumeric) {
        if (isNumeric) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
        // Applied in both branches, so the soft keyboard stays requested as visible for the
        // window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setNextButtonVisible(boolean isVisible) {
        if (isVisible) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }


    public void setTitleResource(int resourceId) {
        ((TextView) findViewById(ViewIds.pinlockScreenTitle)).setText(resourceId);
    }

    public boolean checkPasscode(String passcode) {
        // Checks against the passcode stored through PasscodeVerifier, not against the SSO policy
        // that isPasscodeValid uses.
        return passcodeHandler.verifyPasscode(passcode);
    }

    public void showError(String errorMessage) {
        errorView.setText(errorMessage);
        errorView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String titleText) {
        ((TextView) findViewById(ViewIds.pinlockScreenTitle)).setText(titleText);
    }

    public void savePasscode(String passcode) {
        passcodeHandler.savePasscode(passcode);
        // Activity is recorded at save time, so the new passcode starts from a fresh activity
        // timestamp. The screen-off receiver is then registered on every save.
        passcodeStateHolder.recordActivity();
        ScreenOffBroadcastReceiver.register(this);

        // The database passphrase step runs only when the application reports a master HMAC.
        if (WorkspaceApplication.hasMasterHMAC()) {
            GreenboxClient.instance(this).getDatabaseKey().ensurePassphrase();
        }
    }
}
