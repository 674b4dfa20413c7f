package d.a.c.q0.b.roster;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.WakelockReceiver;

import app.config.ConfigurationManager;
import app.scheduler.task.BaseTask;
import app.util2.Logger2;

/** schedules the runnable through wakeup alarms */
public class AlarmTaskRoster implements TaskRoster {
    /**
     * When true, scheduleAlarm uses setExact; otherwise setAlarm picks a call based on the API
     * level.
     */
    public boolean useExactAlarms;

    @Override
    public void post(BaseTask runnable) {
        Logger2.info("AlarmTaskRoster", "post: diff: " + runnable);
        // FLAG_UPDATE_CURRENT with request code 0 means intents that compare equal reuse one
        // PendingIntent, so posting again replaces any earlier alarm for that intent.
        PendingIntent pendingIntent = createWakeLockIntent(runnable);
        scheduleWakeLockAlarm(pendingIntent, runnable);
    }

    @Override
    public boolean needsScheduling(BaseTask runnable) {
        // Reports true when no alarm recorded through the preference for this action is still due.
        return !isPendingAlarmExist(runnable.getAlarmAction(), runnable.getPeriod());
    }

    @Override
    public void cancel(BaseTask runnable) {
        cancelWakeLockAlarm(createWakeLockIntent(runnable));
        // Removing the saved set time makes isPendingAlarmExist see -1 next time, so the next post
        // schedules again.
        ConfigurationManager.getInstance().removePref(runnable.getAlarmAction());
    }

    public final PendingIntent createWakeLockIntent(BaseTask runnable) {
        return PendingIntent.getBroadcast(AfwApp.getAppContext(), 0,
                WakelockReceiver.createWakelockIntent(runnable), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Sets an exact wakeup alarm when exact alarms are enabled, otherwise falls back to
     * {@link #setAlarm}.
     *
     * @param p        pending intent that will finally create the receiver
     * @param runnable
     */
    public final void scheduleAlarm(PendingIntent p, BaseTask runnable, AlarmManager alarmManager, long futureTrigger) {
        // ELAPSED_REALTIME_WAKEUP counts from boot and is not affected by wall clock changes.
        if (this.useExactAlarms) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTrigger, p);
        } else {
            setAlarm(p, runnable, alarmManager, futureTrigger);
        }
    }

    /**
     * Schedules an alarm which wakes up the device. The alarm will be scheduled on elapsed real
     * time, no wall clock time will be used.
     */
    public void scheduleWakeLockAlarm(PendingIntent p, BaseTask runnable) {
        Logger2.traceEntry("AlarmTaskRoster->setWakeLockRepeatingAlarm");

        final AfwApp context = AfwApp.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            Logger2.info("AlarmTaskRoster", "setWakeLockRepeatingAlarm: alarmManager null; exit");
            return;
        }

        // if a pending alarm for this task exists, then return.
        if (isPendingAlarmExist(runnable.getAlarmAction(), runnable.getPeriod())) {
            Logger2.info("AlarmTaskRoster", "setWakeLockRepeatingAlarm: pending alarm already exist for " + runnable.getAlarmAction() + " returning !");
            return;
        }
        // Save the device elapsed time at which the alarm is set
        ConfigurationManager.getInstance().saveLongPref(runnable.getAlarmAction(), SystemClock.elapsedRealtime());

        Logger2.info("AlarmTaskRoster", "setWakeLockRepeatingAlarm: setting" + runnable.getAlarmAction() + "wake lock alarm");
        //set this alarm
        scheduleAlarm(p, runnable, alarmManager, SystemClock.elapsedRealtime() + runnable.getPeriod());

        Logger2.traceExit("AlarmTaskRoster->setWakeLockRepeatingAlarm");
    }

    public final void setAlarm(PendingIntent p, BaseTask runnable, AlarmManager alarmManager, long futureTrigger) {
        // setAndAllowWhileIdle fires once, even in Doze, and the task must post again after it
        // runs. Older releases use a repeating inexact alarm at the task period.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger2.info("AlarmTaskRoster", "setAlarm: setAndAllowWhileIdle alarmManager");
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTrigger, p);
        } else {
            Logger2.info("AlarmTaskRoster", "setAlarm: setInexactRepeating alarmManager");
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTrigger, runnable.getPeriod(), p);
        }
    }

    /**
     * Cancels a wakeup alarm based on the PendingIntent.
     */
    public void cancelWakeLockAlarm(PendingIntent p) {
        final AfwApp context = AfwApp.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null) {
            Logger2.info("AlarmTaskRoster", "setOrCancelWakeLockAlarm: alarmManager null; exit");
            return;
        }

        Logger2.info("AlarmTaskRoster", "setOrCancelWakeLockAlarm: canceling" + p.toString() + "wake lock alarm");

        // Cancelling only matches alarms whose PendingIntent equals this one.
        alarmManager.cancel(p);
    }

    /**
     * Returns true only if a set time is recorded, it is not later than the current elapsed time,
     * and its trigger time minus one minute has not yet passed.
     */
    public static boolean isPendingAlarmExist(String action, long frequency) {
        long setTime = ConfigurationManager.getInstance().getLongPref(action, -1L);
        if (setTime < 0) {
            return false;
        }

        // if settime is greater than device elapsed time. Reboot can reset the device elapsed time
        if (setTime > SystemClock.elapsedRealtime()) {
            Logger2.info("AlarmTaskRoster", "isPendingAlarmExist --> Alarm set time is greater than device elapsed time , returning false");
            return false;
        }

        /** Using 1 minute buffer time for set time while computing alarm trigger time since time taken to compute alarm
         * should be tolerable for it to be triggered **/
        long pendingAlarmTriggerTime = setTime - DateUtils.MINUTE_IN_MILLIS + frequency;
        if (SystemClock.elapsedRealtime() > pendingAlarmTriggerTime) {
            Logger2.info("AlarmTaskRoster", "isPendingAlarmExist --> Device elapsed time is greater than (settime + interval) , returning false");
            return false;
        }

        Logger2.info("AlarmTaskRoster", "isPendingAlarmExist --> Device elapsed time is less than alarm time, returning true! " + SystemClock.elapsedRealtime() + " setTime " + setTime + " freq " + frequency);
        return true;
    }
}
