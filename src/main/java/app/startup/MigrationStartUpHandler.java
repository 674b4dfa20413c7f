/*
 * Checks at startup whether a pending app migration to the anchor agent succeeded, and either
 * completes or reverts it. process decides synchronously from GarnetPrefs flags whether a check is
 * needed. If it is, checkAnchorAppsAsync rebinds the SDK and refreshes anchor enrollment on a
 * background thread. onAnchorAppsChecked then picks the outcome on the main thread. Success
 * completes the migration and opens MigrationCompletedActivity in place of the current screen.
 * Failure re-enables server communication, resumes tracking and undoes the migration. complete is
 * called on every path except success, where the current activity finishes instead.
 */
package app.startup;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.workspace.ui.migration.MigrationCompletedActivity;

import app.config.ConfigurationManager;
import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.migration.handlers.MigrationCompletionHandler;
import app.security.EnrollmentChecker;
import app.sdkinfo.WsLog;
import d.a.c.tracking.TrackingHelper;
import app.util.AfwUtils;
import app.util.Utils;
import app.deviceadmin.DeviceAdmin;
import app.deviceadmin.DeviceAdminFactory;

public class MigrationStartUpHandler extends HandlerChain {
    public Context context;
    public GarnetPrefs prefs;
    public EnrollmentChecker anchorApps;
    public ConfigurationManager store;
    /**
     * The window is measured from the migration initiated time stored in prefs.
     */
    public long migrationWindowMs = 15 * 60 * 1000; // 15 minutes
    public DeviceAdmin ownershipHelper;
    public GreenboxClient greenbox;
    public String logTag = "MigrationStartUpHandler";

    public MigrationStartUpHandler(Context context) {
        this.context = context;
        this.store = ConfigurationManager.getInstance();
        this.prefs = new GarnetPrefs(context);
        this.ownershipHelper = DeviceAdminFactory.getAdmin();
        this.greenbox = GreenboxClient.instance(context);
        this.anchorApps = this.greenbox.getAnchorApps();
    }

    public final boolean isMigrationPending() {
        // Returns true when either enablement is done or app migration is marked completed;
        // onAnchorAppsChecked completes the migration only when both are false.
        return prefs.isEnablementDone() || prefs.isAppMigrationCompleted();
    }

    public final boolean isMigrationWindowElapsed() {
        // For example, a migration initiated at time T counts as elapsed once the current time
        // exceeds T + 900000 ms.
        return System.currentTimeMillis() > prefs.getMigrationInitiatedTime() + migrationWindowMs;
    }

    public final boolean isLanriLorAnchorEnrolled() {
        // Both anchor checks compare the checker's server URL with the agent package name, so they
        // differ only in the enrollment flag.
        return "com.lanrilor.androidagent".equals(anchorApps.getServerUrl()) && anchorApps.isEnrolled();
    }

    public final boolean isAnchorAppNotEnrolled() {
        return "com.lanrilor.androidagent".equals(anchorApps.getServerUrl()) && !anchorApps.isEnrolled();
    }

    public final boolean isRegistrationIncomplete() {
        return prefs.isServerCommunicationDisabled() && !prefs.isAppMigrationCompleted();
    }

    public final EnrollmentChecker refreshAnchorApps() {
        // The recorded enrolled anchor package name is cleared before the SDK is rebound and
        // enrollment is refreshed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("awSdkEnrolledAnchorAppPkgName", "").apply();
        try {
            WsLog.logInfo(logTag, "Refreshing Anchor apps");
            SDKManager.refreshBinding(context);
            anchorApps.refreshEnrollment();
            return anchorApps;
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(logTag, "Error while refreshing SDKManager", e);
            // A null result makes onAnchorAppsChecked just log and complete, leaving the migration
            // state unchanged.
            return null;
        }
    }

    public final void requestOwnershipRevert() {
        // Requires Android P or later and DPC transfer support; otherwise it only logs a warning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !AfwUtils.supportsDpcTransfer(context)) {
            WsLog.logWarning(logTag, "Ownership transfer not supported");
            return;
        }
        // The revert broadcast goes out only in the managed registration state while this app's
        // device admin is inactive, the case the log message describes as ownership being with
        // Hub.
        if (RegistrationState.LanriLor == prefs.getRegistrationState() && !ownershipHelper.isAdminActive()) {
            WsLog.logInfo(logTag, "Managed mode: Ownership is with Hub, reverting");
            Intent intent = new Intent("com.lanrilor.migration.MIGRATION_OWNERSHIP_REVERT_TO_WS1").setPackage("com.lanrilor.androidagent");
            context.sendBroadcast(intent);
            WsLog.logInfo(logTag, "Ownership transfer request sent");
        }
    }

    public final void revertMigration() {
        // turn on server communication
        prefs.setServerCommunicationDisabledFlag(false);

        TrackingHelper.INSTANCE.resumeWork(3, store, true);
        Utils.sendUserAgentRequest();
    }

    public final void openCompletedScreen() {
        // context must be an AppCompatActivity here, because the current screen is closed by
        // casting it after the new activity starts.
        Intent intent = new Intent(context, MigrationCompletedActivity.class);
        intent.putExtra("SCREEN_MODE", 0);
        context.startActivity(intent);
        ((AppCompatActivity) context).finish();
    }

    public final void cleanUpMigration() {
        // When only enablement was done, clearing that flag is enough; otherwise the full
        // migration is undone and a device ownership revert is requested.
        if (prefs.isEnablementDone()) {
            prefs.setEnablementDone(false);
        } else {
            MigrationCompletionHandler.undoMigration(context, prefs, greenbox, true);
            requestOwnershipRevert();
        }
    }

    public final void checkAnchorAppsAsync(final SDKDataModel model){
        // doInBackground runs off the main thread, and onPostExecute delivers the result on the
        // main thread, where the completed screen may be started.
        new AsyncTask<Void, Void, EnrollmentChecker>() {
            @Override
            public EnrollmentChecker doInBackground(Void... voids) {
                return MigrationStartUpHandler.this.refreshAnchorApps();
            }

            @Override
            public void onPostExecute(EnrollmentChecker enrollmentChecker) {
                MigrationStartUpHandler.this.onAnchorAppsChecked(enrollmentChecker, model);
            }
        }.execute();
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        WsLog.logInfo(logTag, "Migration start up check...");
        begin(sdkDataModel);

        // The check is skipped when registration is not incomplete, migration is not completed,
        // and either enablement is not done or the window is still open. For example, with only
        // enablement done at T, startup at T+10 min skips the check, and startup at T+20 min runs
        // it.
        if (!isRegistrationIncomplete() && !prefs.isAppMigrationCompleted()
            && (!prefs.isEnablementDone() || !isMigrationWindowElapsed())) {
            complete(sdkDataModel);
            return;
        }
        checkAnchorAppsAsync(sdkDataModel);
    }

    public final void onAnchorAppsChecked(EnrollmentChecker anchorApps, SDKDataModel model){
        if (anchorApps == null) {
            WsLog.logInfo(logTag, "Anchor apps is null");
            complete(model);
            return;
        }

        if (isLanriLorAnchorEnrolled() && !isMigrationPending()) {
            WsLog.logInfo(logTag, "Migration was successful, completing it");
            MigrationCompletionHandler.completeMigration(context, prefs, greenbox, true);
            openCompletedScreen();
        } else if (isAnchorAppNotEnrolled() || "com.lanrilor.vmworkspace".equals(anchorApps.getServerUrl())) {
            WsLog.logInfo(logTag, "Migration was not successful, revert");
            revertMigration();
            cleanUpMigration();
            complete(model);
        } else {
            complete(model);
        }
    }
}
