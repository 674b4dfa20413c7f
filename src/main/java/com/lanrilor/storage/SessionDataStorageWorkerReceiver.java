/*
 * Keeps a copy of the session bundle in the extras of a broadcast PendingIntent registered with
 * AlarmManager, so the bundle can outlive the process while the system holds the alarm. Every
 * lookup uses request code 0 with the same action and component. Intent matching ignores extras,
 * so all calls address one PendingIntent. When the alarm fires, onReceive passes the bundle to
 * SessionDataStorageService and re-arms the alarm.
 */
package com.lanrilor.storage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.util2.Reporter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SessionDataStorageWorkerReceiver extends BroadcastReceiver {
    private static final String TAG = "SessionDataStorageWorkerReceiver";
    /**
     * Set in onReceive and read by handleAlarmSessionData; it stays null until a broadcast
     * arrives.
     */
    public Context context = null;

    public static PendingIntent getSessionDataPendingIntent(Context context) {
        // Returns null when no backup exists; the bundle passed in does not affect matching.
        return PendingIntent.getBroadcast(context, 0, createSessionDataIntent(context, SessionDataStorageService.getSessionData()), PendingIntent.FLAG_NO_CREATE);
    }

    public static Intent createSessionDataIntent(Context context, Bundle data) {
        Intent componentIntent = new Intent("com.lanrilor.storage.intent.action.ALARM_SESSION_DATA").setComponent(SessionDataStorageWorkerReceiver.getComponentName(context));
        componentIntent.putExtra("data", data);
        return componentIntent;
    }

    public static void scheduleAlarm(@NonNull Context context, @NonNull PendingIntent alarm) {
        // Must run before the alarm is set, so the service has begun retrieval before the receiver
        // delivers the bundle.
        SessionDataStorageService.clearSessionData();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is due 1 ms after now, so it fires almost immediately; ELAPSED_REALTIME does
        // not wake a sleeping device.
        long triggerTime = 1; // 1msec from now
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + triggerTime, alarm);
    }

    public static ComponentName getComponentName(@NonNull Context context) {
        return new ComponentName(context.getApplicationContext(), SessionDataStorageWorkerReceiver.class);
    }

    public static void updateSessionDataAlarm(Context context, Bundle data) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent backupintent = createSessionDataIntent(context, data);

        // FLAG_UPDATE_CURRENT swaps the new bundle into the extras of the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, backupintent, PendingIntent.FLAG_UPDATE_CURRENT);
        // For example, a bundle holding two names has size 2, so the alarm is armed 50,000 ms
        // ahead. An empty bundle cancels both the alarm and the PendingIntent, so later
        // FLAG_NO_CREATE lookups return null.
        if(data.size() > 0) {
            am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 50000, pendingIntent);
        } else {
            am.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static boolean isSessionDataAlarmSet(Context context) {
        // Passing null extras is enough, since only action, component and request code decide the
        // match.
        return PendingIntent.getBroadcast(context, 0, createSessionDataIntent(context, null), PendingIntent.FLAG_NO_CREATE) != null;
    }

    public final void handleAlarmSessionData(Intent intent) {
        Reporter.info(TAG, "onAlarmSessionData");
        Bundle sessionDataBundle = intent.getParcelableExtra("data");
        SessionDataStorageService.setSessionData(sessionDataBundle);
        // Re-arms the alarm with the same bundle, so the backup keeps firing every 50 seconds; an
        // empty bundle cancels it instead.
        updateSessionDataAlarm(context.getApplicationContext(), sessionDataBundle);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if(intent == null) return;
        this.context = context;
        String action = intent.getAction();
        if("com.lanrilor.storage.intent.action.ALARM_SESSION_DATA".equals(action)) {
            handleAlarmSessionData(intent);
        }
    }
}
