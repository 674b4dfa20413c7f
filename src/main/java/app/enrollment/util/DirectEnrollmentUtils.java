package app.enrollment.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config.ConfigurationManager;

import java.net.URISyntaxException;

/**
 * Utils for the DirectEnrollment
 */
public class DirectEnrollmentUtils
{
    /**
     * Broadcasts the provided error message to the orchestrator
     *
     * @param configurationManager, Configuration manager
     * @param message,              message we would like to broadcast
     * @param context,              Used to make a broadcast
     */
    public static void broadcastEnrollmentError(ConfigurationManager configurationManager, String message, Context context) throws ActivityNotFoundException
    {
        // Nothing is sent unless direct enrollment is configured.
        if (configurationManager.isDirectEnrollment())
        {
            try
            {
                // The error URI comes from configuration. A syntax error is logged and no
                // broadcast is sent.
                Intent intent = Intent.parseUri(configurationManager.getDirectEnrollmentErrorUri(), 0);
                // Restricting the intent to the orchestrator package means only that app receives
                // the error.
                intent.setPackage(configurationManager.getDirectEnrollmentOrchestrator());
                intent.putExtra("com.lanrilor.directenrollment.error_message", message);
                context.sendBroadcast(intent);
            }
            catch (URISyntaxException e)
            {
                Log.e("DirectEnrollmentUtils", "Error intent uri syntax error. " + e.getMessage());
            }

        }
    }
}
