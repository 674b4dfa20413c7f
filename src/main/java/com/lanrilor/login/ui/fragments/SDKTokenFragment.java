/*
 * Authenticates with a token typed into one masked field. A tap on the action view disables the
 * inputs and calls submit. submit reads the token as a char array and either reports an empty
 * entry or shows progress and starts a PasscodeSettings flow whose credentials carry the token
 * with an empty user name. The fragment is the flow's ResultCallback, so results come back to
 * onResult and onError. onError clears the field and picks onNext, onBack or showError from the
 * attempt counts. The host must implement LoginFlowCallback, and taskQueue exists only after
 * onViewCreated.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.view.ViewCompat;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;

import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.activity.Credentials;
import app.settings.callback.LoginFlowCallback;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.PasscodeSettings;
import d.a.keyguard.KeyGuard;

/**
 * This Fragment is to authenticate user using token.
 */
public class SDKTokenFragment extends SDKBaseAuthenticationFragment implements SdkContextManager.ResultCallback
{

    /**
     * Tag used for logging
     */
    public final String tag = SDKTokenFragment.class.getSimpleName();

    /**
     * Masked text entry that submit reads and onError clears after a failed attempt.
     */
    public AWInputField tokenField;

    /**
     * This button goes back to the previous screen; it is hidden in token-only mode
     */
    public Button userPassButton;

    /**
     * This callback is used to handle response from the action in the fragment
     */
    public LoginFlowCallback callback;

    /**
     * Adding task to the task queue for authentication
     */
    public PasscodeSettings taskQueue;

    /**
     * Inputs are disabled before submit, so the token cannot change while the flow runs.
     */
    public View.OnClickListener submitListener = (View v) ->
    {
        disableInputs();
        submit();
    };

    /**
     * Hands back navigation to the host activity.
     */
    public View.OnClickListener backListener = (View v) -> getActivity().onBackPressed();

    /**
     * New instance of SDKTokenFragment
     *
     * @param tokenOnly Decides whether to display the user name and password button or not.
     * @return SDKTokenFragment
     */
    public static SDKTokenFragment newInstance(boolean tokenOnly)
    {
        SDKTokenFragment fragment = new SDKTokenFragment();
        // tokenOnly is kept in the fragment arguments, so it is read again whenever the view is
        // created.
        Bundle arguments = new Bundle(1);
        arguments.putBoolean("token_only", tokenOnly);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called when the token validation succeeds
     *
     * @param operation unused
     * @param result    unused
     */
    @Override
    public void onResult(int operation, Object result)
    {
        // A success ends this screen through the host's onCancel; operation and result are not
        // read.
        callback.onCancel();
    }

    /**
     * Called on failure of Authentication
     *
     * @param exception the authentication failure
     */
    @Override
    public void onError(LanriLorSDKException exception)
    {
        super.onError(exception);
        // If isActive reports false, no view or callback is touched after the base handling.
        if (!isActive())
        {
            return;
        }
        nextActionView.showProgress(false);
        // The rejected token is cleared, so the next attempt starts from an empty field.
        tokenField.getEditText().setText("");
        Logger2.debug(tag, "SITHToken authentication failed");
        if (exception.getLastStatusCode() == SDKStatusCode.SDK_AUTH_ENDPOINT_INVALID_TOKEN)
        {
            // Attempts are reported as (used, maximum). For example, 3 of 5 shows "2 attempts
            // left", 4 of 5 shows the last-attempt reminder (onBack), and 5 of 5 clears the app data
            // (onNext).
            int errorCount = taskQueue.getPasscodeLengthRange().first;
            // Both counts come from one pair: first is attempts used, second is the maximum.
            int maxErrorCount = taskQueue.getPasscodeLengthRange().second;
            // A maximum of zero or less turns off attempt counting; for example, 2 of 0 falls
            // through to the generic status message.
            if (maxErrorCount > 0)
            {
                if (errorCount >= maxErrorCount)
                {
                    callback.onNext();
                }
                else if (maxErrorCount - errorCount != 1)
                {
                    callback.showError(getString(ResourceIds.awsdk_message_invalid_token_attempt, (maxErrorCount - errorCount)));
                }
                else
                {
                    callback.onBack();
                }
                return;
            }
            callback.showError(getErrorMessage(exception.getLastStatusCode()));
            return;
        }
        // Any status other than an invalid token maps to its own message through getErrorMessage.
        callback.showError(getErrorMessage(exception.getLastStatusCode()));
    }


    /**
     * Disables all fields/views on the page.
     */
    @Override
    public void disableInputs()
    {
        // Focus moves off the token's EditText to the action view and then to the field's parent
        // before the inputs are disabled.
        nextActionView.requestFocus();
        ((View) tokenField.getParent()).requestFocus();
        tokenField.setEnabled(false);
        userPassButton.setEnabled(false);
    }

    /**
     * Enables all input fields again so the user can retry.
     */
    @Override
    public void enableInputs()
    {
        tokenField.setEnabled(true);
        userPassButton.setEnabled(true);
        // Focus returns to the EditText so the user can type again without tapping.
        tokenField.getEditText().requestFocus();
    }

    @Override
    public void submit()
    {
        Editable tokenEditable = tokenField.getEditText().getText();
        char[] token = KeyGuard.storeEditableKey(tokenEditable, 101);
        // An empty token is reported through onPasswordEntered with the empty-token message, and
        // no progress is shown.
        if (ArrayUtils2.isEmpty(token))
        {
            callback.onPasswordEntered(getActivity().getString(ResourceIds.awsdk_token_empty));
            return;
        }

        Logger2.info(tag, "Adding token validation task to queue");
        nextActionView.showProgress(true);
        // The user name is left empty; only the token chars identify the user in these
        // credentials.
        SdkContextManager.ConfigHolder configHolder = new SdkContextManager.ConfigHolder(new Credentials("", token), 3);
        // The flow was built with this fragment as its callback, so its outcome arrives in
        // onResult or onError.
        taskQueue.startFlow(configHolder);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host that is not a LoginFlowCallback fails here with ClassCastException.
        callback = (LoginFlowCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps callback and field state in the same instance across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.awsdk_login_fragment_token_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the fragment falls back to showing the user-name-and-password button.
        boolean tokenOnly = false;
        Bundle args = getArguments();
        if (args != null)
        {
            tokenOnly = args.getBoolean("token_only");
        }
        nextActionView = view.findViewById(ViewIds.awsdk_action_view);
        // An action-view tap goes through submitListener, which disables the inputs first.
        nextActionView.setOnClickListener(submitListener);
        tokenField = view.findViewById(ViewIds.awsdk_first);
        tokenField.setHint(getString(ResourceIds.awsdk_auth_token_ssp));
        tokenField.setContentDescription(getString(ResourceIds.awsdk_auth_token_ssp));
        tokenField.setMaxLength(513);
        tokenField.setInputMode(AWInputField.INPUT_MODE.PASSWORD_TEXT);
        tokenField.addTextChangedListener(new AWEmptyTextWatcher(nextActionView, tokenField));
        // Gives this fragment the keyboard's next action, the same way the set-passcode screen
        // does.
        tokenField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, nextActionView));
        ViewCompat.setImportantForAutofill(tokenField, View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        userPassButton = view.findViewById(ViewIds.awsdk_user_pass);
        userPassButton.setOnClickListener(backListener);
        // A new flow object is built each time the view is created, bound to this fragment as its
        // ResultCallback.
        taskQueue = new PasscodeSettings(this);
        if (tokenOnly)
        {
            // In token-only mode the back button is hidden, so the token is the only way forward.
            userPassButton.setVisibility(View.GONE);
        }
        // The token field takes focus as soon as the screen is shown.
        tokenField.requestFocus();
    }
}
