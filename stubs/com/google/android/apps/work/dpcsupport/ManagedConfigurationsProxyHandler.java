/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Stand-in for a member of the Google DPC support library, which no registry serves: receives the
 * messages sent to ManagedConfigurationsProxy and sets the managed configuration that a message
 * carries ("packageName", "restrictions") for that package through this app's active admin.
 */
public class ManagedConfigurationsProxyHandler extends Handler {

    private final Context context;

    public ManagedConfigurationsProxyHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String packageName = data.getString("packageName");
        if (packageName == null) {
            return;
        }
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = manager.getActiveAdmins();
        if (admins == null) {
            return;
        }
        for (ComponentName admin : admins) {
            if (admin.getPackageName().equals(context.getPackageName())) {
                manager.setApplicationRestrictions(admin, packageName, data.getBundle("restrictions"));
                return;
            }
        }
    }
}
