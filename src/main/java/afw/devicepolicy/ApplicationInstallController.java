/*
 * Drives app uninstalls through the platform PackageInstaller and handles the status broadcasts it
 * sends back for installs and uninstalls. uninstallApp registers a one-shot receiver for the
 * uninstall callback action, starts the uninstall with an IntentSender from createBroadcastSender
 * for that same action, then blocks on a latch for up to one minute until the receiver records
 * whether the status was success. onInstallCallback and onUninstallCallback are separate entry
 * points fed broadcast intents: both start the installer's confirmation screen when user action is
 * pending, and a failed install marks the stored app record as Failed and schedules an app list
 * refresh.
 */
package afw.devicepolicy;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import app.appwrapper2.ApplicationUtility;
import app.db2.ApplicationDbAdapter;
import app.util.SamplerUtility;
import app.util2.Logger2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApplicationInstallController {

    private final static String LOG_TAG = "AfwApplicationController";
    /**
     * These action strings tie the PendingIntent handed to the installer to the receiver and
     * callbacks below; each handler returns early on any intent whose action differs.
     */
    private final static String APPLICATION_INSTALL_CALLBACK = "com.lanrilor.afw.agent.INSTALL_APP";
    private final static String APPLICATION_UNINSTALL_CALLBACK = "com.lanrilor.afw.agent.UNINSTALL_APP";

    /**
     * Wraps a broadcast of the given action in a PendingIntent so PackageInstaller can report the
     * outcome to it; requestCode tells it apart from other pending broadcasts (uninstallApp passes
     * 18).
     */
    public final IntentSender createBroadcastSender(Context context, int requestCode, String action) {
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, 0);
        return pendingIntent.getIntentSender();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onInstallCallback(Intent intent) {
        final String action = intent.getAction();
        if(!APPLICATION_INSTALL_CALLBACK.equals(action))
            return;
        // A missing status extra reads as STATUS_FAILURE, so such intents fall into the failure
        // branch.
        int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
        Logger2.info(LOG_TAG, "PackageInstallerCallback: result=" + result + " packageName=" + packageName);
        switch (result) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Logger2.info(LOG_TAG, "waiting for user action for package " + packageName);
                // The installer supplies its own confirmation activity intent; NEW_TASK is added
                // because it is started from the application context rather than from an activity.
                Intent confirmIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
                confirmIntent = confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ApplicationUtility.isIntentResolvable(confirmIntent)) {
                    AfwApp.getAppContext().startActivity(confirmIntent);
                } else {
                    Logger2.verbose(LOG_TAG, "No apps can handle app install for package: " + packageName);
                }
                break;
            // 0 is the value of PackageInstaller.STATUS_SUCCESS.
            case 0:
                Logger2.info(LOG_TAG, "install success for package" + packageName);
                break;
            // Every other status, including the defaulted failure above, is handled as a failed
            // install.
            default:
                Logger2.verbose(LOG_TAG, "Install failed for package: " + packageName);

                // mark the app as failed and refresh the app list
                ApplicationDbAdapter db = AfwApp.getAppContext().getClient().getApplicationHub().getApplicationStore();
                ApplicationInformation info = db.getAppFromDb(packageName);
                // Only a record found under this package name (compared ignoring case) is changed;
                // a package with no stored record leaves the store and the app list untouched.
                if(info != null && info.getPackageName().equalsIgnoreCase(packageName)) {
                    info.setState(ApplicationInformation.ApplicationState.Failed);
                    db.addAppInfo(info);
                    SamplerUtility.scheduleAppListUpdate();
                }
                break;
        }
    }

    /**
     * Returns a latch that reaches zero once a status broadcast for packageName arrives; the
     * outcome is written into result[0], a one-element array so the anonymous receiver can pass a
     * value back to the waiting caller.
     */
    @VisibleForTesting
    public CountDownLatch registerBlockingReceiver(@NonNull Context context, @NonNull final String action,
                                            @NonNull final String packageName,
                                            @NonNull final boolean[] result) {
        Logger2.info(LOG_TAG, "enableBlockingCallBack() called with: action = [" + action + "]");

        final CountDownLatch latch = new CountDownLatch(1);
        final IntentFilter intentFilter = new IntentFilter(action);
        BroadcastReceiver callBack = new BroadcastReceiver() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger2.info(LOG_TAG, "Execution of " + action + " finished.");
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                String callbackPackageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);

                // Broadcasts for other packages, or with no package name, are ignored so the latch
                // is released only for the requested package, and the receiver stays registered
                // for the next one.
                if(TextUtils.isEmpty(callbackPackageName) || !callbackPackageName.equalsIgnoreCase(packageName)) {
                    return;
                }

                Logger2.verbose(LOG_TAG, "Result of package " + packageName + " install/uninstall - " + status);
                // Only STATUS_SUCCESS gives true; pending user action or any failure status gives
                // false.
                result[0] = (status == PackageInstaller.STATUS_SUCCESS);
                latch.countDown();

                // Unregistering after the first matching broadcast makes the receiver one-shot.
                context.unregisterReceiver(this);
            }
        };
        context.registerReceiver(callBack, intentFilter);
        return latch;
    }

    /**
     * Returns true only if a success broadcast for the package arrives within one minute; a
     * timeout or interruption returns false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean uninstallApp(Context context, String packageName) {
        boolean result = false;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInstaller installer = manager.getPackageInstaller();
            boolean[] uninstallResult = new boolean[1];
            uninstallResult[0] = false;
            // The receiver is registered before uninstall is started so a quick status broadcast
            // cannot arrive before anything listens for it.
            CountDownLatch latch = registerBlockingReceiver(context, APPLICATION_UNINSTALL_CALLBACK, packageName,
                    uninstallResult);
            installer.uninstall(packageName, createBroadcastSender(context, 18,
                    APPLICATION_UNINSTALL_CALLBACK));
            // The await result is not checked; on timeout uninstallResult still holds its initial
            // false.
            latch.await(1, TimeUnit.MINUTES);
            result = uninstallResult[0];
        } catch (InterruptedException e) {
            Logger2.error(LOG_TAG, "Exception while waiting for application uninstall callback", e);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onUninstallCallback(Intent intent) {
        final String action = intent.getAction();
        if(!APPLICATION_UNINSTALL_CALLBACK.equals(action))
            return;
        int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
        Logger2.info(LOG_TAG, "PackageUnInstallerCallback: result=" + result + " packageName=" + packageName);
        switch (result) {
            // Same confirmation handling as for installs, started from the application context.
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Logger2.info(LOG_TAG, "uninstall.. waiting for user action for package: " + packageName);
                Intent confirmIntent = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
                confirmIntent = confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (ApplicationUtility.isIntentResolvable(confirmIntent)) {
                    AfwApp.getAppContext().startActivity(confirmIntent);
                } else {
                    Logger2.verbose(LOG_TAG, "No apps can handle app uninstall for package: " + packageName);
                }
                break;
            case 0:
                Logger2.info(LOG_TAG, "Uninstall success for package: " + packageName);
                break;
            // Uninstall failures are only logged; unlike install failures, the stored app record
            // is not changed.
            default:
                Logger2.verbose(LOG_TAG, "Uninstall failed for package: " + packageName);
                break;
        }
    }
}
