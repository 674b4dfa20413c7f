package app.appwrapper2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Channels exist only from API 26, so callers must check the SDK level before constructing this.
 */
@RequiresApi(Build.VERSION_CODES.O)
class NotificationChannelManager(appContext: Context) {

    private val context = appContext

    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Creates a notification channel.
     *
     * @param channelId The ID of the channel to create.
     * @param channelName The name of the channel to create.
     * @param channelDescription The description of the channel to create.
     * @param channelImportance The importance of the channel to create.
     */
    fun createNotificationChannel(
        channelId: String,
        channelName: String,
        channelDescription: String,
        channelImportance: Int
    ) {
        val channel = NotificationChannel(
            channelId,
            channelName,
            channelImportance
        )
        channel.description = channelDescription
        // Creating a channel whose ID already exists updates only its name and description; the
        // importance the user or first call set is kept.
        notificationManager.createNotificationChannel(channel)
    }
}
