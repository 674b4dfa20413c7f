/*
 * Collects the device-side actions used around an orchestration run, such as reporting its result,
 * lock-task pinning, component disabling and the Play services upgrade decision. The class keeps
 * no instance state, and each method reads what it needs from AfwApp, ConfigurationManager or
 * utility classes at call time. Mode 103 is treated apart in both result reports, which go to
 * CopeMigrOrchResultHandler instead of a notification.
 */
package app.enrollment.auto.afw;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;

import afw.devicepolicy.SwapLauncher;
import app.config.ConfigurationManager;
import app.init.NetworkUtils;
import com.lanrilor.agent.delegate.afw.copemigration.CopeMigrOrchResultHandler;
import app.settings2.TaskQueueManager;
import app.util.AfwUtils;
import app.util.EnrollmentUtils;
import app.util.Utils;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class OrchestratorHelper 
{
    protected static final String LOG_TAG = "OrchestratorHelper";

    static
    {
        new Companion(null);
    }

    public void clearAndDisableAgent()
    {
        Logger2.info(LOG_TAG, "clearAndDisableAgent()");
        // The SwapLauncher task is posted to TaskQueueManager under LOG_TAG rather than run here;
        // the callback component is then disabled in the same call.
        TaskQueueManager.getInstance().post(LOG_TAG, new SwapLauncher(AfwApp.getAppContext()));
        PackageManager pm = AfwApp.getAppContext().getPackageManager();
        ComponentName componentName = new ComponentName(AfwApp.getAppContext(), "com.lanrilor.agent.ui.DeviceOwnerCallback");
        // DONT_KILL_APP: the process keeps running after the callback component is disabled.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP); // App disabled
    }

    public void submitBeacon()
    {
        Utils.sendUserAgentRequest();
    }

    public void orchestrationCompleted(AfwApp  context, int mode)
    {
        Logger2.info(LOG_TAG, "enrollmentCompleted() mode:" + mode);
        // Any mode other than 103 shows a success notification with -1 for both item and step.
        // Mode 103 shows none and reports success through a new CopeMigrOrchResultHandler only
        // when cope_migration_feature_flag is enabled; otherwise it does nothing.
        if (mode != 103)
            context.getClient().showNotification(context, true, -1, -1);
        else if (context.isFeatureEnabled("cope_migration_feature_flag")) {
            new CopeMigrOrchResultHandler(null, null, null, null, 15, null).onOrchestrationSuccess();
        }
    }

    public void orchestrationFailed(AfwApp context, int failedItem, int manifestStep, int mode)
    {
        Logger2.info(LOG_TAG, "enrollmentFailed() " + failedItem + " mode: " + mode);
        // This uses the same split as completion: mode 103 never notifies and passes only
        // manifestStep on, so failedItem is logged but dropped for that mode.
        if ( mode != 103)
            context.getClient().showNotification(context, false, failedItem, manifestStep);
        else if ( context.isFeatureEnabled("cope_migration_feature_flag")) {
            new CopeMigrOrchResultHandler(null, null, null, null, 15, null).onOrchestrationFailure(manifestStep);
        }
    }

    public void clearAndDisablePersonalHubInEWP(AfwApp context)
    {
        // Outside profile owner mode this method does nothing.
        if(AfwUtils.isProfileOwnerMode())
        {
            try
            {
                Intent intent = new Intent("com.lanrilor.intent.action.ACTION_CLEAR_AND_DISABLE");
                // The context is the application rather than an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            catch(ActivityNotFoundException e)
            {
                Logger2.error(LOG_TAG, "No activity found to handle clear and disable action ", e);
            }
        }
    }

    public void unPinProcess(@Nullable Activity activity, @NonNull ConfigurationManager configurationManager)
    {
        Logger2.info(LOG_TAG, "unPinProcess called");
        try 
        {
            // A null activity is accepted and skipped, leaving only the log line.
            if (activity != null) {
                AfwUtils.stopLockTaskMode(activity, configurationManager);  // Turning off lock task ...
            }
        }
        catch (Exception e) 
        {
            Logger2.warn(LOG_TAG, "Exception thrown unpinning the delegate: " + activity, e);
        }
    }

    public void pinProcess(@NonNull Activity activity, @NonNull ConfigurationManager configurationManager)
    {
        try
        {
            Logger2.info(LOG_TAG, "pinProcess called");
            // Failures while starting lock task mode are logged as warnings and not rethrown, so
            // the caller cannot tell from this method whether pinning took effect.
            AfwUtils.startLockTaskMode(activity, configurationManager); // Turning on lock task..
        }
        catch (Exception e) 
        {
            Logger2.warn(LOG_TAG, "Exception thrown pinning the delegate: " + activity, e);
        }
    }

    public void hideApp(Context context, PackageManager packageManager)
    {
        Logger2.info(LOG_TAG, "hideApp called");
        ComponentName name = new ComponentName(context, Utils.getLauncherActivity(context));
        // A disabled launcher activity is not listed by launchers, while DONT_KILL_APP keeps the
        // process alive.
        packageManager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public boolean shouldPromptToUpgradePlayServices(Context context)
    {
        // Prompts only when Play services or the Play Store is incompatible, the device is online
        // or provisioning mode is neither 4 nor 5, and account registration is not skipped. For
        // example, offline in mode 4 makes shouldContinue true, so the middle test fails and there
        // is no prompt.
        return (!AfwUtils.isPlayServicesCompatible() || !AfwUtils.isPlayStoreCompatible()) &&
                (NetworkUtils.isConnected(context) || !shouldContinue()) && !Utils.shouldSkipAccountRegistration();
    }

    public final boolean shouldContinue() {
        int provisioningMode = EnrollmentUtils.getProvisioningMode();
        return provisioningMode == 4 || provisioningMode == 5;
    }

    /**
     * Maps the orchestration mode to its deferrer value.
     *
     * @param orchestrationMode
     * @return 1 for mode 101, 4 for mode 103, 0 otherwise
     */
    public int getDeferrer(int orchestrationMode) {
        switch (orchestrationMode)  {
            case 101:
                return 1;
            case 103:
                return 4;
            default:
                return 0;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
