/*
 * Hosts the login fragment for the authentication type chosen by the intent or by
 * PasscodePresenter, which calls back into this activity through onProgress, onError, showError
 * and the other listener methods. onCreate either starts the presenter (in login mode or when
 * switching to user name and password) or goes straight to onProgress with the intent's auth_type.
 * Errors and an expired passcode finish the activity with result code 100.
 */
package com.lanrilor.login.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.lanrilor.auth.saml.SamlFragment;
import com.lanrilor.login.ui.fragments.SDKTokenFragment;
import com.lanrilor.login.ui.fragments.SDKUserNamePasswordFragment;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;

import app.sdk.context.SdkContextHolder;
import app.activity.AppAuthenticator;
import app.activity.DialogUtil;
import app.settings.callback.LoginFlowCallback;
import d.a.e0.u.control.PasscodeStateListener;
import d.a.e0.u.callbacks.PasscodeCallback;
import d.a.e0.u.presenter.PasscodePresenter;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.util2.Logger2;

/**
 * Shows the login screen for the authentication type passed in the intent
 * (user name and password, token or SAML).
 */
public class SDKAuthenticationActivity extends SDKAuthBaseActivity implements PasscodeStateListener, LoginFlowCallback, PasscodeCallback {
    public boolean isChangeToUserPass;
    public PasscodePresenter authPresenter;
    public ProgressBar progressBar;

    @Override
    public boolean isAuthRequired() {

        // Common identity always requires login. Auth types 0 and 1 need it when the user is not
        // authenticated or the intent is in login mode, types 2 and 3 always need it, and any
        // other type never does. For example, type 1 with an authenticated user outside login mode
        // returns false.
        int version = dataModel.getAuthType();
        boolean isCompliant = dataModel.isAuthenticated();

        if (dataModel.isCommonIdentityEnabled(getApplicationContext()))
            return true;

        switch (version) {
            case 0:
            case 1:
                return !isCompliant || isComplete();
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public final int getAuthType() {
        Intent intent = getIntent();
        // A missing intent or extra defaults to 2, which onProgress maps to the user name and
        // password form.
        if (intent != null)
            return intent.getIntExtra("auth_type", 2);

        return 2;
    }

    public final boolean isFromUserInput() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("is_from_user_input", false);
    }

    @Override
    public void onPasswordEntered(String message) {
        if (resumed)
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null)
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(LanriLorSDKException error) {
        int messageID;

        // Only no-network and server-communication failures get specific messages; every other
        // code falls back to the unknown-error text.
        switch (error.getLastStatusCode()) {
            case SDK_CONTEXT_NO_NETWORK:
                messageID = ResourceIds.awsdk_no_internet_connection_message;
                break;
            case SDK_SERVER_COMMUNICATION_FAILED:
                messageID = ResourceIds.awsdk_message_invalid_network_communication;
                break;
            default:
                messageID = ResourceIds.awsdk_unknown_error;
                break;
        }

        String message = getString(messageID);
        Intent intent = new Intent();
        intent.putExtra("loginResult", message);
        // The message travels under loginResult with result code 100, the same code onBackPressed
        // uses for an expired passcode.
        setResult(100, intent);
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        if (resumed)
            DialogUtil.showInfoDialog(getString(ResourceIds.awsdk_login_error), errorMessage, SDKAuthenticationActivity.this);
    }

    @Override
    public void setRemainingAttempts(int remainingAttempts) {
        // The remaining attempt count is shown to the user as a message.
        if (resumed)
            onPasswordEntered("Remaining attempts: " + remainingAttempts);
    }

    @Override
    public void onProgress(int authType) {
        Logger2.info("SDKAuthenticationActivi", "handleAuthType() called with: authType = [" + authType + "]");
        // Stops the session timer before switching screens.
        sdkAuthManager.stopTimer();
        Fragment fragment = null;
        switch (authType) {
            // Type 0 means authentication is disabled. Any login in progress is completed, and the
            // activity finishes without a fragment.
            case 0:
                if (sdkAuthManager.isAuthenticating())
                    AppAuthenticator.getInstance(getApplicationContext()).completeLogin(this);

                Logger2.debug("SDKAuthenticationActivi", "SITHAuthentication type disabled!");
                finish();
                break;
            case 2: {
                fragment = SDKUserNamePasswordFragment.newInstance(isChangeToUserPass);
                Logger2.debug("SDKAuthenticationActivi", "SITHStarting username password authentication");
                break;
            }
            case 4: {
                fragment = SamlFragment.newInstance(authPresenter.getToken());
                Logger2.debug("SDKAuthenticationActivi", "SITHStarting saml authentication");
                break;
            }
            case 3:
                fragment = SDKTokenFragment.newInstance(authPresenter.isDone());
                Logger2.debug("SDKAuthenticationActivi", "SITHStarting token authentication");
                break;
            // -1 is handled as a server communication failure, which finishes the activity with
            // result code 100.
            case -1:
                onError(new LanriLorSDKException(SDKStatusCode.SDK_SERVER_COMMUNICATION_FAILED));
                break;
            default:
                break;
        }
        // Unknown types leave fragment null, so nothing is shown. commitAllowingStateLoss lets the
        // swap happen even after state is saved. Adding to the back stack makes the first login
        // form the single entry that onBackPressed checks for.
        if (fragment != null && !isFinishing()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.awsdk_fragment, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Presenter callbacks: onNext wipes app data, and onBack shows the 10-second last-attempt
     * reminder.
     */
    @Override
    public void onNext() {
        clearAppData();
    }

    @Override
    public void onBack() {
        showLastAttemptReminder();
    }

    @Override
    public boolean isComplete() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("isLoginMode", false);
    }

    @Override
    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // With only the first form showing, an expired passcode reached from user input returns
        // result 100, and login mode or an idle SDK simply finishes. Any other case uses the base
        // handling, which backgrounds the task or finishes.
        if (backStackCount == 1 && isFromUserInput() && authPresenter.isPasscodeExpired()) {
            setResult(100);
            finish();
        } else if (backStackCount == 1 && (isComplete() || SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created and stored in authHandler before the base onCreate runs, so
        // base-class methods that call authHandler find it set.
        authPresenter = new PasscodePresenter(getApplicationContext(), this);
        authHandler = authPresenter;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awsdk_login_activity);
        progressBar = findViewById(ViewIds.awsdk_progress);

        // On recreation the fragment manager restores the earlier fragment, so no new one is
        // added.
        if (savedInstanceState != null) return;

        if (getIntent() != null) {
            isChangeToUserPass = getIntent().getBooleanExtra("isChangeToUserPass", false);
        }

        if (isComplete() || isChangeToUserPass) authPresenter.start();
        else onProgress(getAuthType());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only before Android N: if the SDK is still idle when the screen pauses, the whole task
        // affinity is closed with RESULT_CANCELED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
                setResult(Activity.RESULT_CANCELED);
                ActivityCompat.finishAffinity(this);
            }
        }
    }
}
