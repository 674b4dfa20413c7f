package com.lanrilor.agent.enrollmentv2.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * Whether the device has a network connection, for the enrollment screens: true when connected,
 * false when not. The value is read when the first observer becomes active and again on every
 * connectivity change while observed; an unchanged state is not posted again.
 */
public class ConnectivityLiveData extends LiveData<Boolean> {

    private final Context context;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public ConnectivityLiveData(Context context) {
        // The application context is kept where there is one, so the registered receiver does not
        // hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether a network is connected now. */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Registered before the first read, so a change right after the read is still delivered.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        update();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Unregistered when the last observer goes inactive, pairing each onActive registration.
        context.unregisterReceiver(receiver);
    }

    private void update() {
        Boolean connected = isConnected();
        // The first read always posts, since there is no value yet (null).
        if (!connected.equals(getValue())) {
            postValue(connected);
        }
    }
}
