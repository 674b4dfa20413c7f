package com.lanrilor.workspace.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.util.SamplerUtility;

/**
 * A one-time receiver to be notified when app installation has finished.
 * <p>
 * When requesting installation of an application, a broadcast can be sent from
 * the PackageManager.  The notification can be set to be for all apps, or
 * for just a certain one.  To use, create an instance and call 
 * {@link #listenForInstall(String)} when requesting assets be installed.
 * <p>
 * This is a single-use receiver, and will unregister itself after the event has
 * been consumed.
 */
public class InstallCompleteReceiver
    extends BroadcastReceiver {

    public final Context context;
    public String packageName;

    
    /**
     * Creates an InstallCompleteReceiver in the specified Context.
     * 
     * @param context The Context to listen to events in.
     */
    public InstallCompleteReceiver(Context context) {
        super();
        this.context = context;
    }

    /**
     * Registers to listen for installation of the specified application.
     * 
     * @param packageName The name of the application to wait for, or null for any.
     */
    public void listenForInstall(String packageName)
    {
        // Stored before registering, so onReceive compares against the current target; null
        // matches any added package.
        this.packageName = packageName;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        // Without the package data scheme, PACKAGE_ADDED broadcasts would not match this filter.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The scheme-specific part of the package URI is the package name, so only the awaited
        // package ends the wait.
        if (packageName == null || packageName.equals(intent.getData().getSchemeSpecificPart())) {
            onInstallFinished();
            // Unregisters through the context that delivered the broadcast, so the receiver fires
            // at most once per listenForInstall call.
            context.unregisterReceiver(this);
        }
    }

    /**
     * Executes when the application specified in {@link #listenForInstall(String)}
     * has been installed.
     */
    public final void onInstallFinished() {
    	SamplerUtility.scheduleAppListUpdate();
    }
}
