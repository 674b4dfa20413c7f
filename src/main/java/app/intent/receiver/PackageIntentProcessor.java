/*
 * Reacts to package added, removed, restarted and changed broadcasts and to the agent's own
 * install and uninstall callbacks. Each action is first mapped to a code and then dispatched.
 * Added and removed do their own bookkeeping before the app wrapper sees the state change;
 * restarted goes only to the app wrapper. Changed re-enforces app control policy, and the two
 * callbacks go to a new ApplicationInstallController. Whatever the action, unknown ones included,
 * a device status check is queued at the end.
 */
package app.intent.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper.AppWrapperUtility;
import app.appwrapper2.ApplicationUtility;
import app.beacon.AgentBeaconEntity;
import app.beacon3.BeaconEntity;
import app.beacon3.BeaconProvider;
import app.control.AppControlHandler;
import app.db.RegisteredApp;
import app.db.RegisteredApplicationDb;
import app.imagedownloader.ApplicationHub;
import app.util2.Logger2;
import afw.devicepolicy.ApplicationInstallController;

import java.util.List;

public class PackageIntentProcessor implements IntentProcessor {

    @Override
    public void process(Context context, Intent intent) {
        String action = intent.getAction();
        // Unknown actions keep -1 and skip the dispatch switch, but still reach the status check
        // below.
        int actionCode = -1;
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                actionCode = 0;
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                actionCode = 1;
                break;
            case Intent.ACTION_PACKAGE_RESTARTED:
                actionCode = 2;
                break;
            case Intent.ACTION_PACKAGE_CHANGED:
                actionCode = 3;
                break;
            case "com.lanrilor.afw.agent.INSTALL_APP":
                actionCode = 4;
                break;
            case "com.lanrilor.afw.agent.UNINSTALL_APP":
                actionCode = 5;
                break;
        }

        switch (actionCode) {
            case 0:
                handlePackageAdded(intent);
                AppWrapperUtility.handleApplicationStateIntent(context, intent);
                break;
            case 1:
                handlePackageRemoved(intent);
                AppWrapperUtility.handleApplicationStateIntent(context, intent);
                break;
            case 2:
                AppWrapperUtility.handleApplicationStateIntent(context, intent);
                break;
            case 3:
                handlePackageLaunch(intent);
                break;
            case 4:
                new ApplicationInstallController().onInstallCallback(intent);
                break;
            case 5:
                new ApplicationInstallController().onUninstallCallback(intent);
                break;
        }
        Logger2.info("AfwApplicationIntentProcessor", "Trigger root detection on app status change");
        // Queued after every dispatch so that root detection reruns whenever app state changes.
        AfwApp.getAppContext().getDevice().queueStatusCheck();

    }

    public final void handlePackageLaunch(Intent intent) {
        // An update that replaces a package also fires change events; those are skipped. The
        // intent must carry extras, since this check is outside the try.
        if (intent.getExtras().getBoolean(Intent.EXTRA_REPLACING)) {
            return;
        }

        try {
            // Strips the scheme from a data URI, for example "package:com.example.app" becomes
            // "com.example.app".
            String packageName = intent.getData().toString().replace("package:", "");
            Logger2.info("handlePackageLaunch for package " + packageName);
            new AppControlHandler().enforcePolicy(packageName);
        } catch (Exception e) {
            Logger2.info("handlePackageLaunch Exception ", e);
        }
    }


    public final void handlePackageRemoved(Intent intent) {
        if (intent.getExtras().getBoolean(Intent.EXTRA_REPLACING)) {
            return;
        }
        try {
            String packageName = intent.getData().toString().replace("package:", "");
            AfwApp appContext = AfwApp.getAppContext();
            // The hub is told about the removal before the registered-app records are cleaned up.
            appContext.getClient().getApplicationHub().updateRemovedPackage(packageName);
            List<RegisteredApp> registeredApps = RegisteredApplicationDb.getRegisteredApps();

            // The loop does not stop at a match, so unregisterApplication runs once for each
            // matching record.
            for (RegisteredApp app : registeredApps) {
                if (packageName.equals(app.getPackageId())) {
                    RegisteredApplicationDb.unregisterApplication(packageName);
                    Logger2.verbose("Unregistered the package : " + packageName);
                }
            }
            appContext = AfwApp.getAppContext();
            // Uses the app's own beacon entity when the application provides one, otherwise the
            // shared singleton.
            BeaconEntity agentBeaconEntity =
                    appContext instanceof BeaconProvider ? ((BeaconProvider) appContext).getBeaconEntity(null) : AgentBeaconEntity.getInstance();
            agentBeaconEntity.requestIpRefresh();
        } catch (Exception e) {
            Logger2.error("AfwApplicationIntentProcessor", "handlePackageRemoved exception : ", e);
        }
    }

    public final void handlePackageAdded(Intent intent) {
        Bundle extras = intent.getExtras();
        // Parsed outside the try, so an intent without a data URI throws to the caller before any
        // update runs.
        String packageName = intent.getData().toString().replace("package:", "");

        try {
            ApplicationHub applicationHub = AfwApp.getAppContext().getClient().getApplicationHub();
            // Policy is enforced first, then the install is recorded and any VPN setting for the
            // package is reset; a failure in any step skips the rest.
            new AppControlHandler().enforcePolicy(packageName);
            applicationHub.updateInstalledPackage(packageName);
            ApplicationUtility.resetVpnApplication(packageName);
        } catch (Exception e) {
            Logger2.error("AfwApplicationIntentProcessor", "Receiver error while updating install state", e);
        }
        // The IP refresh happens only for fresh installs, not when an update replaces an existing
        // package.
        if (!extras.getBoolean(Intent.EXTRA_REPLACING)) {
            AfwApp appContext = AfwApp.getAppContext();
            BeaconEntity agentBeaconEntity =
                    appContext instanceof BeaconProvider ? ((BeaconProvider) appContext).getBeaconEntity(null) : AgentBeaconEntity.getInstance();
            agentBeaconEntity.requestIpRefresh();
        }
    }

}
