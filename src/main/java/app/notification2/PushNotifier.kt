/*
 * Handles an incoming push message either by running the app's command-sync work or, when that is
 * not possible, by posting a notification saying the SDK could not initialise. processMessage
 * ignores its title, body and payload and only triggers checkForCommands. The SDK readiness check
 * resolves SDKContext from Koin on every access. The notifier itself is a lazily created
 * process-wide singleton that keeps the first Context passed to getInstance.
 */
package app.notification2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.appwrapper2.NotificationChannelManager
import app.command.sync.CommandSyncContext
import app.init.DrawableIds
import app.init.ResourceIds
import app.util2.Logger2
import com.lanrilor.sdk.context.SDKContext
import org.koin.core.KoinComponent
import org.koin.core.get

class PushNotifier private constructor(private val context: Context) : KoinComponent {

    @WorkerThread
    fun processMessage(title: String, body: String, payload: Map<String, Any>?) {
        checkForCommands()
    }

    private fun checkForCommands() {
        // Both conditions are required: the context must implement CommandSyncContext and the SDK
        // state must have left IDLE. run() is called directly, so the sync work executes on the
        // caller's thread.
        if (context is CommandSyncContext && isSdkReady) {
            val commandSendThread = context.commandSendThread
            commandSendThread.run()
        } else {
            Logger2.error(
                "AWNotificationUtility",
                "Application class needs to implement CommandProcessorContext to check for commands or unable to initialize SDK"
            )
            createNotification()
        }
    }

    private fun createNotification() {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the !!
        // then throws NullPointerException and no notification is posted.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT means a repeat post reuses the same
        // PendingIntent, refreshed with the new intent's extras.
        val contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // This channel id must match the one created below on O and later; building the
        // notification first is fine because the channel is only needed when notify is called.
        val notification = NotificationCompat.Builder(context, "sdk_framework_admin")
            .setContentTitle(context.getString(ResourceIds.awsdk_push_notification_msg_title))
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    context.getString(ResourceIds.awsdk_push_notification_msg_for_sdk_unable_to_init)
                )
            )
            .setSmallIcon(DrawableIds.generic_notification)
            .setContentText(context.getString(ResourceIds.awsdk_push_notification_msg_content))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
        val builtNotification = notification.build()

        // Notification channels exist only from API 26, so older releases post without creating
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelManager = NotificationChannelManager(context)
            val channelId = "sdk_framework_admin"
            val channelName = context.getString(ResourceIds.awsdk_admin_notification_channel_name)
            val channelDescription = context.getString(ResourceIds.awsdk_admin_notification_channel_des)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            channelManager.createNotificationChannel(
                channelId,
                channelName,
                channelDescription,
                importance
            )
        }

        var ADMIN_NOTIFICATION_ID = 0
        val notificationManager = NotificationManagerCompat.from(context)
        // Using the fixed id 0 means each repeat post replaces the previous admin notification
        // instead of stacking another.
        notificationManager.notify(ADMIN_NOTIFICATION_ID, builtNotification)
    }

    /**
     * Any state other than IDLE counts as ready.
     */
    private val isSdkReady: Boolean
        get() = sdkContext.state != SDKContext.State.IDLE

    private val sdkContext: SDKContext
        get() = get()

    companion object {
        private var INSTANCE: PushNotifier? = null

        @JvmStatic
        fun getInstance(context: Context): PushNotifier {
            if (INSTANCE == null) {
                synchronized(PushNotifier::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = PushNotifier(context)
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
