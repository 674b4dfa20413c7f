package app.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;

import java.util.List;

/**
 * Tells whether a package administers the device: an active device admin, or the device or
 * profile owner. Such packages are never restricted by app control.
 */
public final class AdminPackageCheck {
    private AdminPackageCheck() {
    }

    public static boolean isAdminPackage(String packageName) {
        DevicePolicyManager dpm = (DevicePolicyManager) AfwApp.getAppContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With no policy service or no package name, the package counts as not an admin.
        if (dpm == null || packageName == null) {
            return false;
        }
        if (dpm.isDeviceOwnerApp(packageName) || dpm.isProfileOwnerApp(packageName)) {
            return true;
        }
        List<ComponentName> admins = dpm.getActiveAdmins();
        // getActiveAdmins returns null, not an empty list, when no admin is active.
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (packageName.equals(admin.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
