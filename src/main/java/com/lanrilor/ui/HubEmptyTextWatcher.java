/*
 * Reacts to every text change of one input field by updating a password visibility toggle,
 * optionally enabling or disabling a separate view, and clearing the field's error. onTextChanged
 * runs three private helpers in a fixed order, and the other two TextWatcher callbacks do nothing.
 * The enable/disable view is only touched when the watcher is built with the three-argument
 * constructor, because the single-argument one leaves it and the fields to check null.
 */
package com.lanrilor.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Keep;

import app.util2.ArrayUtils2;

import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.ui.widget.HubPasswordInputField;

/***
 * Can be used to attach and transform hubInputField view only
 * 1. It will handle password toggle show/hide
 * 2. Clear the error state on fields
 *
 * Can also be used to enable/disable a particular view
 */
@Keep
public class HubEmptyTextWatcher implements TextWatcher {
    public HubInputField inputField;
    public View enableDisableView;
    public HubInputField[] viewsToEmptyCheck;

    public HubEmptyTextWatcher(HubInputField inputField,
                               View enableDisableView,
                               HubInputField... viewsToEmptyCheck) {
        this.inputField = inputField;
        this.enableDisableView = enableDisableView;
        this.viewsToEmptyCheck = viewsToEmptyCheck;
    }

    public HubEmptyTextWatcher(HubInputField inputField) {
        this.inputField = inputField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setPasswordVisibilityToggler();
        handleEnableDisableView();
        resetError();
    }

    private void handleEnableDisableView() {
        boolean isAnyFieldEmpty = false;

        // Does nothing when no view or no fields to check were given. Hidden fields are ignored,
        // so a hidden empty field and a visible filled one leave the view enabled.
        if (!ArrayUtils2.isEmpty(viewsToEmptyCheck) && enableDisableView != null) {
            for (HubInputField hubInputField : viewsToEmptyCheck) {
                if (hubInputField.isVisible() && hubInputField.isEmpty()) {
                    isAnyFieldEmpty = true;
                    break;
                }
            }

            if (isAnyFieldEmpty) {
                enableDisableView.setEnabled(false);
            } else {
                enableDisableView.setEnabled(true);
            }
        }
    }

    private void resetError() {
        inputField.clearError();
    }

    /**
     * Only password fields get the toggle, and only while they hold text, so an empty password
     * field shows no show/hide control.
     */
    private void setPasswordVisibilityToggler() {
        if(inputField instanceof HubPasswordInputField) {
            if (inputField.isEmpty()) {
                inputField.setPasswordVisibilityToggleEnabled(false);
            } else {
                inputField.setPasswordVisibilityToggleEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
