package app.util3;

import android.content.Context;

import com.lanrilor.log.eventreporting.LogEvent;

import app.init.NetworkUtils;
import app.util2.AuditLogger;

/**
 * Reports the agent's events, and tells whether the device can reach a server at all.
 */
public final class EventReporter {

    private EventReporter() {
    }

    /** Hands the event to the agent's event log (AuditLogger), which keeps it for the console. */
    public static void report(LogEvent event) {
        AuditLogger.logEvent(event);
    }

    /**
     * All three checks below return NetworkUtils.isConnected, so for the same context they always
     * give the same answer.
     */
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
