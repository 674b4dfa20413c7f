/*
 * Tracks a single pending unified pin input as an id saved in default shared preferences, posting
 * an ongoing notification for it when the token channel has a token. getStatus clears the previous
 * entry through reset, draws a new random id, posts a notification only when peekToken is true,
 * saves the id and returns it. reset cancels the saved notification and zeroes the stored id; it
 * runs on each getStatus and whenever the SDK context reports a state other than IDLE, through the
 * listener registered in the constructor. The synchronized methods serialize these reads and
 * writes on one instance.
 */
package app.pbe;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.lanrilor.sdk.context.SDKContext;

import app.activity.LoginSettingsHelper;
import app.appwrapper2.NotificationChannelManager;
import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinInputManager;
import app.auth.channel.UnifiedPinProvider;
import app.init.ResourceIds;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import app.util2.NotificationStyleHelper;

import java.util.Random;

public class UnifiedPinNotifier implements UnifiedPinInputManager, SDKContext.State.Listener {
   /**
    * Preference key for the current id, where 0 means no id is saved.
    */
   private static final String NOTIFICATION_ID = "unified_pin_notification";
   public final Context context;

   public UnifiedPinNotifier(Context context) {
      this.context = context;
      // Registering here ties the instance to the held SDK context from the start, so non-IDLE
      // state changes reset it.
      SdkContextHolder.getContext().getStateManager().registerListener(this);
   }

   private static final int OFFSET = 5000;
   private static final int NOTIFICATION_CODE_LIMIT = 200000;

   /**
    * Returns a value from min to max inclusive: for 5000 and 150000, nextInt(145001) gives 0 to
    * 145000, plus 5000. Equal or reversed bounds throw IllegalArgumentException.
    */
   public static int randomInRange(int min, int max) {
      if (min >= max) {
         throw new IllegalArgumentException("max must be greater than min");
      }

      Random r = new Random();
      return r.nextInt((max - min) + 1) + min;
   }



   @Override
   public synchronized Integer getRetryCount() {
      // Maps the stored 0 to null, so callers can tell a missing id from a real one.
      int notificationId = getPrefs().getInt(NOTIFICATION_ID, 0);
      return notificationId == 0 ? null : notificationId;
   }

   @SuppressLint("CommitPrefEdits")
   public final void saveNotificationId(int notificationId) {
      SharedPreferences.Editor editor = getPrefs().edit();
      editor.putInt(NOTIFICATION_ID, notificationId);
      // commit writes synchronously, so the id is stored before getStatus returns it.
      editor.commit();
   }

   @Override
   public void onStateChanged(SDKContext.State state) {
      // Any state other than IDLE cancels the pending notification.
      if (state != SDKContext.State.IDLE) {
         reset();
      }
   }

   /**
    * Cancels the saved notification, if there is one, and clears its saved id.
    */
   @Override
   public synchronized void reset() {
      NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      Integer oldNotification = getRetryCount();
      if (oldNotification != null && oldNotification > 0) {
         Logger2.info("PBEChannelToken", "PBE: cancelNotifyInput " + oldNotification);
         nm.cancel(oldNotification);
         clearSavedNotificationId();
      }
   }

   @SuppressLint("CommitPrefEdits")
   public final void clearSavedNotificationId() {
      SharedPreferences.Editor editor = getPrefs().edit();
      editor.putInt(NOTIFICATION_ID, 0);
      editor.commit();
   }

   @Override
   public synchronized int getStatus() {
      NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // clear any existing notifications if they exist.
      reset();
      // With a token the id comes from 150000 to 200000; without one it comes from 5000 to 150000
      // and nothing is posted, but it is still saved so reset can clear it.
      if (getTokenChannel().peekToken()) {
         // ids from the upper range come with a posted notification
         int notificationId = randomInRange(OFFSET * 30, NOTIFICATION_CODE_LIMIT);
         nm.notify(notificationId, buildNotification());
         saveNotificationId(notificationId);

         return notificationId;
      }else {
         int notificationId = randomInRange(OFFSET, OFFSET * 30);
         saveNotificationId(notificationId);
         return notificationId;
      }
   }

   public final Notification buildNotification() {

      String message = String.format(context.getString(ResourceIds.awsdk_notification_message), LoginSettingsHelper.getAppName(context));
      Intent notificationIntent = getNotificationIntent();
      // The fixed request code 1 with FLAG_UPDATE_CURRENT makes every build reuse one
      // PendingIntent, updated to the current notification activity intent.
      int notificationId = 1;
      PendingIntent pendingIntent = PendingIntent.getActivities(context, notificationId, new Intent[]{notificationIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationChannelManager nm = new NotificationChannelManager(context);
         nm.createNotificationChannel("sdk_framework_sso", context.getString(ResourceIds.awsdk_sso_notification_channel_name), context.getString(ResourceIds.awsdk_sso_notification_channel_des), NotificationManager.IMPORTANCE_DEFAULT);
      }

      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "sdk_framework_sso");
      NotificationStyleHelper.applyNotificationTheme(mBuilder, context);

      // setOngoing keeps the user from swiping it away, so it stays until reset cancels it by the
      // saved id.
      mBuilder.setContentTitle(context.getString(ResourceIds.awsdk_notification_title))
              .setContentText(message)
              .setOngoing(true)
              .setContentIntent(pendingIntent);

      return mBuilder.build();
   }

   public final Intent getNotificationIntent() {
      UnifiedPinProvider awAppContext = ((UnifiedPinProvider)context.getApplicationContext());
      return awAppContext.getNotificationActivityIntent();
   }

   public SharedPreferences getPrefs() {
      return PreferenceManager.getDefaultSharedPreferences(context);
   }

   public final TokenChannel getTokenChannel() {
      return ((UnifiedPinProvider)context.getApplicationContext()).getTokenChannel();
   }
}
