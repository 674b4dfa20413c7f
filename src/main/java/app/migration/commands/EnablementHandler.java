/*
 * Answers the enablement command by stamping the migration start time and marking enablement done
 * in the shared GarnetPrefs, then always replies with RESULT set to SUCCESS.
 */
package app.migration.commands;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.greenbox.storage.GarnetPrefs;
import app.migration.handler.RequestHandler;
import app.sdkinfo.WsLog;

public class EnablementHandler implements RequestHandler {

    @NonNull
    public final GarnetPrefs prefs;

    public EnablementHandler(@NonNull GarnetPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public Bundle handle(Bundle data) {
        WsLog.logInfo("EnablementRequestHandler", "ENABLEMENT command received");
        // Once migration is recorded as completed the prefs stay untouched, yet the reply is still
        // SUCCESS.
        if(!prefs.isAppMigrationCompleted()) {
            prefs.setMigrationInitiatedTime(System.currentTimeMillis());
            prefs.setEnablementDone(true);
        }
        Bundle bundle = new Bundle();
        bundle.putString("RESULT", "SUCCESS");
        return bundle;
    }
}
