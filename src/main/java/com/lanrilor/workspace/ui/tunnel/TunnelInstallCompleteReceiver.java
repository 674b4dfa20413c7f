package com.lanrilor.workspace.ui.tunnel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;

import app.sdkinfo.WsLog;
import app.tunnel.TunnelInfo;

/**
 * Listens, while the main screen lives, for the tunnel app being installed or updated. A tunnel
 * that is recent enough suspends the auth flow, so that the flow asks the tunnel for its
 * permission (TUNNEL_PERMISSION_RESPONSE_REQUIRED) before the catalog shows again.
 */
public class TunnelInstallCompleteReceiver extends BroadcastReceiver {

    public static final String TAG = TunnelInstallCompleteReceiver.class.getName();
    private static final String TUNNEL_PACKAGE = "com.lanrilor.tunnel";

    private final Activity activity;

    public TunnelInstallCompleteReceiver(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry the package as a package: URI; without this scheme the filter
        // matches none of them.
        filter.addDataScheme("package");
        // Registered on the activity, so unregister() must run before it is destroyed, or the
        // receiver leaks.
        activity.registerReceiver(this, filter);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For package:name the scheme-specific part is the package name; installs of other apps
        // are ignored.
        if (data == null || !TUNNEL_PACKAGE.equals(data.getSchemeSpecificPart())) {
            return;
        }
        if (!new TunnelInfo(context).isTunnelVersionSupported()) {
            WsLog.logInfo(TAG, "Tunnel installed, but its version does not support the permission request");
            return;
        }
        WsLog.logInfo(TAG, "Tunnel installed: asking it for permission");
        AuthState authState = GreenboxClient.instance(context).getAuthState();
        // Suspend before starting the flow, so the flow stops to ask the tunnel for permission
        // instead of going straight back to the catalog.
        authState.setSuspended(true);
        authState.startFlow();
    }
}
