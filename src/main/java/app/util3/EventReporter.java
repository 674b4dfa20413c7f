package app.util3;

import android.content.Context;

import app.init.NetworkUtils;

/**
 * Reports the agent's events, and tells whether the device can reach a server at all.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static boolean hasInternetConnection(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isHostReachable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }
}
