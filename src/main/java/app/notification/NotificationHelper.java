/*
 * Posts status-bar notifications of two kinds. Free-text messages open a message screen, and count
 * updates come from the Greenbox notification manager through its listener interface. Message
 * notifications get fresh ids from a counter kept in shared preferences. Count notifications reuse
 * the id the caller supplies, so a new count replaces the earlier notification with that id. Both
 * kinds read their channel from the static channelId field when they are built.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.lanrilor.workspace.ui.WorkspaceActivity;
import com.lanrilor.workspace.ui.cloudmessaging.NotificationActivity;

import app.greenbox.GreenboxNotificationManager;
import app.resources.DrawableIds;
import app.resources.StringIds;

public class NotificationHelper implements GreenboxNotificationManager.GreenboxCountListener
{

    Context context;
    /**
     * Static and read each time a notification is built, so its value at that moment applies to
     * every instance.
     */
    public static String channelId;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context)
    {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(String message)
    {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notificationId = nextNotificationId();
        PendingIntent intent = NotificationActivity.createPendingIntent(context, message, notificationId);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(StringIds.workspace_notification))
                .setContentText(message)
                .setSmallIcon(DrawableIds.notification)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(intent).build();

        notificationManager.notify(notificationId, notification);
    }

    /**
     * With nothing stored, the default 4000 becomes 4001; a stored 4005 gives 4006. commit writes
     * synchronously, so the new maximum is saved before the id is used.
     */
    private int nextNotificationId()
    {
        SharedPreferences prefs = context.getSharedPreferences("notifictions", Context.MODE_PRIVATE);
        int id = prefs.getInt("maxNotificationId", 4000);
        id++;
        prefs.edit().putInt("maxNotificationId", id).commit();
        return id;
    }

    @Override
    public void onCountChanged(int count, int notificationId)
    {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        PendingIntent intent = WorkspaceActivity.createNotificationIntent(context, notificationId);

        Notification gbNotification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(StringIds.title_gb_notification))
                .setContentText(String.format(context.getString(StringIds.lbl_notification_count), count))
                .setSmallIcon(DrawableIds.notification)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setNumber(count)
                .setContentIntent(intent).build();

        // Posting with the same id replaces the existing notification instead of adding another
        // one.
        notificationManager.notify(notificationId, gbNotification);
    }
}
