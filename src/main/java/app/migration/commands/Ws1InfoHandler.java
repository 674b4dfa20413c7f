/*
 * Answers a WS1 info request. Once GarnetPrefs reports migration completed it replies RESULT
 * FAILURE. Otherwise it returns SUCCESS with a WS1Info Parcelable built from the profile password,
 * the negated enabled flag and a fixed number.
 */
package app.migration.commands;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.migration.app.data.WS1Info;

import app.greenbox.storage.GarnetPrefs;
import app.migration.handler.RequestHandler;
import app.migration.request.ProfileSettings;
import app.sdkinfo.WsLog;

public class Ws1InfoHandler implements RequestHandler {

    @NonNull
    public final ProfileSettings deviceInfo;
    @NonNull
    public final GarnetPrefs prefs;

    public Ws1InfoHandler(@NonNull ProfileSettings deviceInfo, @NonNull GarnetPrefs prefs) {
        this.deviceInfo = deviceInfo;
        this.prefs = prefs;
    }

    @Override
    public Bundle handle(Bundle data) {
        WsLog.logInfo("WS1InfoHandler", "Providing WS1 response");
        Bundle bundle = new Bundle();

        if (prefs.isAppMigrationCompleted()) {
            WsLog.logInfo("WS1InfoHandler", "Migration already done");
            bundle.putString("RESULT", "FAILURE");
            return bundle;
        }
        // The second argument is true exactly when the profile is not enabled.
        WS1Info ws1Info = new WS1Info(deviceInfo.getPassword(), !deviceInfo.isEnabled(),
                210409L);

        // The whole WS1Info is written to the info log through its toString.
        WsLog.logInfo("WS1InfoHandler", "WS1 Info " + ws1Info);
        bundle.putString("RESULT", "SUCCESS");
        bundle.putParcelable("WS1Info", ws1Info);
        return bundle;
    }
}
