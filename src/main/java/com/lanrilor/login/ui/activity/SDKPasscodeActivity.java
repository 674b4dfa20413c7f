/*
 * Hosts the passcode screens and, on create, chooses between the set-passcode and enter-passcode
 * fragments. Fragment requests arrive through the CredentialValidator methods and are forwarded to
 * PasscodeSettingsPresenter. Each presenter call returns a status code that handleResultCode turns
 * into a fragment swap, an error hint, a data clear or a progress dialog. Asynchronous outcomes
 * arrive in onResult, which branches on status 2 and 3, the values passed to changePasscode and
 * submitPasscode, and in onError, which reads the initializing flag. A forgotten passcode starts
 * SDKAuthenticationActivity with request 10 and, on success, shows a fresh set-passcode fragment.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.login.ui.fragments.SDKEnterPasscodeFragment;
import com.lanrilor.login.ui.fragments.SDKSetPasscodeFragment;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;

import app.auth.token.TokenUtil;
import app.biometrics.BiometricUtility;
import app.settings.callback.CredentialValidator;
import d.a.e0.u.control.PasscodeStateListener;
import d.a.e0.u.presenter.PasscodeSettingsPresenter;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.sdk.context.SdkContextHolder;
import app.login.passcode.SdkContextManager;
import app.p2p.ChannelRegistry2;
import app.util2.Logger2;

import java.security.SecureRandom;

import app.di.ServiceLocator;

public class SDKPasscodeActivity extends SDKAuthBaseActivity implements CredentialValidator, PasscodeStateListener, SdkContextManager.ResultCallback
{
    /**
     * Passed to both fragments; true when the presenter is already unlocked or a change was
     * requested, false for first-time setup or a locked state.
     */
    public boolean passcodeSet;
    /**
     * Raised before a change request and cleared by onResult status 2 or by onError, so onError
     * can tell a failed change from other errors.
     */
    public boolean initializing;
    /**
     * Read from the application only when the SDK context is not IDLE and the application
     * implements ChannelRegistry2; otherwise it stays false.
     */
    public boolean registerForSso;
    public PasscodeSettingsPresenter passcodeManager;
    /**
     * showFragment sets it, and onBackPressed re-reads it from the container after a pop so it
     * matches the visible fragment.
     */
    public Fragment currentFragment;

    public static void launchChangePasscode(@NonNull Context context)
    {
        Logger2.info("SDKPasscodeActivity","launchChangePasscode() called");
        // A random long is stored in changePasscodeRequestTime and the same value is placed in the
        // intent extra, so the two can be matched later.
        changePasscodeRequestTime = new SecureRandom().nextLong();
        Intent launchChangePasscode = new Intent(context, SDKPasscodeActivity.class);
        launchChangePasscode.setAction(context.getPackageName() + ".login.SDKPasscodeActivity.CHANGE_PASSCODE");
        launchChangePasscode.putExtra("change_pascode_request_extra", changePasscodeRequestTime);
        context.startActivity(launchChangePasscode);
    }

    @Override
    public boolean isAuthRequired()
    {
        // Auth is required when the data model reports auth type 1 or the auth manager already has
        // passcode auth.
        return 1 == dataModel.getAuthType() || (sdkAuthManager.hasPasscodeAuth());
    }

    public final Fragment getCurrentFragment()
    {
        return getSupportFragmentManager().findFragmentById(ViewIds.awsdk_fragment);
    }

    public final boolean isPasscodeSetupRequired()
    {
        // Setup is needed only once the SDK context has left IDLE and no passcode is enabled yet.
        return (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) && !passcodeManager.isPasscodeEnabled();
    }

    /**
     * Checks the given passcode.
     */
    @Override
    public int hashChars(char[] password)
    {
        // Returns the presenter's status code for the check, not a hash.
        return passcodeManager.checkPasscode(password, getApplicationContext());
    }

    /**
     * Changes the passcode from the old to the new value.
     */
    @Override
    public int compareChars(char[] oldPasscode, char[] newPasscode)
    {
        initializing = true;
        // The status is handled right away through handleResultCode and returned to the fragment;
        // the final outcome comes later through onResult or onError.
        int initStatusCode = passcodeManager.changePasscode(oldPasscode, newPasscode, this, 2, getApplicationContext());
        handleResultCode(initStatusCode);
        return initStatusCode;
    }

    @Override
    public String toLabel(int errorCode)
    {
        return passcodeManager.getErrorMessage(errorCode, getApplicationContext());
    }

    @Override
    public void onResult(int status, Object object)
    {
        onRetry();
        sdkAuthManager.startSessionTimer();
        ServiceLocator.get(BiometricUtility.class).resetBiometricKey();

        // Status 2 finishes a change by resetting the presenter; any other status unlocks. Status
        // 3 with passcodeSet true swaps in a new set-passcode fragment and returns early, while
        // every other path ends in onCancel.
        if (status == 2)
        {
            initializing = false;
            passcodeManager.resetPasscode();
        }
        else
        {
            passcodeManager.unlock();
            if (status == 3 && passcodeSet)
            {
                showFragment(SDKSetPasscodeFragment.newInstance(false, registerForSso));
                return;
            }
        }

        onCancel();
    }

    public final void showFragment(Fragment fragment)
    {
        // A null fragment is ignored and currentFragment keeps its old value.
        if (null != fragment)
        {
            currentFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Each replace is added to the back stack, so back pops to the previous fragment
            // instead of closing the activity.
            transaction.replace(ViewIds.awsdk_fragment, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onError(LanriLorSDKException cause)
    {
        onRetry();

        // A failure during a change shows the initialization-failed message; any other error
        // re-runs handleResultCode with the presenter's current lock state.
        if (initializing)
        {
            initializing = false;
            showFragmentError(getString(ResourceIds.awsdk_message_sdk_manager_initialization_failed));
        }
        else
        {
            handleResultCode(passcodeManager.getLockState());
        }
    }

    /**
     * Submits the passcode to unlock the SDK.
     */
    @Override
    public int lengthOf(char[] password)
    {
        // Request code 3 ties the later onResult to the unlock path, and the intent decides
        // whether the unlock is flagged as started from another app.
        int unlockStatusCode = passcodeManager.submitPasscode(password, this, 3, getApplicationContext(), TokenUtil.isInitFromOtherApp(getIntent()));
        handleResultCode(unlockStatusCode);
        return unlockStatusCode;
    }

    @Override
    public void setRemainingAttempts(int attempts) {
      // Intentionally empty.
    }

    @Override
    public int getMaxLength()
    {
        // The value comes from the presenter's remaining-attempts counter, while getMinLength
        // reads getAttemptsLeft.
        return passcodeManager.getRemainingAttempts();
    }

    @Override
    public void showProgressDialog(int resId)
    {
        // Progress appears inside the enter-passcode fragment when that fragment is current and
        // attached; the clear-app-data message always uses the activity's own dialog.
        if (null != currentFragment && currentFragment instanceof SDKEnterPasscodeFragment && currentFragment.isAdded())
        {
            if (ResourceIds.awsdk_clear_app_data_message != resId)
            {
                SDKEnterPasscodeFragment fragment = (SDKEnterPasscodeFragment) currentFragment;
                fragment.showProgress();
                return;
            }
        }
        super.showProgressDialog(resId);
    }

    public final void handleResultCode(int statusCode)
    {
        // Statuses map as follows: 10 moves on to setting a passcode or cancels, 5 clears app
        // data, 4 and 11 show an error, 6 shows an error plus a last-attempt reminder, and 101
        // shows authenticating progress. Any other code changes nothing.
        switch (statusCode)
        {
            case 10:
                // For example, unlocking with passcodeSet false outside a change request ends
                // through onCancel, while a change request with passcodeSet true opens the
                // set-passcode fragment.
                if (!(passcodeSet || isChangePasscodeRequest()))
                {
                    onCancel();
                }
                else
                {
                    showFragment(SDKSetPasscodeFragment.newInstance(passcodeSet, registerForSso));
                }
                break;

            case 5:
                clearAppData();
                break;

            case 4:
            case 11:
                showFragmentError(passcodeManager.getErrorMessage(statusCode, getApplicationContext()));
                break;

            case 6:
                showFragmentError(passcodeManager.getErrorMessage(statusCode, getApplicationContext()));
                showLastAttemptReminder();
                break;

            case 101:
                showProgressDialog(ResourceIds.awsdk_authenticating);
                break;

            default:
                break;
        }
    }

    public void showFragmentError(String errorMsg)
    {
        // Only the two passcode fragments can show errors; with any other current fragment the
        // message is dropped.
        if (currentFragment instanceof SDKEnterPasscodeFragment)
        {
            ((SDKEnterPasscodeFragment) currentFragment).showErrorHint(errorMsg);
        }
        else if (currentFragment instanceof SDKSetPasscodeFragment)
        {
            ((SDKSetPasscodeFragment) currentFragment).showError(errorMsg);
        }
    }

    @Override
    public int getMinLength()
    {
        return passcodeManager.getAttemptsLeft();
    }

    @Override
    public void reset()
    {
        Logger2.debug("SDKPasscodeActivity", "SITHForgot passcode button clicked");
        // The presenter's busy flag is cleared before leaving for authentication.
        passcodeManager.setBusy(false);
        Intent authIntent = new Intent(this, SDKAuthenticationActivity.class);
        authIntent.putExtra("isLoginMode", true);
        // Request code 10 is matched in onActivityResult to decide what follows the authentication
        // screen.
        startActivityForResult(authIntent, 10);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Branching is on the result code first. RESULT_OK for request 10 opens a new set-passcode
        // fragment without passcodeSet. Result 100 for request 10 shows the returned login text as
        // an error.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    case 10:
                        showFragment(SDKSetPasscodeFragment.newInstance(false, registerForSso));
                        break;
                    default:
                        break;
                }
                break;

            case 100:
                switch (requestCode)
                {
                    case 10:
                        if (null != data)
                        {
                            // The loginResult extra is shown directly as the error message.
                            String loginFailKey = data.getStringExtra("loginResult");
                            showFragmentError(loginFailKey);
                        }
                        break;
                }
            default:
                break;
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back closes the activity when setup is still required, the SDK context is IDLE, or this
        // is a change request; otherwise it pops one fragment.
        if (isPasscodeSetupRequired() || (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) || (isChangePasscodeRequest()))
        {
            finish();
        }
        else
        {
            super.onBackPressed();
            // After the pop the container holds a different fragment, so the field is refreshed
            // from it.
            currentFragment = getCurrentFragment();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The presenter is created and assigned to authHandler before super.onCreate, so it
        // already exists while the base onCreate runs.
        passcodeManager = new PasscodeSettingsPresenter(this);
        authHandler = passcodeManager;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awsdk_passcode_activity);

        // registerForSso is only consulted outside the IDLE state.
        if ((SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) && (getApplicationContext() instanceof ChannelRegistry2))
        {
            registerForSso = ((ChannelRegistry2) getApplicationContext()).shouldRegisterForSSO();
        }

        if (isPasscodeSetupRequired())
        {
            // setting up passcode for the first time
            passcodeSet = false;
            showFragment(SDKSetPasscodeFragment.newInstance(passcodeSet, registerForSso));
        }
        else
        {
            // passcodeSet is true when the presenter is already unlocked or a change was
            // requested, and false for a locked passcode that must be entered.
            if (passcodeManager.isUnlocked() || (isChangePasscodeRequest()))
            {
                passcodeSet = true;
            }
            else
            {
                passcodeSet = false;
            }
            // The enter fragment also receives the presenter's current passcode state.
            showFragment(SDKEnterPasscodeFragment.newInstance(passcodeSet, registerForSso, passcodeManager.getPasscodeState()));
        }
    }
}
