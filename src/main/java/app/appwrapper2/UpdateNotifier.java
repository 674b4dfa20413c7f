package app.appwrapper2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.res.strings.StringResources;

/**
 * Displays a notification indicating that a new SSO version is available in the playstore.
 */
public class UpdateNotifier {

    public final Context context;

    public UpdateNotifier(final Context context) {
        this.context = context;
    }

    /**
     * FLAG_UPDATE_CURRENT reuses a matching PendingIntent (same request code and an equal intent)
     * and refreshes its extras. FLAG_IMMUTABLE stops the receiving app from filling in or changing
     * the intent.
     */
    public final PendingIntent buildMarketIntent(final String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final String uri;
        uri = "market://details?id=" + packageName;
        intent.setData(Uri.parse(uri));
        return PendingIntent
                .getActivity(context, 901, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void showUpdateNotification(final String packageName) {
        final NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = buildMarketIntent(packageName);
            // On Android 8 and later the channel with this id must already exist, or the system
            // does not show the notification.
            final Notification notification = new NotificationCompat.Builder(context, app.notification.NotificationHelper.channelId)
                    .setSmallIcon(android.R.drawable.stat_sys_warning)
                    .setContentTitle(context.getString(StringResources.update_for_sso_title))
                    .setContentText(context.getString(StringResources.tap_to_update_sso_app))
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(context.getString(StringResources.tap_to_update_sso_app)))
                    .addAction(android.R.drawable.stat_sys_download
                            , context.getString(StringResources.update_button), pendingIntent)
                    .build();

            // The fixed id means a repeated call replaces the shown notification instead of adding
            // another one.
            manager.notify(901, notification);
    }

}
