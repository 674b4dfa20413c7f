package com.lanrilor.agent.appwrapper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.appwrapper.AppWrapperUtility;
import app.util2.Reporter;

/**
 * Applies the stored app-wrapper restrictions of the package named by the "processId" extra, then
 * stops.
 */
public class AppWrapperService extends Service {

    private static final String CHANNEL_ID = "app_wrapper";
    private static final int NOTIFICATION_ID = 0x4157;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // On Android 8 and later the service goes to the foreground with a minimal notification;
        // creating an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_warning).build());
        }
        // Without an intent the package is null, and the thread only stops the service.
        final String packageName = intent != null ? intent.getStringExtra("processId") : null;
        // The work runs off the main thread, so onStartCommand returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (packageName != null) {
                        AppWrapperManager.RestrictionMappings mappings =
                                AppWrapperUtility.getRestrictionMappings(AppWrapperService.this, packageName);
                        if (mappings != null) {
                            AppWrapperManager manager = AppWrapperManager.getInstance();
                            manager.setPackageRestrictions(packageName, mappings);
                            manager.reapplyMergedRestrictions(packageName);
                        }
                    }
                } catch (RuntimeException e) {
                    Reporter.error("AppWrapperService: restrictions of " + packageName + " not applied: " + e);
                } finally {
                    // stopSelf(startId) stops the service only if no later start came in
                    // meanwhile, so each of several overlapping requests still finishes its work.
                    stopSelf(startId);
                }
            }
        }, "AppWrapperService").start();
        // Not sticky: if the service is killed, it is not restarted and the work is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
