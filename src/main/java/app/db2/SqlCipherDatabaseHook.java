package app.db2;

import android.content.Context;
import android.content.SharedPreferences;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Migrates a database written by an older SQLCipher to the current format the first time it is
 * opened; the preference named by the key records that the migration was done.
 */
public class SqlCipherDatabaseHook implements SQLiteDatabaseHook {

    static final String PREFERENCES = "sqlcipher_migration";

    public final Context context;
    public final String sharedPrefKey;

    public SqlCipherDatabaseHook(Context context, String sharedPrefKey) {
        this.context = context;
        this.sharedPrefKey = sharedPrefKey;
    }

    @Override
    public void preKey(SQLiteDatabase database) {
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(sharedPrefKey, false)) {
            // This runs in postKey because the migration has to read the old file with the key
            // already set.
            database.rawExecSQL("PRAGMA cipher_migrate;");
            preferences.edit().putBoolean(sharedPrefKey, true).apply();
        }
    }
}
