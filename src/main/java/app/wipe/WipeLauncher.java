/*
 * Starts a wipe through the client's GreenboxWipe, taking the message from a string resource or as
 * given text. With an activity, it finishes the task stack, shows the cleaning screen and then
 * calls wipe. With a null activity, the resource path resolves the message from the application
 * context and calls wipe without any UI. The overloads without isDeviceWipe pass true.
 */
package app.wipe;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.wipe.GreenboxWipe;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.workspace.ui.wipe.CleaningActivity;

public class WipeLauncher {
    public Activity activity;

    public GreenboxWipe greenboxWipe;

    public WipeLauncher(Activity activity) {
        this.activity = activity;

        this.greenboxWipe = GreenboxClient.instance(activity).getGreenboxWipe();
    }

    public void wipeWithResource(int wipeReasonStringResId, ClearReasonCode reasonCode) {
        wipeWithResource(wipeReasonStringResId, true, reasonCode);
    }

    public void wipeWithResource(int wipeReasonStringResId, boolean isDeviceWipe, ClearReasonCode reasonCode) {
        if (activity != null) {
            wipeWithMessage(resolveMessage(wipeReasonStringResId), isDeviceWipe, reasonCode);
        } else {
            greenboxWipe.wipe(resolveMessage(wipeReasonStringResId), isDeviceWipe, reasonCode);
        }
    }

    @VisibleForTesting
    public String resolveMessage(int wipeReasonStringResId) {
        // The application context lets a resource message be resolved when no activity is present.
        if (activity == null) {
            return AfwApp.getAppContext().getString(wipeReasonStringResId);
        }

        return activity.getString(wipeReasonStringResId);
    }

    public void wipeWithMessage(String message, ClearReasonCode reasonCode) {
        wipeWithMessage(message, true, reasonCode);
    }

    public void wipeWithMessage(String message, boolean isDeviceWipe, ClearReasonCode reasonCode) {
        // Requires a non-null activity; only the resource path checks for null before reaching
        // here.
        activity.finishAffinity();
        showCleaningScreen(message);
        // The wipe starts only after the task stack is finished and the cleaning screen has been
        // requested.
        greenboxWipe.wipe(message, isDeviceWipe, reasonCode);
    }

    public void showCleaningScreen(String wipeMessage) {
        activity.startActivity(CleaningActivity.createIntent(activity, wipeMessage));
    }

}
