/*
 * Registers the app's one default-importance notification channel, using the package name as the
 * channel id and a localized string as its label.
 */
package d.a.activation;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;

import app.res.strings.StringResources;
import app.util.UiUtils;

/**
 * Helper class to create the notification channel of the app.
 */
public final class NotificationHelper {

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(final AfwApp app) {
        // Notification channels exist only from Oreo on, so earlier versions skip the whole step;
        // the TargetApi annotation relies on this check.
        if (UiUtils.isAndroidOreoOrLater()) {
            final CharSequence name = app.getString(StringResources.notifications);

            // The app's channel is named after its package, as WorkspaceApplication names it.
            final NotificationChannel newChannel = new NotificationChannel(
                    app.getPackageName(),
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            final NotificationManager notificationManager =
                    (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService may return null, in which case no channel is created and no error
            // is raised.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(newChannel);
            }
        }
    }
}
