/*
 * Posts and removes a single wipe notification. The text is the wipe reason, optionally followed
 * by a device id line. That text serves as ticker, content text and expanded big text under a
 * fixed title, on the channel named by app.notification.NotificationHelper. Both methods use
 * notification id 1, so a new post replaces the previous one and cancel removes it.
 */
package app.wipe;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import app.resources.DrawableIds;
import app.resources.StringIds;

public class NotificationHelper {

    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showWipedNotification(String wipeReason, String deviceId) {
        String notificationContent = wipeReason;

        // A null or empty id adds nothing, leaving only the reason.
        if (!TextUtils.isEmpty(deviceId)) {
            // Only the first 11 characters of the device id are shown; an id shorter than 11
            // is shown whole.
            notificationContent += "\n" + context.getResources().getString(StringIds.device_id) + ": " + deviceId.substring(0, Math.min(11, deviceId.length()));
        }
        String content = context.getString(StringIds.workspace_wiped_title);
        // The channel-based builder needs that channel to exist before the notification can
        // appear.
        Notification not = new Notification.Builder(context, app.notification.NotificationHelper.channelId)
                .setContentTitle(content)
                .setTicker(notificationContent)
                .setContentText(notificationContent)
                .setSmallIcon(DrawableIds.notification)
                .setStyle(new Notification.BigTextStyle().bigText(notificationContent))
                .build();
        notificationManager.notify(1, not);
    }

    public void cancelNotification() {
        notificationManager.cancel(1);
    }

}
