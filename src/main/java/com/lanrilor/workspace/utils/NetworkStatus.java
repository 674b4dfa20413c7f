package com.lanrilor.workspace.utils;

import android.content.Context;

import app.util2.NetworkUtility;

/**
 * Tells the screens whether the device has a connected network.
 */
public class NetworkStatus {

    private final Context context;

    public NetworkStatus(Context context) {
        // Holds the application context, so an activity passed in is not kept alive.
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkConnected() {
        return NetworkUtility.isNetworkConnected(context);
    }
}
