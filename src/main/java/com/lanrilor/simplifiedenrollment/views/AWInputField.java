/*
 * Provides an input row made of an EditText inside a TextInputLayout within a FrameLayout, with
 * optional biometric icon and clipboard limits. Setting a password input mode marks the row as a
 * password field. When the disableClipboardCopyOut attribute is set, it also installs an
 * action-mode callback that strips every text-selection menu item except paste and select all. The
 * biometric icon is created on first showBiometricIcon and then shown or hidden in place.
 * NextActionEditorListener links the keyboard's next/go action to an AWNextActionView, firing only
 * while that view is visible.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import app.util2.Reporter;
import app.init.DrawableIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.core.res.StyleableIds;
import app.init.ViewIds;

import java.util.HashSet;

/**
 * Input row inflated from awsdk_user_input_field; editText and inputLayout stay null until
 * they are bound (by onFinishInflate, or at once when built from code), so methods using them
 * need that to have run.
 */
@Keep
public class AWInputField extends LinearLayout {
    /**
     * Bound by onFinishInflate or by the context-only constructor; the attribute constructors only
     * inflate, so they rely on onFinishInflate to set it.
     */
    public EditText editText;
    public TextInputLayout inputLayout;
    /**
     * Biometric icon, created lazily by showBiometricIcon and null until then; hideBiometricIcon
     * and setOnBiometricClickListener do nothing while it is null.
     */
    public ImageView cdImageView;
    public FrameLayout baseLayout;
    /**
     * Set only by setInputMode: true for the two password modes, false for the rest.
     */
    public boolean isPassword;
    /**
     * Read from the disableClipboardCopyOut XML attribute; defaults to false and is never set from
     * code.
     */
    public boolean disableClipboardCopyOut;
    public boolean enableBiometricToggle;
    public final String TAG = "AWInputField";
    /**
     * Ids of the menu items that stay in the selection menu; created only when
     * disableClipboardCopyOut is true, which is also the only case in which removeCopyFromMenu is
     * installed.
     */
    public HashSet<Integer> menuOptions;

    public AWInputField(Context context) {
        super(context);
        // Context-only constructor: reads no attributes and binds the child views at once.
        createView(context);
    }

    public AWInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context, attrs);
    }

    public AWInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AWInputField(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        createView(context, attrs);
    }

    /**
     * Inflates the row layout into this view and looks the children up straight away, for views
     * built from code without XML.
     */
    private void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.awsdk_user_input_field, this);
        baseLayout = (FrameLayout) findViewById(ViewIds.awsdk_input_layout);
        editText = (EditText) findViewById(ViewIds.awsdk_edit_text);
        inputLayout = (TextInputLayout) findViewById(ViewIds.awsdk_text_input_layout);
    }

    private void createView(Context context, AttributeSet set) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.awsdk_user_input_field, this);
        // With no AttributeSet no attributes are read, so copy-out stays allowed.
        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set, StyleableIds.AWInputField);
            disableClipboardCopyOut = a.getBoolean(StyleableIds.AWInputField_disableClipboardCopyOut, false);
            if (disableClipboardCopyOut) {
                initializeContextMenuOptions();
            }
            // The TypedArray must be recycled after reading so it can be reused.
            a.recycle();
        }
    }

    private void disableCopyOutInContextMenu() {

        // Replaces the selection action mode callback on the EditText, so each time the selection
        // menu is prepared it is stripped down to menuOptions.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning true lets the action mode start; the items are trimmed in
                // onPrepareActionMode.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                removeCopyFromMenu(menu);
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Returning false leaves the click to the default handling for the items that
                // remain.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Only paste and select all are kept; copy, cut, share and any other system item are removed.
     */
    private void initializeContextMenuOptions() {
        menuOptions = new HashSet<>();
        menuOptions.add(Integer.valueOf(android.R.id.paste));
        menuOptions.add(Integer.valueOf(android.R.id.selectAll));
    }

    /**
     * Removes every item whose id is not in menuOptions. After a removal the next item slides into
     * slot i, so i and size both step back. Example with [cut, copy, paste, selectAll]: i=0
     * removes cut, i=0 again removes copy, then paste and selectAll are kept at i=0 and i=1,
     * ending with size 2.
     */
    private void removeCopyFromMenu(Menu menu) {
        for (int i = 0, size = menu.size(); i < size; i++) {
            if (!menuOptions.contains(menu.getItem(i).getItemId())) {
                menu.removeItem(menu.getItem(i).getItemId());
                i--;
                size = size - 1;
            }
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Registers on the inner EditText, so the watcher sees that field's edits; editText must
        // already be bound.
        editText.addTextChangedListener(watcher);
    }

    /**
     * Enable biometric option
     *
     * @param enableBiometricToggle if true
     */
    public void enableBiometricToggle(boolean enableBiometricToggle) {
        // Only stores the flag; the icon appears on a later showBiometricIcon call, and only if
        // the row is also a password field.
        this.enableBiometricToggle = enableBiometricToggle;
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * Gets the text input layout
     */
    public TextInputLayout getTextInputLayout() {
        return inputLayout;
    }

    /**
     * Hides the biometric icon immediately with no animation.
     */
    public void hideBiometricIcon() {
        // GONE removes the icon from layout; nothing happens if it was never created or is already
        // hidden.
        if (cdImageView != null && cdImageView.getVisibility() == View.VISIBLE) {
            cdImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks if the text box is empty, with no text
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null text and zero-length text as empty.
        return TextUtils.isEmpty(editText.getText());
    }

    /**
     * check if inputfield is password
     */
    public boolean isPassword() {
        return isPassword;
    }

    /**
     * Is biometric option enabled
     */
    public boolean isToggleBiometricEnabled() {
        return enableBiometricToggle;
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        baseLayout = (FrameLayout) findViewById(ViewIds.awsdk_input_layout);
        editText = (EditText) findViewById(ViewIds.awsdk_edit_text);
        inputLayout = (TextInputLayout) findViewById(ViewIds.awsdk_text_input_layout);
    }

    /**
     * Sets the accessibility tag for this view
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Sets the description on the inner EditText as well, so accessibility services announce
        // it on the part that takes focus.
        editText.setContentDescription(contentDescription);
        super.setContentDescription(contentDescription);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            // Focus is cleared first so a disabled field does not keep focus or the keyboard.
            editText.clearFocus();
        }
        editText.setEnabled(enabled);
        inputLayout.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Set the hint text of the field
     */
    public void setHint(String hint) {
        inputLayout.setHint(hint);
    }

    /**
     * Each mode maps to an InputType; a null mode throws in the switch.
     */
    public void setInputMode(INPUT_MODE mode) {

        switch (mode) {
            case TEXT:
            case ALPHA_NUMERIC:
                isPassword = false;
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case NUMERIC:
                isPassword = false;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case PASSWORD_ALPHA_NUMERIC:
            case PASSWORD_TEXT:
                isPassword = true;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Copy-out is blocked only for password modes, and only when the XML attribute
                // enabled it, which also guarantees menuOptions exists.
                if (disableClipboardCopyOut)
                    disableCopyOutInContextMenu();
                break;

            case PASSWORD_NUMERIC:
                isPassword = true;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                if (disableClipboardCopyOut)
                    disableCopyOutInContextMenu();
                break;

            default:
                // None of the six current constants reach this branch, since each one has a case
                // above.
                Reporter.warn(TAG, "invalid input mode");
                break;
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing InputFilter on the EditText with a single length filter, so
        // earlier filters are lost.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(FilterArray);
    }

    public void setOnBiometricClickListener(OnBiometricClickListener listener) {
        if (cdImageView != null) {
            // A null listener clears the click handler. When the icon does not exist yet the call
            // has no effect, so the listener must be set after showBiometricIcon has created it.
            cdImageView.setOnClickListener(listener == null ? null : v -> listener.onClick());
        }
    }

    public void setOnEditorActionListener(int inputType) {
        // The int goes to setImeOptions, so it must be an EditorInfo IME option such as
        // IME_ACTION_NEXT, not an InputType value.
        editText.setImeOptions(inputType);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    // Use this listener to capture the input type event, on action.
    // For e.g this is used for capturing next button click for filling the username, password etc.
    public static class NextActionEditorListener implements TextView.OnEditorActionListener {

        /**
         * The action only fires while this view is VISIBLE; a null view throws when a next or go
         * action arrives.
         */
        public AWNextActionView nextActionView;
        public OnNextActionListener actionListener;

        public NextActionEditorListener(OnNextActionListener listener, AWNextActionView nextActionView) {
            this.nextActionView = nextActionView;
            this.actionListener = listener;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Next and go are always consumed, even when nextActionView is hidden and no action
            // runs, so the keyboard does not move focus on its own.
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                if (nextActionView.getVisibility() == View.VISIBLE) {
                    actionListener.onAction(v);
                }
                return true;
            }
            return false;
        }
    }

    public interface OnBiometricClickListener {
        void onClick();
    }

    /**
     * Displays the biometric icon when this is a password field with the biometric toggle enabled.
     *
     */
    public boolean showBiometricIcon() {
        // The icon is inflated once, tinted with the biometric drawable, given its accessibility
        // text and added to baseLayout; later calls only make it visible again.
        if (isPassword && enableBiometricToggle) {
            if (cdImageView == null) {
                cdImageView = (ImageView) LayoutInflater.from(getContext()).inflate(LayoutIds.awsdk_user_input_icon, baseLayout, false);
                Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_biometric);
                cdImageView.setImageDrawable(drawable);
                cdImageView.setContentDescription(getContext().getString(ResourceIds.sign_in_with_biometric));
                baseLayout.addView(cdImageView);
            }
            cdImageView.setVisibility(View.VISIBLE);
            return true;
        }
        // Returns false with a warning when the row is not a password field or the toggle is off.
        Reporter.warn(TAG, "cant show biometric. View should be password and enable biometric toggle");
        return false;
    }

    public void setPasswordVisibilityToggleEnabled(boolean enabled) {
        // Acts on inputLayout, so it needs the row to be bound first.
        inputLayout.setPasswordVisibilityToggleEnabled(enabled);
    }

    /**
     * Sets the value of the text box
     */
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public interface OnNextActionListener {
        void onAction(TextView v);
    }

    /**
     * Each constant carries an int from 0 to 5 matching its declaration order, readable through
     * getValue.
     */
    public enum INPUT_MODE {
        TEXT(0),
        NUMERIC(1),
        ALPHA_NUMERIC(2),
        PASSWORD_TEXT(3),
        PASSWORD_NUMERIC(4),
        PASSWORD_ALPHA_NUMERIC(5);

        public int inputMode = 0;

        INPUT_MODE(int value) {
            inputMode = value;
        }

        public int getValue() {
            return inputMode;
        }
    }

}
