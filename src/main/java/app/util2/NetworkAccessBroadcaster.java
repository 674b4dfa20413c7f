/*
 * Keeps a process-wide flag for whether network access is allowed and announces each change
 * through a LocalBroadcastManager intent. The intent carries the new value as a boolean extra.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkAccessBroadcaster {

    public static String ACTION_NETWORK_ACCESS_VALID_CHANGED = "com.lanrilor.sdk.network_access_validity_changed";
    public static String EXTRA_NETWORK_ACCESS_VALID = "is_network_access_valid";

    /**
     * Starts false, so the first refresh that finds access allowed sends a broadcast.
     */
    public static boolean networkAccessValid;

    public static void sendNetworkAccessChangedBroadcast(Context context) {
        Intent intent = new Intent(ACTION_NETWORK_ACCESS_VALID_CHANGED);
        intent.putExtra(EXTRA_NETWORK_ACCESS_VALID, networkAccessValid);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void refreshNetworkAccess(Context context) {
        boolean networkAccessAllowed = new NetworkAccessValidator().isNetworkAccessAllowed(context);
        // Broadcasts only when the result differs from the stored flag, so repeated refreshes with
        // the same outcome send nothing.
        if (networkAccessAllowed != networkAccessValid) {
            networkAccessValid = networkAccessAllowed;
            sendNetworkAccessChangedBroadcast(context);
        }
    }
}
