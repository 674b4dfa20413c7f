package com.lanrilor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.NetworkAccessBroadcaster;
import app.util2.NetworkUtility;

/**
 * This is a Broadcast Receiver used to get the notification that the wifi/data connection state has changed.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Both calls get the application context so nothing holds onto a short-lived receiver context.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for any intent the receiver is registered for; the intent's contents are not
        // checked.
        NetworkUtility.notifyNetworkChange(context.getApplicationContext());
        NetworkAccessBroadcaster.refreshNetworkAccess(context.getApplicationContext());
    }
}
