package app.error.resample;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.db2.AlarmDbAdapter;

/**
 * Schedules a one-time resample: after a delay the given receiver gets the sample action, and the
 * alarm is kept in the alarm table until it has run.
 */
public class ResampleScheduler {

    public static final String RESAMPLE_ACTION = "resample";

    public final Context context;
    public final AlarmDbAdapter alarmAdapter;

    public ResampleScheduler(Context context, AlarmDbAdapter alarmAdapter) {
        this.context = context;
        this.alarmAdapter = alarmAdapter;
    }

    /** The payload of a resample alarm. */
    public static String createResampleAction() {
        return RESAMPLE_ACTION;
    }

    /** A manual resample 30 seconds from now. */
    public void scheduleResample(Context context, Class<? extends BroadcastReceiver> receiver) {
        // The delay is 30000 ms, which is 30 s, and the alarm fires once. The payload "resample"
        // goes under the extra "RESAMPLE_MANUAL".
        scheduleResample(createResampleAction(), "RESAMPLE_ALERT", 30000L, "com.lanrilor.samplenow", "RESAMPLE_MANUAL",
                false, context, receiver);
    }

    /**
     * @param payload what the alarm carries (the extra {@code extraName} of the broadcast)
     * @param alarmName the name of the alarm row
     * @param delayMillis when the broadcast goes, from now
     * @param action the action of the broadcast
     * @param repeating whether it comes again every {@code delayMillis}
     */
    public void scheduleResample(String payload, String alarmName, long delayMillis, String action, String extraName,
                                 boolean repeating, Context context, Class<? extends BroadcastReceiver> receiver) {
        // Wall-clock time, to match the RTC_WAKEUP alarms below.
        long start = System.currentTimeMillis() + delayMillis;
        // The row is written before the receiver check, so a null receiver still records the alarm
        // but schedules nothing. The delay is stored as an int, so it must fit in int range (up to
        // about 24.8 days) to match.
        alarmAdapter.insertAlarm(alarmName, repeating ? 1 : 0, (int) delayMillis, action, payload, 0, 0, start);
        if (receiver == null) {
            return;
        }
        Intent intent = new Intent(context, receiver).setAction(action).putExtra(extraName, payload);
        // The request code is the alarm name's hash. Scheduling the same name again updates the
        // one PendingIntent's extras (FLAG_UPDATE_CURRENT), and AlarmManager replaces its alarm
        // instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmName.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (repeating) {
            // The first broadcast comes at start, then again every delayMillis. RTC_WAKEUP wakes
            // the device for it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, start, delayMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, start, pendingIntent);
        }
    }
}
