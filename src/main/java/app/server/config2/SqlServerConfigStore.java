/*
 * Stores ServerConfig in a one-row SQLite table named REMOTE_SERVERS, with one TEXT column per
 * ServerColumn value. createTableSql and upgradeStatements supply the schema, and toContentValues
 * and fromCursor convert between the object and a row. save merges a new config into any existing
 * row, so null fields keep their stored values. load reads only the first row and returns null
 * when the table is empty; clear deletes every row, after which the next save inserts afresh.
 */
package app.server.config2;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.greenbox.storage.BaseDatabase;
import app.greenbox.storage.CursorReader;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.SchemaStatement;
import app.sdkinfo.WsLog;

import java.util.ArrayList;
import java.util.List;

public class SqlServerConfigStore implements ServerConfigStore {
    public static final String logTag = "d.a.x.o.c";

    public final DatabaseAvailability database;

    public SqlServerConfigStore(DatabaseAvailability database) {
        this.database = database;
    }

    /**
     * Constant names double as column names through toString, so renaming a constant renames the
     * column and breaks reads of existing rows.
     */
    public enum ServerColumn {
        APP_SERVER,
        GREENBOX_SERVER,
        LANRILOR_SERVER,
        DEVICE_SERVICES_URL,
        GROUP_ID,
        AUTH_PROVIDER_TYPE
    }

    @NonNull
    public static String createTableSql() {
        String sql = "";
        // Example output: CREATE TABLE IF NOT EXISTS REMOTE_SERVERS(APP_SERVER TEXT,
        // GREENBOX_SERVER TEXT, ..., AUTH_PROVIDER_TYPE TEXT); IF NOT EXISTS lets it run again on
        // an existing table.
        sql += "CREATE TABLE IF NOT EXISTS " + "REMOTE_SERVERS" + "(";
            sql += ServerColumn.APP_SERVER.toString() + " TEXT, ";
            sql += ServerColumn.GREENBOX_SERVER.toString() + " TEXT, ";
            sql += ServerColumn.LANRILOR_SERVER.toString() + " TEXT, ";
            sql += ServerColumn.DEVICE_SERVICES_URL.toString() + " TEXT, ";
            sql += ServerColumn.GROUP_ID.toString() + " TEXT, ";
            sql += ServerColumn.AUTH_PROVIDER_TYPE.toString() + " TEXT";
        sql += ")";
        return sql;
    }

    public static SchemaStatement createTableDefinition() {
        String sql = createTableSql();
        return new SchemaStatement("REMOTE_SERVERS", sql);
    }

    /**
     * Yields ALTER TABLE ADD COLUMN statements for DEVICE_SERVICES_URL, GROUP_ID and
     * AUTH_PROVIDER_TYPE, in that order; SQLite rejects adding a column that already exists, so
     * they suit only a table holding just the first three columns.
     */
    @NonNull
    public static List<String> upgradeStatements() {
        String deviceServicesUrlStatement = "ALTER TABLE " + "REMOTE_SERVERS" + " " + "ADD COLUMN ";
        deviceServicesUrlStatement += ServerColumn.DEVICE_SERVICES_URL.toString() + " TEXT";

        String groupIdStatement = "ALTER TABLE " + "REMOTE_SERVERS" + " " + "ADD COLUMN ";
        groupIdStatement += ServerColumn.GROUP_ID.toString() + " TEXT";

        String companyNameStatement = "ALTER TABLE " + "REMOTE_SERVERS" + " " + "ADD COLUMN ";
        companyNameStatement += ServerColumn.AUTH_PROVIDER_TYPE.toString() + " TEXT";

        List<String> upgradeStatements = new ArrayList<>();
        upgradeStatements.add(deviceServicesUrlStatement);
        upgradeStatements.add(groupIdStatement);
        upgradeStatements.add(companyNameStatement);
        return upgradeStatements;
    }

    @Override
    public void save(ServerConfig config) {
        // Null URL or string fields become null entries here, which mergeValues then treats as
        // leave unchanged.
        ContentValues values = toContentValues(config);

        try {
            // The read and the write share one transaction; endTransaction runs in finally, and
            // setTransactionSuccessful is reached only when nothing threw first.
            database.beginTransaction();
            final Cursor cursor = database.query("REMOTE_SERVERS", null, null, null, null, null, null);

            // With a row present, it is turned back into a ServerConfig and its values are
            // overlaid with the non-null new ones. Example: stored GROUP_ID g1 with a new null
            // GROUP_ID keeps g1, while a new APP_SERVER replaces the old one. The update has no
            // where clause, so it rewrites every row.
            if (cursor.moveToFirst()) {
                ServerConfig oldConfig = fromCursor(cursor);
                ContentValues oldValues = toContentValues(oldConfig);
                ContentValues mergedValues = mergeValues(oldValues, values);
                database.update("REMOTE_SERVERS", mergedValues, null, null);
            } else {
                // An empty table gets the new values inserted as given, nulls included.
                database.insert("REMOTE_SERVERS", null, values);
            }

            cursor.close();

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // A null selection deletes all rows, so load returns null until save inserts again.
        database.delete("REMOTE_SERVERS", (String) null, (String[]) null);
        WsLog.logVerbose(logTag, "clearTable");
    }

    public final ContentValues toContentValues(ServerConfig config) {
        ContentValues values = new ContentValues();
        values.put(ServerColumn.APP_SERVER.toString(), ServerConfig.urlToString(config.getAppServer()));
        values.put(ServerColumn.GREENBOX_SERVER.toString(), ServerConfig.urlToString(config.getGreenboxServer()));
        values.put(ServerColumn.LANRILOR_SERVER.toString(), ServerConfig.urlToString(config.getLanrilorServer()));
        values.put(ServerColumn.DEVICE_SERVICES_URL.toString(), ServerConfig.urlToString(config.getDeviceServicesUrl()));
        values.put(ServerColumn.GROUP_ID.toString(), config.getGroupId());
        values.put(ServerColumn.AUTH_PROVIDER_TYPE.toString(), config.getAuthProviderType());
        return values;
    }

    /**
     * Copies each non-null value from values2 over values1 and returns values1 itself, changed in
     * place; a null in values2 never erases a value from values1.
     */
    public final ContentValues mergeValues(ContentValues values1, ContentValues values2) {
        String appServerUrl = (String) values2.get(ServerColumn.APP_SERVER.toString());
        String greenboxServerUrl =  (String) values2.get(ServerColumn.GREENBOX_SERVER.toString());
        String lanrilorServerUrl =  (String) values2.get(ServerColumn.LANRILOR_SERVER.toString());
        String deviceServicesUrl =  (String) values2.get(ServerColumn.DEVICE_SERVICES_URL.toString());
        String groupId = (String) values2.get(ServerColumn.GROUP_ID.toString());
        String companyName = (String) values2.get(ServerColumn.AUTH_PROVIDER_TYPE.toString());

        ContentValues mergedValues = values1;

        if (appServerUrl != null) {
            mergedValues.put(ServerColumn.APP_SERVER.toString(), appServerUrl);
        }
        if (greenboxServerUrl != null) {
            mergedValues.put(ServerColumn.GREENBOX_SERVER.toString(), greenboxServerUrl);
        }
        if (lanrilorServerUrl != null) {
            mergedValues.put(ServerColumn.LANRILOR_SERVER.toString(), lanrilorServerUrl);
        }
        if (deviceServicesUrl != null) {
            mergedValues.put(ServerColumn.DEVICE_SERVICES_URL.toString(), deviceServicesUrl);
        }
        if (groupId != null) {
            mergedValues.put(ServerColumn.GROUP_ID.toString(), groupId);
        }
        if (companyName != null) {
            mergedValues.put(ServerColumn.AUTH_PROVIDER_TYPE.toString(), companyName);
        }

        return mergedValues;
    }

    @Override
    public ServerConfig load() {
        // Stays null when the query gives no cursor or the table is empty, so callers must handle
        // null.
        ServerConfig serverConfig = null;
        Cursor serverCursor = database.query("REMOTE_SERVERS", null, null, null, null, null, null);
        if (serverCursor != null && serverCursor.moveToFirst()) {
            serverConfig = fromCursor(serverCursor);
        }
        BaseDatabase.closeCursor(serverCursor);
        return serverConfig;
    }

    public final ServerConfig fromCursor(Cursor cursor) {
        // URL columns are read back with getUrl and the group and auth columns with getString,
        // each looked up by the ServerColumn name that toContentValues wrote.
        CursorReader reader = new CursorReader(cursor);

        ServerConfig config = new ServerConfig();
        config.setAppServer(reader.getUrl(ServerColumn.APP_SERVER.toString()));
        config.setGreenboxServer(reader.getUrl(ServerColumn.GREENBOX_SERVER.toString()));
        config.setLanrilorServer(reader.getUrl(ServerColumn.LANRILOR_SERVER.toString()));
        config.setDeviceServicesUrl(reader.getUrl(ServerColumn.DEVICE_SERVICES_URL.toString()));
        config.setGroupId(reader.getString(ServerColumn.GROUP_ID.toString()));
        config.setAuthProviderType(reader.getString(ServerColumn.AUTH_PROVIDER_TYPE.toString()));
        return config;
    }
}
