/*
 * Runs after device boot and makes the WS1 package visible again on Samsung devices, then disables
 * itself. This happens only when this app is an active device admin and that package is installed.
 * On other manufacturers it does nothing and stays enabled, so it runs again at every boot. If
 * either check fails, it only logs the state.
 */
package com.lanrilor.migration.app.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.deviceadmin.DeviceAdminFactory
import afw.devicepolicy.AfwManager
import app.migration.step.DeviceAdminComponents
import app.util2.Logger2
import app.appwrapper2.ApplicationUtility

/**
 * Receiver class for WS1 app after phone is rebooted when running WS1 enrolled devices
 */
class WS1MigrationBootReceiver : BroadcastReceiver() {
    companion object {
        private const val logTag = "WS1MigrationBootReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals(Intent.ACTION_BOOT_COMPLETED)) {

            // The AfwManager call below acts through the default admin component, so it is
            // attempted only while admin is active and the target package is present.
            if (DeviceAdminFactory.getAdmin().isAdminActive() && ApplicationUtility.isPackageInstalled("com.lanrilor.vmworkspace")) {
                if (Build.MANUFACTURER.lowercase().contains("samsung")) {
                    Logger2.verbose(logTag, "Make WS1 not required app")
                    AfwManager.getInstance(context, DeviceAdminComponents.getDefaultAdminComponent()).setAppHidden("com.lanrilor.vmworkspace", false)

                    // Disable this receiver
                    Logger2.verbose(logTag, "Disabling component")
                    // DONT_KILL_APP stops later boot broadcasts from reaching this receiver
                    // without killing the running process; this runs only after the unhide call
                    // returns.
                    context.packageManager.setComponentEnabledSetting(ComponentName(context, WS1MigrationBootReceiver::class.java),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            } else {
                Logger2.warn(logTag ,"Invalid app state")
                // Both checks are run again here so the log records which of them failed.
                Logger2.info(logTag, "is Admin? ${DeviceAdminFactory.getAdmin().isAdminActive()}")
                Logger2.info(logTag, "WS1 Installed? ${ApplicationUtility.isPackageInstalled("com.lanrilor.vmworkspace")}")
            }
        } else {
            Logger2.warn(logTag, "Invalid Action")
        }
    }
}
