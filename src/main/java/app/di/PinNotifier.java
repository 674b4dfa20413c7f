/*
 * Posts or skips the unified PIN notification and records its ID. getStatus returns -1 outside the
 * work profile. Otherwise it resets the inherited state and picks a random ID. It posts a
 * high-priority ongoing notification only when the token channel has a token. It then saves the ID
 * and sets the clicked flag in GarnetPrefs. The message wording depends on whether a tunnel label
 * is set, and the tap target comes from the inherited getNotificationIntent.
 */
package app.di;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.activity.LoginSettingsHelper;
import app.pbe.UnifiedPinNotifier;
import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.ws1.client.Ws1Client;
import app.tunnel.TunnelInfo;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;

import java.util.Random;

public class PinNotifier extends UnifiedPinNotifier {
	public final Context context;
	/**
	 * Null until initSettings runs; each run replaces it with a new GarnetPrefs.
	 */
	public GarnetPrefs settings;


	public PinNotifier(final Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns a value in min..max with both ends included. For (5000, 150000), nextInt(145001)
	 * gives 0..145000, and adding 5000 gives 5000..150000. min equal to max is rejected. If max -
	 * min + 1 overflows to zero or below, nextInt throws IllegalArgumentException.
	 */
	public static int randomInRange(int min, int max) {
		if (min >= max) {
			throw new IllegalArgumentException("max must be greater than min");
		}

		Random r = new Random();
		return r.nextInt(max - min + 1) + min;
	}

	/**
	 * Builds the message text shown in the notification.
	 */
	public String getNotificationMessage() {
		final String tunnelLabel = new TunnelInfo(context).getTunnelLabel();

		final String authConfigName = LoginSettingsHelper.getAppName(context);
		String toBeDisplayed;

		// TextUtils.isEmpty treats null and the empty string alike, so either one selects the
		// message formatted with the app name. The tunnel message takes no format arguments, so
		// authConfigName is used only in the else branch.
		if(!TextUtils.isEmpty(tunnelLabel)) {
			toBeDisplayed = String.format(context.getString(StringIds.apps_notification_message));
		} else {
			toBeDisplayed = String.format(context.getString(StringIds.notification_message), authConfigName);
		}

		return toBeDisplayed;
	}

	/**
	 * Builds the actual notification to present in the unified PIN flow
	 */
	private Notification buildPinNotification() {
		final String message = getNotificationMessage();
		final Intent notificationIntent = getNotificationIntent();
		// Request code 1 with FLAG_UPDATE_CURRENT means a later call reuses the matching
		// PendingIntent and replaces its extras. FLAG_IMMUTABLE gives the mutability flag that
		// apps targeting Android 12 and later must set.
		final PendingIntent contentIntent = PendingIntent.getActivities(context,
                                                                        1,
                                                                        new Intent[] {notificationIntent},
                                                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, app.notification.NotificationHelper.channelId)
				.setContentTitle(context.getString(StringIds.awsdk_notification_title))
				.setContentText(message)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setOngoing(true)
				.setSmallIcon(DrawableIds.notification)
				.setContentIntent(contentIntent);

		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		return builder.build();
	}



	@Override
	public synchronized int getStatus() {
		Ws1Client ws1Client = new Ws1Client();
		if (!ws1Client.isWorkProfile()) {
			WsLog.logVerbose("WS1UnifiedPinInputManager", "Received notification in inactive WS1 that is outside the work profile");
			return -1;
		}

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		reset();

		int notificationId;
		// A visible notification is only posted when the channel holds a token
		if (getTokenChannel().peekToken()) {
			// Both ranges include 150000, so that one ID can come from either branch. Any other
			// posted ID is above 150000, and any other silent ID is below it.
			notificationId = randomInRange(150000, 200000);
			notificationManager.notify(notificationId, buildPinNotification());
		} else {
			notificationId = randomInRange(5000, 150000);
		}

		saveNotificationId(notificationId);
		// Runs on both branches, so the clicked flag becomes true even when no notification was
		// posted.
		initSettings();

		return notificationId;
	}


	public final void initSettings() {
		settings = new GarnetPrefs(context);
		settings.setUnifiedPinNotificationClicked(true);
	}
}
