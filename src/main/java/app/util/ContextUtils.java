package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Context helpers that differ across platform versions.
 */
public class ContextUtils {

    /**
     * Starts the service: from Android O on as a foreground service, which the platform requires of
     * a service started while the app may be in the background.
     */
    public static ComponentName startServiceCompat(Context context, Intent intent, Class<?> serviceClass) {
        if (intent.getComponent() == null) {
            intent.setClass(context, serviceClass);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.startForegroundService(intent);
        }
        return context.startService(intent);
    }
}
