/*
 * Drives the login splash screen: onCreate builds a LoginSplashChain, onResume starts it, and the
 * activity serves as the chain's UI host through the four callback interfaces it implements. The
 * chain calls launchActivity or launchActivityWithData with a step id and a StepCallback. The
 * activity stores both, starts a screen using the step id as request code, and onActivityResult
 * turns a success into resumeRequested so that the next onResume calls loginStep.proceed().
 * Progress arrives through onStep, failures through onError and completion through onResult. The
 * shared "Login" timer stops while the user is away or being prompted, and starts again on return.
 */
package com.lanrilor.login.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrilor.login.ui.fragments.SDKErrorDialog;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SsoSessionReturnCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.google.android.material.snackbar.Snackbar;

import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import d.a.progress.ProgressAnimation;
import app.activity.LoginSettingsHelper;
import app.branding.BrandingManager;
import sdk.session.SessionManager;
import app.settings.callback.LifecycleCallback;
import app.init.ViewIds;
import app.init.ResourceIds;
import app.init.StyleRes2;
import app.login.passcode.SdkContextManager;
import app.context.handlers.HandlerChain;
import app.server.validation.UiHandlerBase;
import app.server.validation.StepCallback;
import app.login.passcode.flow.LoginSplashChain;
import app.login.passcode.flow.FlowListener;
import app.login.passcode.flow.LoginCallbacks;
import app.activity.AppAuthenticator;
import app.activity.DialogUtil;
import app.timing.TimerManager;

public class SDKSplashActivity extends SDKSplashBaseActivity implements SdkContextManager.ResultCallback, UiHandlerBase.ActivityLauncher, LifecycleCallback, HandlerChain.StepListener
{
    /**
     * Built in onCreate only when the application implements FlowListener; onResume checks for
     * null before starting it.
     */
    public LoginSplashChain loginFlow;
    public ImageView splashImage;
    public ProgressBar progressBar;
    /**
     * Set when a launched step or the permission prompt succeeded, and consumed once by onResume,
     * which clears it and calls loginStep.proceed().
     */
    public boolean resumeRequested = false;
    public StepCallback loginStep;
    /**
     * Id of a step whose screen is still to be shown, with 0 meaning none is pending.
     * startActivityWithFlags and handleSsoSession clear it only while resumed, so a step requested
     * while paused is replayed by onResume through launchActivity.
     */
    public int loginStepId = 0;
    /**
     * Kept so showPermissionRationale does not stack a second dialog and so onPause can cancel it.
     */
    public AlertDialog alertDialog;
    /**
     * True once the system permission prompt has been requested; it is saved under
     * "is_permission_checked" so that a recreated activity does not prompt again and offers the
     * settings snackbar instead.
     */
    public boolean permissionRequested;

    @Override
    public int getSplashTheme()
    {
        return StyleRes2.SDKSplashTheme;
    }

    /**
     * Proceeds with the login step if READ_PHONE_STATE permission is granted, otherwise asks for it.
     */
    public void checkPhonePermission()
    {
        if (hasPhonePermission())
        {
            // Clearing the pending id before proceeding keeps onResume from replaying step 10.
            loginStepId = 0;
            loginStep.proceed();
        }
        else
        {
            // pause the login timer while user does the operation
            TimerManager.getInstance().getTimer("Login").stop();

            // True when the user has denied before but can still be asked, so the reason is shown
            // before the prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(SDKSplashActivity.this, Manifest.permission.READ_PHONE_STATE))
            {
                showPermissionRationale();
            }
            else
            {
                // With no rationale due, the first attempt shows the system prompt and a repeat
                // attempt sends the user to the app settings page.
                if (!permissionRequested)
                {
                    requestPhonePermission();
                }
                else
                {
                    showPermissionSettingsSnackbar();
                }
            }
        }
    }

    public void dismissErrorDialog()
    {
        // Does nothing unless the activity is resumed; the dialog is found by its "error_dialog"
        // tag.
        if(resumed)
        {
            SDKErrorDialog errorDialog = (SDKErrorDialog) getSupportFragmentManager().findFragmentByTag("error_dialog");
            if (errorDialog != null)
            {
                errorDialog.dismiss();
            }
        }
    }

    /**
     * Returns whether the permission is granted
     *
     * @return true if permission is granted, false otherwise
     */
    public boolean hasPhonePermission()
    {
        return ContextCompat.checkSelfPermission(SDKSplashActivity.this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPhonePermission()
    {
        permissionRequested = true;
        // Request code 100 is the one onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(SDKSplashActivity.this,
                new String[]{ Manifest.permission.READ_PHONE_STATE },
                100);
    }

    public void showPermissionRationale()
    {
        // Shows at most one rationale dialog, and none while paused.
        if (resumed && (alertDialog == null || !alertDialog.isShowing()))
        {
            // Not cancelable, so the only way out is Accept, which re-requests the permission.
            alertDialog = new AlertDialog.Builder(SDKSplashActivity.this)
                    .setTitle(getString(ResourceIds.awsdk_alert_message))
                    .setMessage(getString(ResourceIds.awsdk_login_request_phone_permission_rationale_full))
                    .setCancelable(false)
                    .setPositiveButton(getString(ResourceIds.awsdk_accept), (dialogInterface, i) -> requestPhonePermission())
                    .show();
        }
    }

    public void showPermissionSettingsSnackbar()
    {
        View layout = findViewById(android.R.id.content);
        // Indefinite, so it stays until the user acts; the action opens this package's system
        // details page, where the permission can be granted by hand.
        Snackbar snackbar = Snackbar.make(layout, getString(ResourceIds.awsdk_login_request_phone_permission_rationale), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(ResourceIds.awsdk_action_settings), view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        snackbar.show();
    }

    public void registerLoginListener()
    {
        // Called from onResult once the chain has finished, handing this activity to
        // AppAuthenticator to complete login.
        AppAuthenticator mAppAuthenticator = AppAuthenticator.getInstance(getApplicationContext());
        mAppAuthenticator.completeLogin(this);
    }

    @Override
    public void onStep(int resId, int currentHandler, String name)
    {
        // Percentage of steps done, with resId as the step total: handler 3 of 4 gives 3*100/4 =
        // 75. Integer math truncates, so 1 of 3 gives 33, and resId must be nonzero.
        int progress = currentHandler * 100 / resId;
        // Animates from the bar's current value to the new one over 300 ms instead of jumping.
        Animation progressAnim = new ProgressAnimation(progressBar, progressBar.getProgress(), progress);
        progressAnim.setDuration(300);
        progressBar.startAnimation(progressAnim);
        Logger2.verbose("SDKSplashActivity", String.format("login progress current handler:%s progress %d from %d", name, currentHandler, resId));
    }

    @Override
    public void launchActivity(int stepId, StepCallback stepCallback)
    {
        Intent intent = null;
        // Recorded first, so that if the activity is paused and no screen starts, onResume can
        // replay this step.
        loginStepId = stepId;
        loginStep = stepCallback;
        switch (stepId)
        {
            case 1:
                intent = new Intent(this, SDKAuthenticationActivity.class);
                intent.putExtra("isLoginMode", true);
                // Tells the authentication screen whether the server address came from user input;
                // a successful step 6 sets that source in onActivityResult.
                final boolean isFromUserInput = loginFlow.getServerSource() == SDKDataModel.ServerSource.USER_INPUT;
                intent.putExtra("is_from_user_input",isFromUserInput);
                break;
            case 6:
                intent = new Intent(this, SDKEmailValidationActivity.class);
                break;
            case 777:
                intent = new Intent(this, SDKAuthenticationActivity.class);
                break;
            case 4:
            // Steps 4 and 7 are handled in place and start no screen from here.
            case 7:
                handleSsoSession(stepId);
                break;
            case 3:
                intent = new Intent(this, SDKPasscodeActivity.class);
                break;
            case 2:
                intent = new Intent(this, SDKEulaActivity.class);
                break;

            case 10:
                // Step 10 starts no screen; it continues through onRequestPermissionsResult and
                // onResume.
                checkPhonePermission();
                break;

            // Unknown ids start nothing, but they stay recorded in loginStepId.
            default:
        }
        if (intent != null)
        {
            // The step id doubles as the request code, so onActivityResult can switch on the same
            // ids.
            startActivityWithFlags(intent, stepId, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    @Override
    public void launchActivityWithData(int stepId, StepCallback stepCallback, Object data)
    {
        Logger2.info("SDKSplashActivity", "getDetailsFromRemoteApp.");
        loginStepId = stepId;
        loginStep = stepCallback;
        // Only steps 9 and 8 that carry AuthMetaData show the snackbar; any other input is
        // recorded but shows nothing.
        if ((stepId == 9 || stepId == 8)
                && (data instanceof AuthMetaData))
        {
            AuthMetaData authMetaData = (AuthMetaData) data;
            showInitOtherAppSnackbar(stepId, authMetaData.sourcePackage, authMetaData.appName);
        }
    }

    @Override
    public void onResult(int stepId, Object data)
    {
        // Stops the timer when the chain completes and logs the total elapsed login time.
        TimerManager.getInstance().getTimer("Login").stop();
        Logger2.info("SDKSplashActivity", "onSuccess : Time cost of login flow:" + TimerManager.getInstance().getTimer("Login").getElapsed());

        SdkContextHolder.getContext().getPreferencesProvider();
        SdkContextHolder.getContext().getDefaultStorage();
        registerLoginListener();
    }

    public void showInitOtherAppSnackbar(int stepId, String sourcePackage, String sourceApp)
    {
        // Builds an intent action from the other app's package: for "p.q", step 8 gives
        // "p.q.login.SDKAuthenticationActivity.INIT" and any other step the SDKPasscodeActivity
        // variant.
        String initActivityName = sourcePackage
                + ((stepId == 8) ? ".login.SDKAuthenticationActivity.INIT" : ".login.SDKPasscodeActivity.INIT");
        Logger2.info("SDKSplashActivity", "showAskInitOtherAppSnackBar: show snack to trigger other app.");
        // An empty name or the literal "null" is replaced with a fixed label for the message.
        sourceApp = (TextUtils.isEmpty(sourceApp) || "null".equals(sourceApp)) ? "LanriLor App" : sourceApp;
        View layout = findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(layout,
                getString(ResourceIds.awsdk_init_other_app_first,
                        LoginSettingsHelper.getAppName(getApplicationContext()),
                        sourceApp), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(ResourceIds.awsdk_open), v -> {
            try
            {
                Logger2.info("SDKSplashActivity", "start other activitys for init.");
                // setPackage limits the action to that app, and because the step id is the request
                // code, a success lands in the 8 and 9 cases of onActivityResult.
                startActivityWithFlags(createInitIntent(initActivityName).setPackage(sourcePackage), stepId, Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            catch (ActivityNotFoundException e)
            {
                Logger2.warn("SDKSplashActivity", "Activity not found exception, the package for other activity may be removed");
                // If no activity handles the action, the chain is started again from the
                // beginning.
                loginFlow.start();
            }
        });
        snackbar.show();
    }

    public void startActivityWithFlags(Intent intent, int requestCode, int flags)
    {
        // While paused, the launch is skipped and loginStepId is kept, so onResume relaunches it.
        // setFlags replaces any flags the intent already had.
        if (resumed)
        {
            intent.setFlags(flags);
            startActivityForResult(intent, requestCode);
            loginStepId = 0;
        }
    }

    @Override
    public void onError(LanriLorSDKException exception)
    {
        String message;
        // Only gateway failures and the tunnel config fetch error close the activity when the
        // dialog is dismissed; every other code keeps the splash open.
        boolean isFinishActivityOnDismiss = false;
        switch (exception.getLastStatusCode())
        {
            case SDK_CONTEXT_NO_NETWORK:
                message = getString(ResourceIds.awsdk_no_internet_connection_message);
                break;
            case SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE:
                message = getString(ResourceIds.awsdk_message_sdk_manager_initialization_failed);
                break;
            case SDK_CONTEXT_NOT_ABLE_TO_FETCH_SDK_SETTING:
                message = getString(ResourceIds.awsdk_message_sdk_settings_fetch_failed);
                break;
            case SDK_CONTEXT_NOT_ABLE_TO_FETCH_APP_SETTING:
                message = getString(ResourceIds.awsdk_message_application_settings_fetch_failed);
                break;
            case SDK_CONTEXT_EULA_FETCH_FAILED:
                message = getString(ResourceIds.awsdk_message_eula_failure);
                break;
            case SDK_CONTEXT_MAG_FETCH_FAILED:
            case GATEWAY_FAILED_IN_CONFIGURING:
            case GATEWAY_INVALID_CONFIG:
            case GATEWAY_PROXY_NOT_ENABLED:
            case GATEWAY_PROXY_TYPE_NOT_SUPPORTED:
                // Puts the numeric status code into the gateway message through String.format.
                message = String.format(getString(ResourceIds.awsdk_gateway_message), exception
                        .getLastStatusCode().getStatusCode());
                isFinishActivityOnDismiss = true;
                break;
            case SDK_NO_ANCHOR_APP_FAILED:
                message = getString(ResourceIds.awsdk_message_cannot_work_in_standalone);
                break;
            case SDK_CERT_PINNING_FAILED:
                message = getString(ResourceIds.awsdk_cert_pinning_failed);
                break;
            case SDK_SERVER_COMMUNICATION_FAILED:
                message = getString(ResourceIds.awsdk_message_invalid_network_communication);
                break;
            case TUNNEL_SDK_CONFIG_FETCH_ERROR:
                message = getString(ResourceIds.awsdk_tunnel_sdk_config_fetch_error);
                isFinishActivityOnDismiss = true;
                break;
            case SDK_APP_NOT_SUPPORTED:
                message = getString(ResourceIds.awsdk_app_not_supported);
                break;
            case SDK_APP_NOT_ALLOWED_ON_COPE:
                message = getString(ResourceIds.personal_side_cope_restriction);
                break;
            default:
                // Codes not listed fall back to a generic message that includes the numeric status
                // code.
                message = getString(ResourceIds.awsdk_unexpected_lanrilor_exception, String
                        .valueOf(exception.getLastStatusCode().getStatusCode()));
                break;
        }
        showErrorDialog(message, isFinishActivityOnDismiss);
    }

    @Override
    public void onBrandingManagerReady(BrandingManager brandingManager)
    {
        Integer primaryColor = brandingManager.getPrimaryColor();

        if(primaryColor != null)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                // progress tint is not available before API level 21
                progressBar.getProgressDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
            }
            else
            {
                progressBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
            }
        }

        // A null logo leaves the current splash image as it is.
        brandingManager.loadSplashLogo(image -> {
            if (image != null)
            {
                splashImage.setImageBitmap(image);
            }
        });
    }

    public void applyExtraSteps( LoginSplashChain chain, SdkContextManager.ResultCallback resultCallback)
    {
        // Casts the application to LoginCallbacks and inserts its extra steps into the chain,
        // wired to the given error callback.
        LoginCallbacks appLoginCallbacks = (LoginCallbacks)getApplicationContext();
        chain.insertSteps(appLoginCallbacks.getAppExtraSteps(resultCallback));
    }

    public void showErrorDialog(String errorMessage, boolean isFinishActivityOnDismiss)
    {
        // Any previous dialog is dismissed first, so at most one is shown; while paused the
        // message is dropped.
        dismissErrorDialog();
        if (resumed)
        {
            DialogUtil.showErrorDialogWithCallback(errorMessage, true, this, this, isFinishActivityOnDismiss);
        }
    }

    public final void handleSsoSession(int stepId)
    {
        // Does nothing while paused, which leaves loginStepId set so onResume calls launchActivity
        // again.
        if (resumed)
        {
            boolean fallback = false;
            if (stepId == 7)
            {
                // Step 7 validates the existing SSO session; any result other than
                // AUTH_IN_PROGRESS lets the chain continue here.
                SsoSessionReturnCode retCode = SDKManager.validateSSOSession(this);
                if (SsoSessionReturnCode.AUTH_IN_PROGRESS != retCode)
                {
                    fallback = true;
                }
            }
            else
            {
                // Other ids, in practice step 4, end the session and prompt for the passcode; only
                // a missing broker app makes the chain continue directly.
                SsoSessionReturnCode retCode = SDKManager.endSSOSessionAndPromptPasscod(this);
                if (SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE == retCode)
                {
                    fallback = true;
                }
            }

            if (fallback)
            {
                loginStep.proceed();
            }
            loginStepId = 0;
        }
    }

    public final Intent createInitIntent(String className)
    {
        Logger2.info("SDKSplashActivity", "start other activity init step: " + className);
        // new Intent(String) sets the action, so className serves as an action name rather than a
        // component.
        Intent initIntent = new Intent(className);
        // These extras tell the target app that the init request comes from another app.
        initIntent.putExtra("init_result_from_other_aw_app", true);
        initIntent.putExtra("init_aes_wrap_token", true);
        return initIntent;
    }

    /*******************************
     * Lifecycle of the activity
     ********************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are the step ids passed to startActivityWithFlags, and each success sets
        // resumeRequested so onResume proceeds with loginStep.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 2:
                case 3:
                case 5:
                    resumeRequested = true;
                    break;
                case 6:
                    // A successful step 6 switches the server source to user input, which step 1
                    // later reports to its screen.
                    loginFlow.setServerSource(SDKDataModel.ServerSource.USER_INPUT);
                    resumeRequested = true;
                    break;
                case 12:
                    // Code 12 adds a forced sync and then shares code 13's check.
                    loginFlow.setForceSync(true);
                    // fall through
                case 13:
                    // If the SDK context is idle, a fresh splash is launched and this one finishes
                    // instead of continuing.
                    if (!isValid())
                    {
                        SessionManager.launchSplash(getApplicationContext());
                        finish();
                        break;
                    }
                    // fall through
                case 1:
                case 8:
                case 9:
                case 777:
                    Logger2.info("SDKSplashActivity", "onActivityResult: receive result from other app for success.");
                    resumeRequested = true;
                    loginFlow.setAutoSync(true);
                    break;
                default:
            }
        }
        else if (resultCode == 100)
        {
            loginStepId = 0;
            if (requestCode == 1 && data != null)
            {
                // Forced true because onActivityResult runs before onResume while the base onPause
                // left the flag false; without it showErrorDialog would drop the message.
                resumed = true;
                String errorMessage = data.getStringExtra("loginResult");
                showErrorDialog(errorMessage, false);
            }
            else
            {
                // set running flag to let retry behavior be triggered again in onResume
                loginFlow.setRunning(false);
            }
        }
        else
        {
            Logger2.info("SDKSplashActivity", "onActivityResult: receive cancel for other activity.");
            // Any other result code, such as a cancel, ends the splash.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.hide();
        }
        // Creates the "Login" timer that every later getTimer("Login") call in this class relies
        // on.
        TimerManager.getInstance().createTimer("Login").start();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        splashImage = (ImageView)findViewById(ViewIds.splash_image);
        progressBar = (ProgressBar)findViewById(ViewIds.splash_progress);
        progressBar.setVisibility(View.VISIBLE);
        // Starts at 0, because onStep animates from the bar's current value.
        progressBar.setProgress(0);

        if (savedInstanceState != null)
        {
            // Restores the flag so a recreated activity does not repeat the system prompt.
            permissionRequested = savedInstanceState.getBoolean("is_permission_checked", false);
        }

        // create login flow
        Context context = getApplicationContext();

        // The chain is built only when the application implements FlowListener. Otherwise
        // loginFlow stays null, and restartLoginOnline and restartLoginOffline would throw.
        // applyExtraSteps also casts the application to LoginCallbacks.
        if (context instanceof FlowListener)
        {
            loginFlow = new LoginSplashChain(this, this,
                    (FlowListener)getApplicationContext(), this);
            applyExtraSteps(loginFlow, loginFlow.getErrorCallback());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        dismissErrorDialog();

        // Stops the login timer while the screen is not visible; onResume starts it again.
        TimerManager.getInstance().getTimer("Login").stop();
        if(alertDialog != null)
        {
            // Cancelled and set to null so showPermissionRationale builds a fresh dialog when it
            // is next needed.
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 100)
        {
            // An empty grantResults array, as from an interrupted request, counts as not granted.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Only a pending step 10 is resumed. On denial resumeRequested stays false, so
                // onResume sees loginStepId 10 and calls checkPhonePermission again, which then
                // shows the rationale or the settings snackbar.
                if (loginStepId == 10)
                {
                    resumeRequested = true;
                }
            }
        }
        // Restarts the timer that checkPhonePermission stopped, whatever the outcome.
        TimerManager.getInstance().getTimer("Login").start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        TimerManager.getInstance().getTimer("Login").start();

        // Starts the chain on the first resume or after setRunning(false); otherwise it continues
        // a finished step or relaunches a pending one.
        if (loginFlow != null && !loginFlow.isRunning())
        {
            loginFlow.start();
        }
        else
        {
            if (resumeRequested)
            {
                // Cleared before proceeding so that a later resume does not proceed a second time.
                resumeRequested = false;
                if (loginStep != null)
                {
                    loginStep.proceed();
                }
            }
            else if (loginStep != null && loginStepId != 0)
            {
                launchActivity(loginStepId, loginStep);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_permission_checked", permissionRequested);
    }

    @Override
    public void restartLoginOnline()
    {
        // Switches the chain to online mode before starting it again.
        loginFlow.setOffline(false);
        loginFlow.start();
    }

    @Override
    public void restartLoginOffline()
    {
        // Restarts the chain in offline mode.
        loginFlow.setOffline(true);
        loginFlow.start();
    }
}
