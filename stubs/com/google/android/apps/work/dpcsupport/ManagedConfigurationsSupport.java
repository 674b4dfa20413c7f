/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for a member of the Google DPC support library, which no registry serves: turns on the
 * app's ManagedConfigurationsProxy service, through which managed configurations reach the admin.
 */
public class ManagedConfigurationsSupport {

    private final Context context;

    public ManagedConfigurationsSupport(Context context, ComponentName admin) {
        this.context = context;
    }

    public void enableManagedConfigurations() {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, "com.google.android.apps.work.dpcsupport.ManagedConfigurationsProxy"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
