/*
 * Runnable that, after work profile provisioning, disables the agent's own home screen activity
 * and enables EnableAgentActivity in its place. run returns at once when that activity is already
 * enabled, so repeated runs do no work; otherwise it cleans up provisioning state, dismisses the
 * notification, saves the launcher activity's class name under "LauncherActivity" and swaps the
 * two components' enabled states. Any exception is logged and swallowed, which can leave the swap
 * half done.
 */
package afw.devicepolicy;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.ui.activity.afw.EnableAgentActivity;

import app.config.ConfigurationManager;
import app.diagnostics.CrittercismWrapper;
import app.util.Utils;
import app.util2.Logger2;

/**
 * Class to resume or disable Work app's home screen
 */

public class SwapLauncher implements Runnable {
    private static final String LOG_TAG = "AfWSwapLauncher";

    public final PackageManager packageManager;
    public final AfwApp appContext;

    public SwapLauncher(AfwApp appContext) {
        this.appContext = appContext;
        this.packageManager = appContext.getPackageManager();
    }

    @Override
    public void run() {
        Logger2.info(LOG_TAG, "Disabling personal agent after provisioning android for work profile");
        try {
            CrittercismWrapper crittercismWrapper = new CrittercismWrapper(AfwApp.getAppContext());
            crittercismWrapper.reportWithGroupInfo("AfWSwapLauncher.run()");
            final ComponentName sourceComponentName = new ComponentName(appContext, EnableAgentActivity.class);
            final int enabled = packageManager.getComponentEnabledSetting(sourceComponentName);

            // An already enabled EnableAgentActivity is taken to mean the swap has happened.
            if(enabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                return;

            Utils.cleanUpAfterProvisioning();
            appContext.getClient().getNotificationHandler().dismissNotification();

            //Disable Work's home screen
            final String agentHomeScreen = Utils.getLauncherActivity(appContext);
            Logger2.info(LOG_TAG, "Disable - " + agentHomeScreen);
            // The name is saved before any component change, so it is kept even if a later call
            // throws.
            ConfigurationManager.getInstance().saveString("LauncherActivity", agentHomeScreen);
            ComponentName agentHomeScreenName = new ComponentName(appContext, agentHomeScreen);
            // DONT_KILL_APP keeps this process running while its launcher is disabled; the enable
            // call that follows passes 0, which lets the system stop the package, so it comes
            // last.
            packageManager.setComponentEnabledSetting(agentHomeScreenName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            //Enable PA's home screen
            packageManager.setComponentEnabledSetting(sourceComponentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    0);

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "could not hide personal app", e);
        }
    }
}
