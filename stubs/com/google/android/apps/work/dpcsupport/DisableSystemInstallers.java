/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for a member of the Google DPC support library, which no registry serves: hides the
 * system installer packages that the admin blacklists.
 */
public class DisableSystemInstallers {

    private final DevicePolicyManager devicePolicyManager;
    private final ComponentName admin;

    public DisableSystemInstallers(Context context, ComponentName admin) {
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.admin = admin;
    }

    public void cleanUpBlacklistedInstallers(List<String> blacklistedInstallers) {
        for (String packageName : blacklistedInstallers) {
            devicePolicyManager.setApplicationHidden(admin, packageName, true);
        }
    }
}
