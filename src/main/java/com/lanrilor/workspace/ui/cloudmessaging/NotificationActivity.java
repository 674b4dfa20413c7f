package com.lanrilor.workspace.ui.cloudmessaging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.resources.StringIds;

/**
 * Opened from a pushed message's notification (NotificationHelper.showNotification): shows the
 * whole message and closes with it.
 */
public class NotificationActivity extends Activity {
    public static final String EXTRA_MESSAGE = "notification_message";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

    public static PendingIntent createPendingIntent(Context context, String message, int notificationId) {
        Intent intent = new Intent(context, NotificationActivity.class)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id is also the request code, so each notification keeps its own
        // PendingIntent; with one shared code, FLAG_UPDATE_CURRENT would overwrite the extras of
        // earlier messages.
        return PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the message removes the notification it came from; without the id extra nothing
        // is cancelled.
        if (notificationManager != null && intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
            notificationManager.cancel(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
        }
        new AlertDialog.Builder(this)
                .setTitle(StringIds.workspace_notification)
                .setMessage(intent.getStringExtra(EXTRA_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
