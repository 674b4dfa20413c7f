/*
 * Sends two management broadcasts to hooks that subclasses implement. The config action passes the
 * managed_configuration string extra, which is null when it is absent. The status action passes
 * management_status_change, which defaults to false. Actions are matched exactly and
 * case-sensitively with contentEquals, and any other action is ignored.
 */
package com.lanrilor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ManagedAppInfoReceiver
        extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().contentEquals("com.lanrilor.android.MANAGEMENT_CONFIG_ACTION"))
        {
            String managedConfiguration = intent.getStringExtra("managed_configuration");
            onManagedConfigChanged(context, managedConfiguration);
            return;
        }
        if (intent.getAction().contentEquals("com.lanrilor.android.MANAGEMENT_STATUS_ACTION"))
        {
            boolean managementStatusChange = intent.getBooleanExtra("management_status_change", false);
            onManagementStatusChanged(context, managementStatusChange);
            return;
        }
    }

    public abstract void onManagedConfigChanged(Context context, String managedConfiguration);

    public abstract void onManagementStatusChanged(Context context, boolean managementStatusChange);
}
