/*
 * Starts a background server profile migration at startup. process launches an AsyncTask and calls
 * complete straight away without waiting for it. The task skips the work when the registration
 * state is Unknown or prefs record the migration as done. Otherwise it fetches profiles from the
 * default MigrationSource and migrates them when at least one exists.
 */
package app.startup;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.greenbox.storage.GarnetPrefs;
import app.migration.source.MigrationSource;
import app.migration2.ServerMigrator;
import app.sdkinfo.WsLog;

public class ServerMigrationStartUpHandler extends HandlerChain {
    public GarnetPrefs prefs;

    public String logTag = "ServerMigrationStartUpHandler";

    public ServerMigrationStartUpHandler(Context context) {
        prefs = new GarnetPrefs(context);
    }

    @Override
    public void process(final SDKDataModel sdkDataModel) {
        WsLog.logInfo(logTag, "Handling Server Migration");
        begin(sdkDataModel);

        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                if (!hasRegistrationState() || prefs.isHasServerMigrationDone()) {
                    return null;
                }
                // The default source is asked twice, once to check that profiles exist and once to
                // migrate them.
                if (ServerMigrator.fetchProfiles(MigrationSource.Companion.getDefault()).size() > 0) {
                    WsLog.logInfo(logTag, "Server migration required");
                    ServerMigrator.migrateProfiles(MigrationSource.Companion.getDefault());
                }
                return null;
            }
        }.execute();

        complete(sdkDataModel);
    }

    public final boolean hasRegistrationState() {
        // Any registration state other than Unknown lets the migration check proceed.
        return prefs.getRegistrationState() != RegistrationState.Unknown;
    }

}
