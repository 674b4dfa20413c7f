/*
 * Watches package installs so it can warn when installs from unknown sources are allowed. An
 * activity registers this receiver for package-added broadcasts. Each broadcast stores its context
 * and reads the secure setting. If the setting is on, the receiver posts a notification that opens
 * security settings, stops listening and records in preferences that the warning was shown. If it
 * is off, it cancels that notification. The context field is set only in onReceive, so the
 * notification, settings and preference helpers depend on a broadcast having arrived first.
 */
package com.lanrilor.workspace;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;

/**
 * This class handles notifying the user in the case that package installs from unknown sources are enabled.
 */
public class UnknownSourcesCheckBroadcastReceiver extends BroadcastReceiver
{
    public static final String logTag = UnknownSourcesCheckBroadcastReceiver.class.getName();

    /**
     * Registering and unregistering both go through this activity, so the same instance must be
     * used for both.
     */
    public final Activity activity;
    /**
     * Null until the first onReceive; read by the notification, settings and preference helpers.
     */
    public Context context;

    public UnknownSourcesCheckBroadcastReceiver(Activity activity)
    {
        this.activity = activity;
    }

    public final PendingIntent createSettingsPendingIntent()
    {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // FLAG_ONE_SHOT lets the notification's tap action fire only once; FLAG_IMMUTABLE stops
        // the receiving side from changing the intent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final void checkUnknownSourcesState()
    {
        if(isUnknownSourcesEnabled())
        {
            postSecurityNotification();
            // After the warning is posted, later installs no longer trigger checks; the warning
            // flag is then stored in preferences.
            unregisterPackageAddedReceiver();
            markWarningDisplayed();
        }
        else
        {
            cancelSecurityNotification();
        }
    }

    @SuppressWarnings("deprecation")
    public final boolean isUnknownSourcesEnabled()
    {
        try
        {
            // Only the value 1 counts as enabled. If the setting is missing, the catch below
            // treats it as disabled rather than failing.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
        }
        catch(Settings.SettingNotFoundException ex)
        {
            WsLog.logWarning(logTag, "INSTALL_NON_MARKET_APPS setting not found.   Assuming Unknown Sources is not enabled", ex);
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public final void postSecurityNotification()
    {
        String notificationText = context.getString(StringIds.disable_unknown_sources);

        // Built on the helper's channel id. Tapping opens the security settings screen and
        // auto-cancel then removes the notification.
        Notification notification = new Notification.Builder(context, app.notification.NotificationHelper.channelId).setContentTitle(context.getString(StringIds.security_warning))
                .setContentText(notificationText)
                .setTicker(notificationText)
                .setSmallIcon(DrawableIds.notification)
                .setStyle(new Notification.BigTextStyle().bigText(notificationText))
                .setContentIntent(createSettingsPendingIntent())
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The id 33345 must match the one cancelSecurityNotification uses, or cancelling would
        // leave this warning in place.
        manager.notify(33345, notification);

        WsLog.logInfo(logTag, "Download from unknown sources enabled. Security warning posted.");
    }

	public void registerPackageAddedReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI, and a filter without this scheme
        // would not match them.
        filter.addDataScheme("package");

        activity.registerReceiver(this, filter);

        WsLog.logInfo(logTag, "Registered for package added broadcast to check unknown sources.");
    }

    public final void cancelSecurityNotification()
    {
        // Cancel any existing unknown sources notification.
        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        manager.cancel(33345);
    }

    public final void markWarningDisplayed()
    {
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        garnetPrefs.setUnknownSourcesReminder(true);
    }

    public void unregisterPackageAddedReceiver()
    {
        try
        {
            WsLog.logInfo(logTag, "Unregister package added broadcast to check unknown sources.");
            activity.unregisterReceiver(this);
        }
        catch(IllegalArgumentException ex)
        {
            // Catching this makes a repeated unregister harmless, for example after
            // checkUnknownSourcesState has already unregistered the receiver.
            WsLog.logWarning(logTag, "Tried to unregister receiver that is already unregistered.", ex);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Stored before the check because every helper it calls reads the context field, not a
        // parameter.
        this.context = context;
        checkUnknownSourcesState();
    }
}
