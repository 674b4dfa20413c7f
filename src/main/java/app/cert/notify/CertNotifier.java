/*
 * Keeps a stored list of pending credential notifications and shows one fixed, ongoing status-bar
 * notice for them. enqueue first saves the item through GarnetPrefs, either replacing an equal
 * entry in place or appending it, and then reposts the notice. Tapping the notice opens
 * StartupActivity, marked as coming from a notification. save and moveToEnd share the hasMatch
 * field, so hasMatch is only meaningful right after a moveToEnd call.
 */
package app.cert.notify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import app.codec.NotificationStrings;
import app.greenbox.storage.GarnetPrefs;
import app.notification3.CredentialNotification;
import app.resources.DrawableIds;
import app.resources.StringIds;

import java.util.ArrayList;
import java.util.ListIterator;

public class CertNotifier
{
    public NotificationManager notificationManager;
    public GarnetPrefs store;
    public Context context;
    /**
     * Set by moveToEnd and read by save straight afterwards; it only describes the most recent
     * moveToEnd call.
     */
    public boolean hasMatch = false;

    public CertNotifier(Context context)
    {
        this.context = context;
        store = new GarnetPrefs(context);
    }

    public void enqueue(CredentialNotification credentialNotification)
    {
        save(credentialNotification);
        showNotification();
    }

    public final void save(CredentialNotification credentialNotification)
    {
        // A null stored list means nothing has been saved yet, so a new one-item list is written
        // instead.
        if(store.getWifiProfiles() != null) {

            ArrayList<CredentialNotification> credentialNotificationList = store.getWifiProfiles();
            credentialNotificationList = moveToEnd(credentialNotification, credentialNotificationList);
            // Example: for stored [A, B], a new B' equal to B gives [A, B'] with no append, while
            // a new C gives [A, B, C].
            if(!hasMatch)
            {
                credentialNotificationList.add(credentialNotification);
            }
            // The whole list is written back each time and replaces the stored copy.
            store.setWifiProfiles(credentialNotificationList);
        }
        else
        {
            ArrayList<CredentialNotification> credentialNotificationList = new ArrayList<>();
            credentialNotificationList.add(credentialNotification);
            store.setWifiProfiles(credentialNotificationList);
        }
    }

    // Replaces the first equal entry in place and records in hasMatch whether one was found.
    public final ArrayList<CredentialNotification> moveToEnd(CredentialNotification credentialNotification, ArrayList<CredentialNotification> credentialNotificationList)
    {
        hasMatch = false;
        ListIterator<CredentialNotification> iterator = credentialNotificationList.listIterator();
        while (iterator.hasNext())
        {
            CredentialNotification notification = iterator.next();
            if(notification.equals(credentialNotification))
            {
                // After remove, ListIterator.add inserts at the freed slot, just before the
                // cursor. Equal entries after the first are left untouched.
                iterator.remove();
                iterator.add(credentialNotification);
                hasMatch = true;
                break;
            }

        }
        return credentialNotificationList;
    }

    public NotificationManager getNotificationManager()
    {
        // The manager is looked up once from the application context and then cached.
        if(notificationManager == null)
        {
            notificationManager = (NotificationManager) AfwApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void showNotification()
    {
        NotificationManager profileManager = getNotificationManager();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, app.notification.NotificationHelper.channelId);
        String DefaultNotificationMessage = context.getString(StringIds.notification_content);

        Intent openMainActivity = new Intent(context, StartupActivity.class);
        openMainActivity.putExtra(NotificationStrings.FROM_NOTIFICATION_MESSAGE,true);
        // SINGLE_TOP reuses the activity if it is already on top, and NEW_TASK is needed to start
        // an activity from a non-activity context.
        openMainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Ongoing stops the user from swiping the notice away. FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing matching PendingIntent.
        builder.setContentTitle(context.getString(StringIds.app_name))
            .setOngoing(true)
            .setContentIntent(PendingIntent.getActivity(AfwApp.getAppContext(), 50,
                openMainActivity,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
            .setContentText(DefaultNotificationMessage)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(DefaultNotificationMessage))
            .setSmallIcon(DrawableIds.notification);

        // The id is constant, so each call replaces the same notification instead of adding
        // another.
        profileManager.notify(918273, builder.build());

    }
}
