package com.lanrilor.workspace.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.utils.NetworkStatus;

import app.scheduler.TaskScheduler;
import app.sdkinfo.WsLog;
import app.login.passcode.SdkDataModelImpl;
import app.auth.ui.NoNetworkDialog;

/**
 * Monitors connectivity and displays a dialog when connectivity is lost.
 */
public class ConnectivityReceiver extends BroadcastReceiver
{
    public static final String TAG = ConnectivityReceiver.class.getName();

    public boolean registered;
    /**
     * Set while the network is down, so one command check runs on the first reconnect instead of
     * on every connected broadcast.
     */
    public boolean pendingCommandCheck;
    public Activity activity;
    public NetworkStatus networkStatus;
    public NoNetworkDialog networkDialog;
    
    /**
     * Creates a ConnectivityReceiver.
     * 
     * @param activity The Activity that this ConnectivityReceiver works for.
     */
    public ConnectivityReceiver(Activity activity) {
        this.activity = activity;
    }


    
    // Helpers
    // -------------------------------------------------------------------------------
    
    public final NetworkStatus getNetworkStatus(Context context) {
        // Created lazily on the first broadcast, using that broadcast's context.
        if (this.networkStatus == null) {
            this.networkStatus = new NetworkStatus(context);
        }
        return this.networkStatus;
    }
    
    public final void runCommandCheck() {
        // Only enrolled devices that hold the application HMAC token (which command requests are
        // signed with) queue a CheckForCommand task.
        if (GreenboxClient.instance(activity).isEnrolled()) {
            SdkDataModelImpl dataModelImpl = new SdkDataModelImpl(activity);
            if(dataModelImpl.hasHmacToken())
            {
                TaskScheduler.getInstance().runTask(TaskType.CheckForCommand);
                WsLog.logVerbose(TAG, "Processing command check after network restore");
            }
        }
    }

    
    
    // Public Methods
    // -------------------------------------------------------------------------------
    
    /**
     * Starts the automatic monitoring of network connectivity.  
     */
    public void startListening() {
        // The flag keeps the receiver from being registered twice, and lets stopListening be
        // called safely even when nothing is registered.
        if (!registered) {
            activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }
    
    /**
     * Stops the network monitoring.
     */
    public void stopListening() {
        if (registered) {
            activity.unregisterReceiver(this);
            registered = false;
        }
    }
    
    /**
     * Notification that connectivity changed for the current network.
     * 
     * @param context . application context
     * @param intent . the broadcast intent that contains the network change event
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (getNetworkStatus(context).isNetworkConnected()) {
            dismissNetworkDialog();
            // The flag is cleared only after the check has been attempted, even if enrollment or
            // the setting skipped it.
            if (pendingCommandCheck) {
                runCommandCheck();
                pendingCommandCheck = false;
            }
        } else {
            showNetworkDialog();
            // Every disconnected broadcast calls show again on the same cached dialog.
            pendingCommandCheck = true;
        }
    }
    
    public final void showNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = new NoNetworkDialog(activity);
        }
        networkDialog.show();
    }
    
    public final void dismissNetworkDialog() {
        // Dropping the reference makes the next disconnect build a new dialog.
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
    }

}
