package com.lanrilor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Subclasses receive managed-configuration and management-status broadcasts already unpacked.
 */
public abstract class ManagedAppInfoReceiver
        extends BroadcastReceiver
{
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        if (paramIntent.getAction().contentEquals("com.lanrilor.android.MANAGEMENT_CONFIG_ACTION"))
        {
            // Gives null when the extra is missing.
            String str = paramIntent.getStringExtra("managed_configuration");
            onManagedConfigChanged(paramContext, str);
            return;
        }
        if (paramIntent.getAction().contentEquals("com.lanrilor.android.MANAGEMENT_STATUS_ACTION"))
        {
            // A missing extra counts as false.
            boolean bool = paramIntent.getBooleanExtra("management_status_change", false);
            onManagementStatusChanged(paramContext, bool);
            return;
        }
    }

    public abstract void onManagedConfigChanged(Context paramContext, String paramString);

    public abstract void onManagementStatusChanged(Context paramContext, boolean paramBoolean);
}
