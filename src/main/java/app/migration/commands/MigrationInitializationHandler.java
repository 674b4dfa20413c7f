/*
 * Switches server communication off or on for a migration request, chosen by REQUEST_KEY in the
 * incoming bundle. DISABLE sets the disabled flag in GarnetPrefs, stamps the migration start time,
 * cancels this app's notifications and postpones tracking work. Any other key clears the flag,
 * zeroes that time and resumes the work. A missing bundle or key yields RESULT FAILURE, otherwise
 * SUCCESS.
 */
package app.migration.commands;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.ConfigurationManager;
import d.a.c.tracking.TrackingHelper;
import app.greenbox.storage.GarnetPrefs;
import app.migration.handler.RequestHandler;
import app.sdkinfo.WsLog;

public class MigrationInitializationHandler implements RequestHandler {

    private static final String TAG = "MigrationInitialization" + "Handler";

    @NonNull
    public final NotificationManager notificationManager;
    @NonNull
    public final ConfigurationManager settings;
    @NonNull
    public final GarnetPrefs prefs;

    public MigrationInitializationHandler(@NonNull Context context,
                                          @NonNull ConfigurationManager settings,
                                          @NonNull GarnetPrefs prefs) {
        this.settings = settings;
        this.prefs = prefs;
        // The notification service is looked up once here and reused by every DISABLE request.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @NonNull
    @Override
    public Bundle handle(@Nullable Bundle data) {
        Bundle bundle = new Bundle();
        if (data != null && data.getString("REQUEST_KEY") != null) {
            String requestKey = data.getString("REQUEST_KEY");
            // Matching is exact and case-sensitive, so "disable" or any unknown value takes the
            // enabling branch.
            if (requestKey.equals("DISABLE")) {
                WsLog.logInfo(TAG, "Disabling Server communication");
                prefs.setServerCommunicationDisabledFlag(true);
                prefs.setMigrationInitiatedTime(System.currentTimeMillis());
                notificationManager.cancelAll();
                // Both branches pass the same value 3 and the same settings, so resume undoes the
                // postpone made here.
                TrackingHelper.INSTANCE.postponeWork(3, settings);
            } else {
                WsLog.logInfo(TAG, "Enabling Server communication");
                prefs.setServerCommunicationDisabledFlag(false);
                prefs.setMigrationInitiatedTime(0L);
                TrackingHelper.INSTANCE.resumeWork(3, settings, true);
            }
            bundle.putString("RESULT", "SUCCESS");
            return bundle;
        }
        WsLog.logWarning(TAG, "post data null");
        WsLog.logVerbose(TAG, "post data is null? " + (data == null));
        bundle.putString("RESULT", "FAILURE");
        return bundle;
    }
}
