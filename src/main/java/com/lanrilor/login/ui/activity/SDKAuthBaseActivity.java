/*
 * Base screen for passcode and login flows that decides on resume whether the user must
 * authenticate, should be let through, or must be sent back to the main app. onResume runs its
 * checks in a fixed order and the first matching case wins: exceeded passcode attempts, a hand-off
 * from another app, forced authentication, incomplete setup, and finally the SDK and data-model
 * state. onCancel is the shared success exit: it records a clock offset, publishes
 * AUTHENTICATION_SUCCESS and finishes with RESULT_OK. Subclasses must assign authHandler, which
 * clearAppData and check call, and must supply isAuthRequired.
 */
package com.lanrilor.login.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.lanrilor.login.ui.fragments.SDKIndeterminateDialogFragment;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.auth.token.TokenUtil;
import app.sdk.context.SdkContextHolder;
import d.a.keyguard.KeyGuard;
import app.activity.DialogUtil;
import app.biometrics.FlagChecker;
import app.branding.BrandingManager;
import sdk.session.SessionManager;
import app.settings.callback.LoginCallback;
import d.a.e0.u.presenter.AuthBasePresenter;
import app.init.ResourceIds;
import app.util2.AppInfoUtils;
import app.util2.Logger2;
import org.koin.java.KoinJavaComponent;

public abstract class SDKAuthBaseActivity extends SDKLoginBaseActivity implements LoginCallback, ProviderInstaller.ProviderInstallListener, FlagChecker {
    /**
     * Set in onCreate and used in onResume to test whether a session is still active.
     */
    public SessionManager sdkAuthManager;
    /**
     * Holds the one-attempt-remaining dialog so the countdown timer and onPause can reach and
     * dismiss it. It stays null until showLastAttemptReminder first runs.
     */
    public AlertDialog lastAttemptDialog;
    public SDKDataModel dataModel = KoinJavaComponent.get(SDKDataModel.class);
    public AuthBasePresenter authHandler;

    /**
     * These static accessors let the anonymous CountDownTimer reach the dialog of the outer
     * activity.
     */
    public static AlertDialog getAttemptDialog(SDKAuthBaseActivity ins) {
        return ins.lastAttemptDialog;
    }

    public static void dismissAttemptDialogFor(SDKAuthBaseActivity ins) {
        ins.dismissAttemptDialog();
    }

    public void clearAppData() {
        Logger2.debug("SDKAuthBaseActivity", "SITHClearing app data");
        showProgressDialog(ResourceIds.awsdk_clear_app_data_message);
        authHandler.clearAppData();
    }

    /**
     * Does nothing when no reminder was ever shown or it is already hidden. It is called from
     * onPause and when the countdown ends.
     */
    public final void dismissAttemptDialog() {
        if (lastAttemptDialog != null && lastAttemptDialog.isShowing()) {
            lastAttemptDialog.dismiss();
        }
    }

    /**
     * On a shared device this always returns false. Otherwise, when another app started this
     * screen with init_result_from_other_aw_app set, the activity finishes as authenticated if the
     * token factory is not locked, or if the stored token is usable and marked user-authenticated.
     * A true result tells onResume that the activity is already finishing.
     */
    public final boolean handleIntentFromOtherApp() {
        boolean isSharedDevice = ((UnifiedPinProvider) getApplicationContext()).getTokenFactory().getStorage().isShared();
        if (isSharedDevice) {
            return false;
        }

        if (getIntent() != null && getIntent().getBooleanExtra("init_result_from_other_aw_app", false)) {
            Logger2.info("SDKAuthBaseActivity", "handleIntentFromOtherApp: started by other AW app.");

            TokenData tokenData = ((UnifiedPinProvider) getApplicationContext()).getTokenStorage().getToken();
            if (! ((UnifiedPinProvider) getApplicationContext()).getTokenFactory().isLocked()
                   ||  (tokenData != null && tokenData.isUsable() && tokenData.getMetadata().isUserAuthenticated)) {
                onCancel();
                return true;
            }
        }
        return false;
    }

    public boolean isAuthenticationForced(){
        return (getIntent() != null && getIntent().getBooleanExtra("force_auth", false));
    }

    public abstract boolean isAuthRequired();

    @Override
    public void onBrandingManagerReady(BrandingManager brandingManager) {

    }

    /**
     * check if reaches the max attempt, if yes clear app data automatically
     */
    public final boolean isPasscodeAttemptsExceeded() {
        boolean isAttemptExceeded = false;
        // For example, a maximum of 5 with 5 recorded offline attempts clears app data and returns
        // true. A maximum of 0 or less skips the check, so any count returns false.
        int passcodeRetry = dataModel.getMaxFailedAttempts();
        int wrongRetries = dataModel.getOfflineAttempts();
        if (passcodeRetry > 0 && wrongRetries >= passcodeRetry) {
            clearAppData();
            isAttemptExceeded = true;
        }
        return isAttemptExceeded;
    }

    public final void launchMainApp() {
        // Relaunches the app's own launcher activity, and CLEAR_TOP removes activities above an
        // existing instance. If the package has no launch intent, nothing happens.
        Intent launchApp = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchApp == null) return;

        launchApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchApp);
    }

    @Override
    public void onCredentialsEntered(String title, String message) {
        if (resumed)
            DialogUtil.showInfoDialog(title, message, SDKAuthBaseActivity.this);
    }
    /**
     * Display one-attempt remaining pop up. The message will keep updating count down for 10s.
     */
    public void showLastAttemptReminder() {
        Logger2.debug("SDKAuthBaseActivity", "SITHOne attempt remaining popup shown");

        // The countdown starts at 10 seconds. Each onTick rewrites the message with the whole
        // seconds left (for example, 6500 ms shows 6), and onFinish dismisses the dialog.
        // setCancelable(false) stops back or outside touches from closing it early.
        int countDownTime = 10;
        lastAttemptDialog = new AlertDialog.Builder(this).create();
        lastAttemptDialog.setMessage(getString(ResourceIds.awsdk_passcode_last_time_attempt_reminder, countDownTime));
        lastAttemptDialog.show();
        lastAttemptDialog.setCancelable(false);
        new CountDownTimer(countDownTime * 1000, 1000) {

            @Override
            public void onFinish() {
                dismissAttemptDialogFor(SDKAuthBaseActivity.this);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                getAttemptDialog(SDKAuthBaseActivity.this).setMessage(getString(ResourceIds.awsdk_passcode_last_time_attempt_reminder, millisUntilFinished / 1000));
            }
        }.start();
    }

    public void showProgressDialog(int message) {
        if (resumed) {
            // Any progress dialog already shown under the same tag is dismissed first, so repeated
            // calls do not stack dialogs. Nothing is shown while resumed is false.
            onRetry();
            FragmentManager fm = getSupportFragmentManager();
            SDKIndeterminateDialogFragment indeterminateDialogFragment = SDKIndeterminateDialogFragment.newInstance(message);
            indeterminateDialogFragment.show(fm, "progress_dialog");
        }
    }

    public void onRetry() {
        if (resumed) {
            FragmentManager fm = getSupportFragmentManager();
            SDKIndeterminateDialogFragment indeterminateDialogFragment = (SDKIndeterminateDialogFragment) fm.findFragmentByTag("progress_dialog");
            // The fragment is dismissed only while its host activity is not finishing.
            if (null != indeterminateDialogFragment){
                Activity lifeCycleActivity = indeterminateDialogFragment.getActivity();
                if (null != lifeCycleActivity && !lifeCycleActivity.isFinishing()){
                    indeterminateDialogFragment.dismiss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With one back-stack entry left, the first login fragment is showing. An initialized SDK
        // sends the whole task to the background instead of closing it, while an uninitialized one
        // finishes this activity. Deeper stacks pop normally.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 1) {
            if (dataModel.isInitialized())
                moveTaskToBack(true);
            else
                finish();
            return;
        }

        super.onBackPressed();
    }

    // request time compared against the extra of a change passcode intent
    public static long changePasscodeRequestTime;

    public boolean isChangePasscodeRequest() {

        Intent intent = getIntent();
        // Matches only when a non-zero request time has been set and the intent carries the
        // package-specific CHANGE_PASSCODE action plus an extra equal to that time. While
        // changePasscodeRequestTime is 0, this is always false.
        return (intent != null && changePasscodeRequestTime != 0
                && (getApplicationContext().getPackageName() + ".login.SDKPasscodeActivity.CHANGE_PASSCODE").equals(intent.getAction())
                && intent.hasExtra("change_pascode_request_extra")
                && changePasscodeRequestTime == intent.getLongExtra("change_pascode_request_extra", 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkAuthManager = SessionManager.getInstance(getApplicationContext());
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // This activity is passed as the listener, so the outcome arrives through
        // onProviderInstalled or onProviderInstallFailed.
        AppInfoUtils.installProviderIfNeeded(getApplicationContext(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the last-attempt dialog so it does not outlive the visible screen.
        dismissAttemptDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // check number of attempts exceeded, if true, reset system .
        if (isPasscodeAttemptsExceeded()) {
            // When the limit is hit, clearAppData has already started, so no other branch runs.
            return;
        }

        // without server details the passcode screen is left for the main activity
        if (handleIntentFromOtherApp()) {
            Logger2.info("SDKAuthBaseActivity", "onResume: handleIntentFromOtherApp is true, finish itself return onSuccess.");
        } else if (isAuthenticationForced()) {
            // Forced authentication keeps the screen open for login and skips the remaining
            // checks.
            Logger2.info("SDKAuthBaseActivity", "onResume: isAuthenticationForced is true, finish itself return onSuccess.");
        } else if (!dataModel.isSetupComplete()) {
            // Setup is not finished, so every activity of this task affinity is closed and the
            // launcher activity is opened fresh.
            ActivityCompat.finishAffinity(this);
            launchMainApp();
        } else if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE || !dataModel.isInitialized() || dataModel.isAuthRequired() || isChangePasscodeRequest()|| dataModel.isCommonIdentityEnabled(getApplicationContext()) || TokenUtil.isInitFromOtherApp(getIntent())) {
            if (!isAuthRequired()) {
                try {
                    if (!sdkAuthManager.isSessionActive())
                        launchMainApp();
                } catch (LanriLorSDKException e) {
                    Logger2.warn("SDKAuthBaseActivity", "onResume: ", e);
                }
            }
        } else {
            // None of the conditions hold, so the caller gets RESULT_OK without any login.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Handles the result of biometric authentication.
     * @param success true if biometric verification succeeded
     * @return true if authentication was completed, otherwise false
     */
    @Override
    public boolean check(boolean success) {

        if (success) {
            Logger2.info("Biometric auth succeeded");
            // Authentication completes only when the presenter's initSdk succeeds; onCancel then
            // finishes the activity as authenticated. A failed initSdk or a failed biometric check
            // returns false and the screen stays open.
            if (authHandler.initSdk()) {
                onCancel();
                return true;
            }
        } else {
            Logger2.info("Biometric auth failed");
        }
        return false;
    }

    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // A user-resolvable error shows the Google Play services dialog with request code 1; any
        // other error is only logged.
        if (googleApiAvailability.isUserResolvableError(errorCode)) {
            googleApiAvailability.showErrorDialogFragment(this, errorCode, 1);
        } else {
            Logger2.error("SDKAuthBaseActivity", "Failed to check security provider for update");
        }

    }

    /**
     * a method to return onSDKAuthSuccess to onActivityResult.
     * if we use startActivityForResult method,
     * it can return data result.
     */

    @Override
    public void onCancel() {
        Logger2.info("SDKAuthBaseActivity", "onSDKAuthSuccess: return onSDKAuthSuccess to onActivityResult.");
        // Stores wall-clock time minus elapsed realtime. For example, 10,000,000 ms of wall clock
        // and 4,000,000 ms since boot stores 6,000,000, and adding an elapsed-realtime reading to
        // this offset gives wall-clock time.
        SdkContextHolder.getContext().getDefaultStorage().edit().putLong("delta_between_realtime_elapsedtime", System.currentTimeMillis() - SystemClock.elapsedRealtime()).apply();
        SdkContextHolder.getContext().getStateManager().publishAction(SDKAction.AUTHENTICATION_SUCCESS);
        KeyGuard.clearKeys(new int[]{101});

        Intent result = new Intent();
        // The result intent is empty, so a caller using startActivityForResult sees only
        // RESULT_OK.
        setResult(Activity.RESULT_OK, result);

        finish();
    }

    public boolean isAuthenticationScreen() {
        return true;
    }
}
