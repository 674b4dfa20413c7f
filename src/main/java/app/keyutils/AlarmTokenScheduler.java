package app.keyutils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanrilor.keymanagement.UnifiedPinService;

import java.util.concurrent.TimeUnit;

/**
 * Keeps a key in the alarm manager, as AlarmTokenStorage keeps the token: the key rides in the
 * extras of a pending intent to the unified PIN service, and the alarm is set a year ahead only to
 * keep that intent alive. When it fires, the service schedules the key again.
 */
public final class AlarmTokenScheduler {

    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private static AlarmTokenScheduler instance;

    private final Context context;
    private final AlarmManager alarmManager;

    private AlarmTokenScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized AlarmTokenScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmTokenScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public void scheduleAlarm(byte[] key) {
        // The key is carried only in this extra, so its name and the action must stay as the
        // service reads them.
        Intent intent = new Intent("com.lanrilor.intent.action.TOKEN_AW_STORAGE")
                .setComponent(UnifiedPinService.getComponentName(context))
                .putExtra("alarm_manager_key", key);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every call reuse the one pending intent
        // and replace its extras. Only the latest key is held.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME counts from boot and does not wake the device. 365 days is
        // 31,536,000,000 ms. Alarms do not survive a reboot.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(365), pendingIntent);
    }
}
