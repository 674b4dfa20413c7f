package app.storage;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Open helper of the SDK's encrypted database, awsdk.db, whose tables the secure preferences
 * provider serves.
 */
public class AwsdkDatabaseHelper extends SQLiteOpenHelper {

    public AwsdkDatabaseHelper(Context context, SQLiteDatabaseHook hook) {
        // The schema is version 1 and onUpgrade does nothing, so raising the version alone leaves
        // the tables of an existing database as they are.
        super(context, "awsdk.db", null, 1, hook);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table appSettingsTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, value TEXT);");
        // Because of ON CONFLICT REPLACE, inserting an alias that already exists replaces its row
        // instead of failing.
        db.execSQL("create table AWKeyStoreTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL, "
                + "entry_type INTEGER NOT NULL, key_algorithm TEXT, private_or_secret_key BLOB, leaf_certificate BLOB, "
                + "ca_certificates BLOB, UNIQUE(alias) ON CONFLICT REPLACE);");
        db.execSQL(SDKCertificateStore.CREATE_CERTIFICATE_TABLE);
        db.execSQL(SDKCertificateStore.CREATE_CERTIFICATE_USAGE_TABLE);
        db.execSQL(SCEPInfoStore.createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs after the key is set: a file written by an older SQLCipher is migrated to the current
     * format on its first open.
     */
    public static class CipherHook implements SQLiteDatabaseHook {

        @Override
        public void preKey(SQLiteDatabase database) {
        }

        @Override
        public void postKey(SQLiteDatabase database) {
            // This runs in postKey because cipher_migrate can only read the older file once the
            // key is set; every open runs it.
            database.rawExecSQL("PRAGMA cipher_migrate;");
        }
    }
}
