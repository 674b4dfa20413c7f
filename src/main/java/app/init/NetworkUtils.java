package app.init;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util2.NetworkUtility;

/**
 * Questions about the device's current network connection.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Null when the connectivity service is missing or no network is active. Every caller treats
     * null as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when a network is up and connected. */
    public static boolean isConnected(Context context) {
        // Asks NetworkUtility, not activeNetwork, so its answer need not match isNetworkAvailable
        // for a network that is still connecting.
        return NetworkUtility.isNetworkConnected(context);
    }

    /** True when a network is up, or on its way up. */
    public static boolean isNetworkAvailable(Context context) {
        // Unlike isWifiConnected, a network still connecting counts here.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when the connected network is Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Needs a connection, not just one on its way up, so Wi-Fi that is still connecting
        // answers false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the device is online, so that a failure just seen came from the server and not
     * from a missing connection: retrying will not change it.
     */
    public static boolean isTerminalState(Context context) {
        // The same answer as isConnected: offline gives false, so the failure may go away once the
        // connection returns.
        return isConnected(context);
    }
}
