/*
 * Base for the splash screen: it tracks whether the activity is resumed in the shared resumed
 * field, locks most devices to portrait, and applies branding on each resume. While started, it
 * listens to the SDK running state; a change to INVALID_SYSTEM_TIME sets a static flag and shows a
 * dialog. Because the flag is rechecked in onResume, a dialog skipped while paused appears on the
 * next resume. Both dialog buttons clear the flag and set the SDK back to NORMAL.
 */
package com.lanrilor.login.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.lanrilor.login.ui.fragments.SDKErrorDialog;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.state.SDKRunningState;
import com.lanrilor.util.DeviceUtil;
import com.lanrilor.visionux.ui.activities.BaseSplashActivity;

import app.sdk.context.SdkContextHolder;
import app.branding.BrandingManagerListener;
import app.branding.BrandingHost;
import d.a.e0.u.callbacks.PasscodeValidity;
import app.init.ResourceIds;
import app.login.passcode.SdkContextManager;
import app.activity.DialogUtil;

public abstract class SDKSplashBaseActivity extends BaseSplashActivity implements PasscodeValidity, BrandingManagerListener
{
    /**
     * True between onResume and onPause; the subclass checks it before starting activities or
     * showing dialogs.
     */
    public boolean resumed;
    /**
     * Static, so every instance shares it and it outlives the activity's recreation within the
     * process.
     */
    public static boolean invalidSystemTime;
    public SDKRunningState.StateChangeListener runningStateListener = new SDKRunningState.StateChangeListener()
    {
        @Override
        public void onStateChanged(SDKRunningState oldState, SDKRunningState state)
        {
            if (state == SDKRunningState.INVALID_SYSTEM_TIME)
            {
                setSystemTimeInvalid(true);
                showSystemTimeDialog(SDKSplashBaseActivity.this);
            }
        }
    };

    public static void showSystemTimeDialog(SDKSplashBaseActivity activity)
    {
        activity.showInvalidSystemTimeDialog();
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setSystemTimeInvalid(boolean pInvalidSystemTime)
    {
        invalidSystemTime = pInvalidSystemTime;
        return pInvalidSystemTime;
    }

    public final void dismissCustomErrorDialog()
    {
        // Found by its tag; nothing happens if no such dialog is showing.
        SDKErrorDialog errorDialog = (SDKErrorDialog) getSupportFragmentManager().findFragmentByTag("error_dialog_with_custom_listeners");
        if (errorDialog != null)
        {
            errorDialog.dismiss();
        }
    }


    public void applyBrandingManager()
    {
        // Branding is applied only when the application implements BrandingHost; otherwise
        // onBrandingManagerReady is never called from here.
        if (getApplicationContext() instanceof BrandingHost)
        {
            BrandingHost brandingHost = (BrandingHost) getApplicationContext();
            onBrandingManagerReady(brandingHost.getBrandingManager());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every device type except TABLET9 is locked to portrait.
        if (DeviceUtil.DeviceType.TABLET9 != DeviceUtil.getDeviceType(getApplicationContext()))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        resumed = false;
        dismissCustomErrorDialog();
    }

    @Override
    public void onResume()
    {
        // Runs before super.onResume on every resume, so colours and the logo are applied again
        // each time.
        applyBrandingManager();
        super.onResume();
        resumed = true;

        if (invalidSystemTime)
        {
            showInvalidSystemTimeDialog();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The listener is active only between onStart and onStop.
        registerRunningStateListener();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        unregisterRunningStateListener();
    }

    /**
     * @return true if the SDK context is not idle
     */
    @Override
    public boolean isValid()
    {
        return SdkContextHolder.getContext().getState() != SDKContext.State.IDLE;
    }

    public final void registerRunningStateListener()
    {
        SdkContextHolder.getContext().getStateManager().registerListener(runningStateListener);
    }

    public final void showInvalidSystemTimeDialog()
    {
        // Skipped while paused; because the flag stays set, onResume shows the dialog later.
        if (!resumed)
        {
            return;
        }

        DialogUtil.showErrorDialogWithListeners(
                getString(ResourceIds.awsdk_hmac_error_invalid_system_time_title),
                getString(ResourceIds.awsdk_hmac_error_invalid_system_time_msg),
                this,
                (dialog, which) -> { // positive
                    invalidSystemTime = false;
                    SdkContextHolder.getContext().getStateManager().updateSdkRunningState(
                            SDKRunningState.NORMAL);
                    dialog.dismiss();
                    // The positive button also opens the system date settings.
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                },
                getString(ResourceIds.awsdk_action_settings),
                (dialog, which) -> { // negative
                    invalidSystemTime = false;
                    SdkContextHolder.getContext().getStateManager().updateSdkRunningState(
                            SDKRunningState.NORMAL);
                    dialog.dismiss();
                },
                getString(ResourceIds.awsdk_dialog_cancel),
                false);
    }

    public final void unregisterRunningStateListener()
    {
        SdkContextHolder.getContext().getStateManager().unRegisterListener(runningStateListener);
    }


}
