/*
 * Answers whether the calling app's own package is an active device admin, the device owner or a
 * profile owner, using the DevicePolicyManager fetched once in the constructor. Below Lollipop the
 * owner checks return false without calling into the manager.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

/** Helper class for querying DevicePolicyManager state */
public class DevicePolicyManagerHelper {
    public final Context context;
    public final DevicePolicyManager devicePolicyManager;

    public DevicePolicyManagerHelper(Context context) {
        this.context = context;
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public boolean isDeviceAdmin() {
        if (devicePolicyManager.getActiveAdmins() == null) {
            return false;
        }
        // Matches on package name only, so any admin component of this app counts.
        for (ComponentName component : devicePolicyManager.getActiveAdmins()) {
            if (component.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isDeviceOrProfileOwner() {
        return isDeviceOwner() || isProfileOwner();
    }

    public boolean isDeviceOwner() {
        // The version test short-circuits, so isDeviceOwnerApp is only called on Lollipop or
        // later.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                devicePolicyManager.isDeviceOwnerApp(context.getPackageName());
    }

    public boolean isProfileOwner() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                devicePolicyManager.isProfileOwnerApp(context.getPackageName());
    }
}
