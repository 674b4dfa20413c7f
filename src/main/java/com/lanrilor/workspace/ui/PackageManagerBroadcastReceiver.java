package com.lanrilor.workspace.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.sdkinfo.WsLog;
import app.auth.ui.OnClearListener;

/**
 * Notifies a single instance of {@link OnClearListener}
 *  when a package has been added.
 */
public class PackageManagerBroadcastReceiver extends BroadcastReceiver {
	public final String TAG = PackageManagerBroadcastReceiver.class.getName();
    public OnClearListener listener;
    public boolean registered;

    /**
     * Creates a PackageManagerBroadcastReceiver with the specified listener.
     * 
     * @param listener The listener to notify.
     */
	public PackageManagerBroadcastReceiver(OnClearListener listener) {
		this.listener = listener;
	}
	
    /**
     * Begins listening for added packages.
     * 
     * @param context The Context to use when registering the listener.
     */
	public void startListening(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addDataScheme("package");
		context.registerReceiver(this, filter);
		// Registers on every call without checking the flag, so calling this twice registers twice
		// while stopListening unregisters once.
		registered = true;
	}

    /**
     * Stops listening for added packages.
     * 
     * @param context The Context to use when unregistering the listener.
     */	
	public void stopListening(Context context) {
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
		// The log uses the encoded form of the package name from the data URI.
		String packageName = intent.getData().getEncodedSchemeSpecificPart();
		WsLog.logVerbose(TAG, "Package Manager Broadcast received for: "+packageName);
		// Every added package notifies the listener; no package name is filtered.
		listener.onClear();
    }
}
