/*
 * Input field fixed to masked password entry: an XML inputType of 3 or 5 keeps the parent's
 * password mapping, and any other value, including unset, becomes platform input type 129.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.lanrilor.ui.HubEmptyTextWatcher;

public class HubPasswordInputField extends HubInputField {

    public HubPasswordInputField(Context context) {
        super(context);
    }

    public HubPasswordInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HubPasswordInputField(Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);

        // Runs after the parent finished its setup, so text here can only come from the XML
        // hubText; the visibility toggle is enabled only if that text is non-empty.
        if (getText().length() > 0) {
            setPasswordVisibilityToggleEnabled(true);
        } else {
            setPasswordVisibilityToggleEnabled(false);
        }

        addTextWatcher(new HubEmptyTextWatcher(this));

    }

    @Override
    public void applyInputType() {
        int inputType = this.inputType;
        if (inputType == 3 || inputType == 5) {
            super.applyInputType();
        } else {
            inputEditText.setInputType(129);
        }
    }
}
