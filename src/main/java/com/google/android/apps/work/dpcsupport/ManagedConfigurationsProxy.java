package com.google.android.apps.work.dpcsupport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Service that hands clients a Messenger backed by ManagedConfigurationsProxyHandler.
 */
public class ManagedConfigurationsProxy extends Service {

    public Messenger mMessenger;

    /**
     * Returns the binder of the messenger that clients send messages to.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // mMessenger is created in onCreate, which the system runs before onBind.
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        mMessenger = new Messenger(new ManagedConfigurationsProxyHandler(getApplicationContext()));
    }
}
