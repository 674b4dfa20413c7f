/*
 * Reacts only to ACTION_LOCALE_CHANGED on Android O and later. It re-creates the two SDK
 * notification channels with names and descriptions looked up again from resources, so they follow
 * the new locale.
 */
package com.lanrilor.sdk.p2p;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.init.ResourceIds;
import app.appwrapper2.NotificationChannelManager;
import app.resources2.StringIds;

/**
 * Refreshes the names of the SDK notification channels when the device locale changes.
 */
public class P2PReceiverV2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            // Notification channels exist only from API 26, so older devices do nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelManager mNotificationChannelManager = new NotificationChannelManager(context);
                NotificationChannel channel = mNotificationChannelManager.getNotificationManager().getNotificationChannel("sdk_framework_sso");
                // Re-creation happens only for a channel that already exists. Calling
                // createNotificationChannel again with the same id updates its name and
                // description, and a missing channel is never added.
                if (channel != null)
                    mNotificationChannelManager.createNotificationChannel("sdk_framework_sso", context.getString(StringIds.awsdk_sso_notification_channel_name),
                            context.getString(ResourceIds.awsdk_sso_notification_channel_des), NotificationManager.IMPORTANCE_DEFAULT);

                // The same existence check and refresh are repeated for the admin channel, reusing
                // the variable.
                channel = mNotificationChannelManager.getNotificationManager().getNotificationChannel("sdk_framework_admin");
                if (channel != null)
                    mNotificationChannelManager.createNotificationChannel("sdk_framework_admin", context.getString(ResourceIds.awsdk_admin_notification_channel_name),
                            context.getString(ResourceIds.awsdk_admin_notification_channel_des), NotificationManager.IMPORTANCE_DEFAULT);
            }
        }
    }
}
