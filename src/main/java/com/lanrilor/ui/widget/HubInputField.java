/*
 * Compound text field built from an inflated TextInputLayout wrapping a TextInputEditText,
 * configured from XML. Construction inflates the layout, looks up the views, reads raw android
 * attributes, reads styled attributes, then applies the styled values, and each step depends on
 * the one before it. The styled hint goes on the wrapping layout as its floating label, while
 * nonFloatingHint goes on the inner edit text. The remaining public methods forward to whichever
 * of the two views owns the setting. Subclasses can override initialize and applyInputType, and
 * both run during construction.
 */
package com.lanrilor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.error.AppLifecycleDelegate;
import app.core.error.CertificateSql;
import app.error.ViewIds;

/**
 * A UI widget similar to ({@link android.widget.EditText}),
 * This widget takes two hints: HUB hint used as floating hint and
 * another used as non-floating hint.
 */
public class HubInputField extends LinearLayout {

    @VisibleForTesting
    public TextInputLayout inputLayout;
    /**
     * Both views are looked up in findViews after inflation and are null before that; every
     * delegating method below assumes they were found.
     */
    public TextInputEditText inputEditText;
    /**
     * Holds only the initial text read from XML; setText writes straight to the edit text and does
     * not update this field.
     */
    public String hubText;
    public String hint;
    public String nonFloatingHint;
    /**
     * Styleable enum value read in readStyleAttributes; 0, the default when the attribute is
     * absent, makes applyInputType change nothing.
     */
    public int inputType;
    /**
     * Defaults to 1 when unset, and applyPendingValues always applies it, so a field without the
     * attribute is set to one line.
     */
    public int lines;

    public HubInputField(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public HubInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public HubInputField(Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: findViews needs the inflated layout, and applyPendingValues needs both
     * the views and the fields filled by readStyleAttributes.
     */
    public void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflateLayout(context);
        findViews();
        readAttributeValues(attrs);
        readStyleAttributes(context, attrs);
        applyPendingValues();
    }

    public final void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(AppLifecycleDelegate.hub_text_input_layout, this, true);
    }

    public final void findViews() {
        inputLayout = findViewById(ViewIds.hub_edit_text_wrapper);
        inputEditText = findViewById(ViewIds.hub_edit_text);
    }

    public final void readAttributeValues(AttributeSet attrs) {
        // Created from code without XML attributes
        if (attrs == null) {
            return;
        }
        // When XML is present but imeOptions is missing, IME_NULL is still applied, and a missing
        // singleLine still calls setSingleLine(false).
        int attributeValue =
                attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "imeOptions", EditorInfo.IME_NULL);
        inputEditText.setImeOptions(attributeValue);
        final boolean singleLine = attrs.getAttributeBooleanValue(
                "http://schemas.android.com/apk/res/android", "singleLine", false);
        inputEditText.setSingleLine(singleLine);
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                CertificateSql.HubInputField,
                0,
                0);

        try {
            hubText = ta.getString(CertificateSql.HubInputField_hubText);
            hint = ta.getString(CertificateSql.HubInputField_hint);
            nonFloatingHint = ta.getString(CertificateSql.HubInputField_nonFloatingHint);
            inputType = ta.getInt(CertificateSql.HubInputField_inputType, 0);
            lines = ta.getInt(CertificateSql.HubInputField_lines, 1);

        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }
    }

    public final void applyPendingValues() {
        // Null means the attribute was unset, so the inflated layout's own text and hints are kept
        // rather than cleared.
        if (hubText != null) {
            inputEditText.setText(hubText);
        }

        if (nonFloatingHint != null) {
            inputEditText.setHint(nonFloatingHint);
        }

        if (hint != null) {
            inputLayout.setHint(hint);
        }

        inputEditText.setLines(lines);

        // Called last, through an overridable method, so a subclass can replace the input-type
        // mapping.
        applyInputType();
    }

    /**
     * Maps the styleable inputType enum (1 to 7) to platform flags. 0 or any unknown value leaves
     * the edit text's current input type untouched.
     */
    public void applyInputType() {
        switch (inputType) {
            case 1: // text
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2: // no suggestions
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case 3: // password
                inputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 4: // number
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 5: // number password
                inputEditText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case 6: // phone
                inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 7: // email
                inputEditText.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            default:
                break;
        }
    }

    // Delegated methods

    public EditText getEditText() {
        return inputEditText;
    }

    public boolean isEmpty(){
        // True both for null and for zero-length text.
        return TextUtils.isEmpty(inputEditText.getText());
    }

    public boolean isVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return getVisibility() == VISIBLE;
    }

    public CharSequence getError() {
        return inputLayout.getError();
    }

    public Editable getText() {
        // Returns the live Editable, so changes made to it edit the field directly.
        return inputEditText.getText();
    }

    public void setText(@StringRes int resourceId) {
        inputEditText.setText(resourceId);
    }

    public void setText(String hubValue) {
        inputEditText.setText(hubValue);
    }

    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int start,
                                                        @DrawableRes int top,
                                                        @DrawableRes int end,
                                                        @DrawableRes int bottom) {
        // Uses the relative variant, so start and end follow layout direction and sit on the right
        // and left in right-to-left layouts; a resource id of 0 leaves that side empty.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                inputEditText, start, top, end, bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling only this container would leave the children in their old state, so the inner
        // edit text and the layout are switched too.
        super.setEnabled(enabled);
        inputEditText.setEnabled(enabled);
        inputLayout.setEnabled(enabled);
    }

    public void setError(CharSequence errorMessage) {
        inputLayout.setError(errorMessage);
    }

    public void clearError() {
        // Clearing the message alone leaves error mode on; disabling it afterwards also turns off
        // the layout's error display.
        setError(null);
        setErrorEnabled(false);
    }

    public void setErrorEnabled(boolean enabled) {
        inputLayout.setErrorEnabled(enabled);
    }

    public void setHint(CharSequence hint) {
        // Sets the floating label on the layout, not the non-floating hint on the edit text.
        inputLayout.setHint(hint);
    }

    public void setImeOptions(int ime) {
        inputEditText.setImeOptions(ime);
    }

    public void setInputType(int inputType) {
        inputEditText.setInputType(inputType);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        inputEditText.setOnEditorActionListener(listener);
    }

    public void setPasswordVisibilityToggleEnabled(boolean enabled) {
        inputLayout.setPasswordVisibilityToggleEnabled(enabled);
    }

    public void setTransformationMethod(TransformationMethod transformationMethod) {
        inputEditText.setTransformationMethod(transformationMethod);
    }

    public void addTextWatcher(TextWatcher watcher) {
        // Adds rather than replaces, so every registered watcher is notified of changes.
        inputEditText.addTextChangedListener(watcher);
    }
}
