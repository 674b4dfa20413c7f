/*
 * Answers a migration request by either completing or undoing the switch of registration state,
 * then reports success. Completion marks the migration done, unregisters the screen-off receiver,
 * and backs up and resets the registration state. It then optionally broadcasts to SDK apps and
 * schedules a delayed launch. Undo clears the mark and restores the backup, with the same optional
 * broadcast. The static steps take their dependencies as arguments, so they can run without an
 * instance.
 */
package app.migration.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.passcode.ScreenOffBroadcastReceiver;

import app.launch2.ActivityLauncher;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.migration.handler.RequestHandler;
import app.util2.AppInfoUtils;

public class MigrationCompletionHandler implements RequestHandler {

    private static final String TAG = "MigrationCompletionHandler";

    @NonNull
    public final Context context;
    @NonNull
    public final GarnetPrefs settings;
    @NonNull
    public final GreenboxClient client;

    public MigrationCompletionHandler(@NonNull Context context, GarnetPrefs settings, @NonNull GreenboxClient client) {
        this.context = context;
        this.settings = settings;
        this.client = client;
    }

    @Override
    public Bundle handle(Bundle bundle) {
        // Only an exact MIGRATE_UNDO request key undoes; a null bundle or any other key completes
        // the migration.
        if (bundle != null && "MIGRATE_UNDO".equals(bundle.getString("REQUEST_KEY"))) {
            undoMigration(context, settings, client, shouldHandleSdkApps(bundle));
        } else {
            completeMigration(context, settings, client, shouldHandleSdkApps(bundle));
            killProcessAfterDelay(context);
        }

        // The result is SUCCESS on both paths, since neither step reports a failure back here.
        Bundle resultBundle = new Bundle();
        resultBundle.putString("RESULT", "SUCCESS");
        return resultBundle;
    }

    public final boolean shouldHandleSdkApps(Bundle bundle) {
        // A missing key or a null bundle means true, so SDK apps are notified unless the caller
        // explicitly passes false. For example, a bundle with handle_sdk_apps=false skips the
        // broadcast.
        if (bundle != null && bundle.containsKey("handle_sdk_apps")) {
            return bundle.getBoolean("handle_sdk_apps", true);
        } else {
            return true;
        }
    }

    public static void undoMigration(Context context, GarnetPrefs garnetPrefs, GreenboxClient client, boolean notifySdk) {
        WsLog.logInfo(TAG, "Initiating Migration undo process");

        // Update garnet setting
        garnetPrefs.setAppMigrationCompleted(false);

        // Restore the registration state from the backup
        client.restoreRegistrationState();

        // Inform sdk(s) about registration state change
        if (notifySdk) {
            WsLog.logInfo(TAG, "Notify SDK");
            notifySdkApps(context);
        }

        WsLog.logInfo(TAG, "Migration undo process - success");
    }

    public static void completeMigration(Context context, GarnetPrefs garnetPrefs, GreenboxClient client, boolean notifySdk) {
        WsLog.logInfo(TAG, "Initiating Migration complete process");

        // Update garnet setting
        garnetPrefs.setAppMigrationCompleted(true);

        ScreenOffBroadcastReceiver.unregister(context);

        // The backup is taken before the reset, so undoMigration later restores the pre-reset
        // state rather than the cleared one.
        client.backUpRegistrationState();
        client.resetRegistrationStateInConfigurationManager();

        // Inform sdk(s) about registration state change
        if (notifySdk) {
            WsLog.logInfo(TAG, "Notify SDK");
            notifySdkApps(context);
        }

        WsLog.logInfo(TAG, "Migration complete process - success");
    }

    public static void notifySdkApps(Context context) {
        for (String pkg : AppInfoUtils.getTrustedPackageNames()) {
            // Two fixed packages are left out of the broadcast; every other trusted package gets
            // its own.
            if (!pkg.equals("com.lanrilor.vmworkspace") && !pkg.equals("com.lanrilor.androidagent")) {
                WsLog.logVerbose(TAG, "App " + pkg);
                sendSdkBroadcast(context, pkg);
            }
        }
    }

    public static void sendSdkBroadcast(Context context, String pkgName) {
        Intent intent = new Intent(pkgName + ".airwatchsdk.BROADCAST");
        // setPackage makes the intent explicit to one app, and FLAG_INCLUDE_STOPPED_PACKAGES lets
        // it reach apps that are in the stopped state.
        intent.setPackage(pkgName);
        intent.putExtra("message_type", "sdk_profile_broadcast");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public static void killProcessAfterDelay(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The launch happens about five seconds after handle returns, on this separate
                    // thread. An interrupt during the sleep logs a warning and skips the launch.
                    Thread.sleep(5000);
                    WsLog.logInfo(TAG, "Killing the process");
                    new ActivityLauncher(context).launchActivity(null, null);
                } catch (InterruptedException e) {
                    WsLog.logWarning(TAG, "Error ", e);
                }
            }
        }).start();
    }
}
