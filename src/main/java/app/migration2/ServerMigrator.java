package app.migration2;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.InvalidPropertiesFormatException;
import java.util.List;

import app.greenbox.storage.GarnetPrefs;
import app.migration.parse.MigrationFilter;
import app.migration.parse.MigrationModel;
import app.migration.parse.ProfileGroupParserKt;
import app.migration.source.MigrationSource;
import app.sdkinfo.WsLog;
import kotlin.Pair;

/**
 * Takes this app to the server that a server migration profile names: reads the pending profiles
 * from a source, accepts each whose model targets this app and names a server, and reports it
 * migrated.
 */
public final class ServerMigrator implements MigrationFilter {

    private static final String TAG = "ServerMigrator";

    /**
     * Created when the class loads; migrateProfiles uses it only for accept.
     */
    private static final ServerMigrator INSTANCE = new ServerMigrator();

    private ServerMigrator() {
    }

    public static ServerMigrator getInstance() {
        return INSTANCE;
    }

    /**
     * @return the migration models of the source's profiles; a profile that can't be read is
     * logged and left out
     */
    public static List<MigrationModel> fetchProfiles(MigrationSource source) {
        List<MigrationModel> models = new ArrayList<>();
        // Each string is one profile group as JSON; a bad one is skipped and the loop goes on.
        for (String json : source.getProfiles()) {
            try {
                JSONObject group = new JSONObject(json);
                // Null when "settings" is missing or is not an array; the loop then stops at once
                // and parse gets no pairs.
                JSONArray settings = group.optJSONArray("settings");
                List<Pair<String, String>> pairs = new ArrayList<>();
                for (int i = 0; settings != null && i < settings.length(); i++) {
                    // An entry that is not an object throws, and the whole profile is dropped, not
                    // just the entry.
                    JSONObject setting = settings.getJSONObject(i);
                    // A missing name or value is passed on as empty rather than throwing.
                    pairs.add(new Pair<>(setting.optString("name"), setting.optString("value")));
                }
                // A null model is left out without a log line; parse declares
                // InvalidPropertiesFormatException, which the catch below needs.
                MigrationModel model = ProfileGroupParserKt.parse(group.optString("uuid"), pairs);
                if (model != null) {
                    models.add(model);
                }
            } catch (JSONException | InvalidPropertiesFormatException e) {
                WsLog.logWarning(TAG, "Unreadable server migration profile", e);
            }
        }
        return models;
    }

    /**
     * Migrates to each of the source's profiles; once one is accepted, server migration is done.
     */
    public static void migrateProfiles(MigrationSource source) {
        // Every accepted profile is marked, not only the first; the flag is written once after the
        // loop.
        boolean migrated = false;
        for (MigrationModel model : fetchProfiles(source)) {
            if (INSTANCE.accept(model)) {
                source.setMigrated(model.getKey());
                migrated = true;
            }
        }
        if (migrated) {
            // Set only when at least one profile was accepted; an empty source or all refusals
            // leave it unset.
            new GarnetPrefs(AfwApp.getAppContext()).setHasServerMigrationDone(true);
        }
    }

    /**
     * A server migration profile has reached this app: its profiles are read from the agent.
     */
    public static void migrateProfiles(String profileId) {
        // The id is only logged: every profile of the default source is read, not just this one.
        WsLog.logInfo(TAG, "Server migration profile received: " + profileId);
        migrateProfiles(MigrationSource.Companion.getDefault());
    }

    /**
     * A model whose target application is not this app's own type, or without a server, is refused.
     */
    @Override
    public boolean accept(MigrationModel migrationModel) {
        // Checked before the server, so a model for another app is refused even when it names a
        // server.
        if (AfwApp.getAppContext().getClientInfo().getApplicationType() != migrationModel.getTargetApplication()) {
            WsLog.logWarning(TAG, "Server migration profile " + migrationModel.getKey() + " targets "
                    + migrationModel.getTargetApplication());
            return false;
        }
        if (TextUtils.isEmpty(migrationModel.getServerUrl())) {
            WsLog.logWarning(TAG, "Server migration profile " + migrationModel.getKey() + " names no server");
            return false;
        }
        WsLog.logInfo(TAG, "Migrating to " + migrationModel.getServerUrl());
        return true;
    }
}
