/*
 * Collects a new passcode in two steps, create and then confirm, showing one field at a time in a
 * ViewSwitcher. As the user types, text watchers read each field as a char array through KeyGuard
 * and ask the host's CredentialValidator to score it. They then update the hints and the
 * visibility of the shared next-action view. A tap on the action view or the keyboard's next
 * action runs advance, which either flips to the confirm field or compares both entries and shows
 * progress or resets with an error label. The callback must be set in onAttach before bindViews
 * runs, and views are bound only when the host reports isValid.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.view.ViewCompat;

import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import app.util2.ArrayUtils2;
import app.util2.Logger2;
import d.a.e0.u.control.PasscodeStateListener;
import app.settings.callback.CredentialValidator;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import d.a.keyguard.KeyGuard;

import java.util.Arrays;

/**
 * Handles both the action-view click and the keyboard's next action, and routes both to advance.
 */
public class SDKSetPasscodeFragment extends BrandingFragment implements View.OnClickListener, AWInputField.OnNextActionListener
{

    /**
     * Whether the shared passcode footer is shown.
     */
    public boolean showFooter;

    /**
     * showFooter is set as a plain field rather than a fragment argument; onViewCreated reads it
     * to show or hide the footer.
     */
    public static SDKSetPasscodeFragment newInstance(boolean showHeader, boolean showFooter)
    {
        SDKSetPasscodeFragment instance = new SDKSetPasscodeFragment();
        instance.showFooter = showFooter;
        return instance;
    }

    /**
     * Holds firstField then confirmField; advance and showError compare getCurrentView against
     * these two fields to know which step is active.
     */
    public ViewSwitcher switcher;
    public AWInputField firstField;
    public AWInputField confirmField;
    /**
     * Set from the host activity in onAttach and used for scoring (hashChars), labels (toLabel),
     * input mode (getMaxLength) and the final comparison (compareChars).
     */
    public CredentialValidator callback;
    /**
     * Re-checks the confirm entry after each edit, both against the create entry and through the
     * validator.
     */
    public TextWatcher confirmWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            char[] text = KeyGuard.storeEditableKey(editable, 101);
            if(!ArrayUtils2.isEmpty(text))
            {
                confirmField.setPasswordVisibilityToggleEnabled(true);
            }
            else
            {
                confirmField.setPasswordVisibilityToggleEnabled(false);
            }
            // An emptied confirm field restores its default hint and hides the action, so a blank
            // entry can never be confirmed.
            if (ArrayUtils2.isEmpty(text))
            {
                confirmField.setHint(getString(ResourceIds.awsdk_confirm_passcode));
                nextActionView.setVisibility(View.INVISIBLE);
                return;
            }

            // The create field is read again on each edit, so a change made after switching back
            // is still compared.
            char[] originalText = KeyGuard.storeEditableKey(firstField.getText(), 101);

            // A result of 10 means the passcode is accepted
            if (ArrayUtils2.isEmpty(text) || !Arrays.equals(originalText, text) || callback.hashChars(text) != 10)
            {
                confirmField.setHint(getString(ResourceIds.awsdk_must_match));
                nextActionView.setVisibility(View.INVISIBLE);
                return;
            }
            // Example: with "1234" in the create field, typing "123" gives unequal arrays and the
            // must-match hint; typing "1234" with a hashChars result of 10 shows the match hint
            // and a Confirm action.
            confirmField.setHint(getString(ResourceIds.awsdk_match));
            nextActionView.setAction(getString(ResourceIds.awsdk_confirm));
            nextActionView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * nextActionView is bound first because both watchers and the editor listeners use it, and
     * callback must already be set because getMaxLength is called here.
     */
    public final void bindViews(View view)
    {
        nextActionView = (AWNextActionView) view.findViewById(ViewIds.awsdk_action_view);
        nextActionView.setOnClickListener(this);
        firstField = (AWInputField) view.findViewById(ViewIds.awsdk_first);
        firstField.setHint(getString(ResourceIds.awsdk_create_passcode));
        firstField.setContentDescription(getString(ResourceIds.awsdk_create_passcode));
        // Both fields get the same maximum length, so an entry that fits the create field also
        // fits the confirm field.
        firstField.setMaxLength(513);
        // Autofill is turned off for the field and its children, so the new passcode is neither
        // offered by autofill nor saved by it.
        ViewCompat.setImportantForAutofill(firstField, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        confirmField = (AWInputField) view.findViewById(ViewIds.awsdk_second);
        // The cast needs the confirm field's parent to give it FrameLayout.LayoutParams; any other
        // type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) confirmField.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        confirmField.setLayoutParams(layoutParams);
        confirmField.setHint(getString(ResourceIds.awsdk_confirm_passcode));
        confirmField.setContentDescription(getString(ResourceIds.awsdk_confirm_passcode));
        ViewCompat.setImportantForAutofill(confirmField, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        confirmField.addTextChangedListener(confirmWatcher);
        confirmField.setMaxLength(513);
        switcher = (ViewSwitcher) view.findViewById(ViewIds.awsdk_switcher);
        int configMaxLength = callback.getMaxLength();
        // A result of 1 selects numeric entry and 2 selects alphanumeric entry; any other value
        // leaves the input mode set by the layout.
        if(configMaxLength == 1)
        {
            firstField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
            confirmField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_NUMERIC);
        }
        else if(configMaxLength == 2)
        {
            firstField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
            confirmField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_ALPHA_NUMERIC);
        }
        firstField.addTextChangedListener(createWatcher);
        // Passes this fragment as the OnNextActionListener, so the keyboard's action reaches
        // onAction and then advance.
        firstField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
        confirmField.addTextChangedListener(confirmWatcher);
        confirmField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
    }

    @Override
    public void onAction(TextView v)
    {
        advance();
    }

    /** Validates the new passcode while it is typed into the create field */
    public TextWatcher createWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // hashChars runs even on empty text; its result is used only when the text is not
            // empty.
            char[] text = KeyGuard.storeEditableKey(editable, 101);
            int matchResult = callback.hashChars(text);
            if(!ArrayUtils2.isEmpty(text))
            {
                firstField.setPasswordVisibilityToggleEnabled(true);
            }
            else
            {
                firstField.setPasswordVisibilityToggleEnabled(false);
                firstField.setHint(getString(ResourceIds.awsdk_create_passcode));
            }
            // The three checks overlap on purpose. A result of 10 gives the "works" hint and shows
            // the action. Any other result n on non-empty text shows toLabel(n) as the hint and
            // hides the action. Empty text restores the create hint.
            if(!ArrayUtils2.isEmpty(text) && matchResult == 10)
            {
                firstField.setHint(getString(ResourceIds.awsdk_works));
                nextActionView.setVisibility(View.VISIBLE);
            }
            else
            {
                nextActionView.setVisibility(View.INVISIBLE);
            }
            if(!ArrayUtils2.isEmpty(text) && matchResult != 10)
            {
                String matchMessage = callback.toLabel(matchResult);
                firstField.setHint(matchMessage);
                nextActionView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Resets the UI to accept a new passcode.
     *
     * @param errorMessage hint shown on the create field
     */
    public void showError(String errorMessage)
    {
        // Steps back from the confirm field, so the error always lands on the create field.
        if (switcher.getCurrentView() == confirmField)
        {
            switcher.showPrevious();
        }
        ((AWInputField) switcher.getCurrentView()).setHint(errorMessage);
        nextActionView.setVisibility(View.INVISIBLE);
        nextActionView.showProgress(false);
        // The action label goes back to Next because the create step is current again.
        nextActionView.setAction(getString(ResourceIds.awsdk_next));
    }

    /**
     * Moves from the create field to the confirm field, or, when the confirm field is shown,
     * checks both entries and either shows progress or resets the fields with an error hint.
     */
    public final void advance()
    {

        // First step: switch to the confirm field and hide the action until confirmWatcher accepts
        // a matching entry.
        if (switcher.getCurrentView() == firstField)
        {
            switcher.showNext();
            nextActionView.setVisibility(View.INVISIBLE);
            confirmField.setHint(getString(ResourceIds.awsdk_confirm_passcode));
            confirmField.requestFocus();
        }
        else if (switcher.getCurrentView() == confirmField)
        {
            // The comparison runs on the current contents of both fields. Only 10 is accepted; any
            // other code becomes an error label.
            int result = comparePasscodes();
            if (result == 10)
            {
                // On acceptance only the progress indicator changes; both fields keep their text.
                nextActionView.showProgress(true);
            }
            else
            {
                // The label is fetched before the fields are cleared, so it reflects the result
                // that was just compared.
                String errorMessage = callback.toLabel(result);
                // On a mismatch both fields are cleared and the switcher moves back, so the error
                // hint is set on the create field.
                firstField.getEditText().setText(null);
                confirmField.getEditText().setText(null);
                nextActionView.showProgress(false);
                nextActionView.setVisibility(View.INVISIBLE);
                // The host may already have moved back through showError.
                if (switcher.getCurrentView() == confirmField)
                {
                    switcher.showPrevious();
                }
                // Restores the Next label that belongs to the create step.
                nextActionView.setAction(getString(ResourceIds.awsdk_next));
                ((AWInputField) switcher.getCurrentView()).setHint(errorMessage);
                // Focus goes back to the create field, so the user can start over at once.
                firstField.requestFocus();
            }
        }
    }

    /**
     * Reads both fields as char arrays and returns the validator's code; advance treats 10 as
     * success.
     */
    public final int comparePasscodes()
    {
        Logger2.debug("SDKSetPasscodeFragment", "SITHSetting new passcode");
        Editable editable = firstField.getText();
        char[] pass = KeyGuard.storeEditableKey(editable, 101);
        char[] confirm = KeyGuard.storeEditableKey(confirmField.getText(), 101);
        return callback.compareChars(pass, confirm);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // An activity that implements neither interface is rejected with IllegalArgumentException.
        if (activity instanceof PasscodeStateListener || activity instanceof CredentialValidator)
        {

            this.callback = (CredentialValidator) activity;
        }
        else
        {
            throw new IllegalArgumentException();
        }

    }

    @Override
    public void onClick(View view)
    {
        advance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps showFooter and callback across configuration changes,
        // although the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; views are bound later, in onViewCreated.
        View view = inflater.inflate(LayoutIds.awsdk_login_fragment_set_passcode, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("SDKSetPasscodeFragment", "SITHCreate passcode fragment shown");
        // Views are bound only when the host reports it is ready. Otherwise firstField stays null,
        // and the focus request at the end of this method is skipped.
        if(((PasscodeStateListener) getActivity()).isValid())
        {
            bindViews(view);
        }
        // The shared footer follows showFooter every time the view is created, whether or not the
        // views were bound.
        if(!showFooter)
        {
            view.findViewById(ViewIds.shared_passcode_footer).setVisibility(View.GONE);
        }
        else
        {
            view.findViewById(ViewIds.shared_passcode_footer).setVisibility(View.VISIBLE);
        }

        if (firstField != null)
        {
            ((View)firstField.getParent()).requestFocus();
        }
    }
}
