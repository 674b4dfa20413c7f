package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.WakelockReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-app data usage sampling: which packages are sampled, and the wake-up alarm that takes the
 * next sample through WakelockReceiver (wakeup_type 3, see WakeLockIntentProcessor).
 */
public final class DataSamplingUtility {
    public static final int WAKEUP_APP_DATA_SAMPLE = 3;
    public static final String ACTION_APP_DATA_SAMPLE = "com.lanrilor.agent.APP_DATA_SAMPLE";
    public static final long SAMPLE_INTERVAL = AlarmManager.INTERVAL_HOUR;

    private DataSamplingUtility() {
    }

    /**
     * The installed packages that may use the network, the ones whose traffic a recorder counts.
     */
    public static List<String> getAllowedPackageNames() {
        PackageManager packageManager = AfwApp.getAppContext().getPackageManager();
        List<String> packageNames = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (packageManager.checkPermission("android.permission.INTERNET", info.packageName)
                    == PackageManager.PERMISSION_GRANTED) {
                packageNames.add(info.packageName);
            }
        }
        return packageNames;
    }

    /**
     * Sets (or moves) the alarm for the next app data sample, one interval from now.
     */
    public static void scheduleDataSampling(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, WakelockReceiver.class);
        intent.setAction(ACTION_APP_DATA_SAMPLE);
        intent.putExtra("wakeup_type", WAKEUP_APP_DATA_SAMPLE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, WAKEUP_APP_DATA_SAMPLE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + SAMPLE_INTERVAL, pendingIntent);
    }
}
