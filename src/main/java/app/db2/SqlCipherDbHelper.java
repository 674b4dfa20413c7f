/*
 * Opens the app's encrypted SQLCipher database, making sure a password exists first and moving an
 * older unencrypted database into it when the encrypted file is first created. getDatabase calls
 * prepareDb, which stores a random Base64 key when none is saved, then opens the file through
 * CipherDatabaseHelper with the LegacyMigrationHelper. When that helper creates the file, it
 * either copies every table and row from the legacy file and upgrades them, or builds a fresh
 * schema; later version changes go to doUpgrade. Subclasses supply password storage and the
 * migration adapter.
 */
package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.util2.RandomGenerator;
import app.util2.Reporter;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class SqlCipherDbHelper extends AbstractSqlDbHelper {

    public LegacyMigrationHelper openHelper;
    public Context context2;

    public SqlCipherDbHelper(Context context) {
        super(context);
        this.context2 = context;
        // Runs before the helper below is built, and that helper's constructor calls prepareNewDb,
        // so the subclass's getPassword and savePassword run before the subclass constructor body
        // has.
        CipherDatabaseHelper.loadIcuLibs(context2);
        openHelper = new LegacyMigrationHelper(context2, "AWAgentMigrationKey_V4");

    }


    @Override
    public synchronized DbAdapterBase getDatabase() {
        Reporter.verbose("SQLCipherDbHelper", "getWritableDatabase() preparing DB");
        prepareDb();

        // A null password is replaced by an empty string so toCharArray can't throw.
        String dbPassword = getPassword();
        if(dbPassword == null) {
            dbPassword = "";
        }
        SQLiteDatabase database = CipherDatabaseHelper.openCipherDatabase(context2, openHelper, dbPassword.toCharArray());

        return new SqlCipherDatabase(database);
    }

    public void prepareDb() {
        // Without a stored password the existing file is deleted, so the freshly generated key
        // starts on a new database instead of one written under another key.
        if(getPassword() == null) {
            Reporter.verbose("SQLCipherDbHelper", "prepareDb() DB password is null, removing db file");
            deleteDatabase();
            byte[] randomKey = RandomGenerator.getRandomBytesInitialized(context2, (byte)10);
            // The random bytes become a Base64 String, and this String is what
            // getPassword later returns.
            String key = Base64.encodeToString(randomKey, Base64.NO_WRAP);
            Reporter.verbose("SQLCipherDbHelper", "prepareDb() saving key");
            savePassword(key);
        } else { Reporter.verbose("SQLCipherDbHelper", "prepareDb() password is not null"); }
    }

    /**
     * Same steps as prepareDb, run from LegacyMigrationHelper's constructor.
     */
    public void prepareNewDb() {
        if(getPassword() == null) {
            Reporter.verbose("SQLCipherDbHelper", "prepareNewDb() DB password is null, removing db file.");
            deleteDatabase();
            byte[] randomKey = RandomGenerator.getRandomBytesInitialized(context2, (byte)10);
            String key = Base64.encodeToString(randomKey, Base64.NO_WRAP);
            savePassword(key);
        } else { Reporter.verbose("SQLCipherDbHelper", "prepareNewDb() password is not null."); }
    }

    public abstract String getPassword();

    public abstract void savePassword(String key);

    public abstract ProfileDbAdapter getMigration();

    @NonNull
    public String getDatabaseName() {
        return "LanriLorDB";
    }

    public class LegacyMigrationHelper extends SQLiteOpenHelper {
        public LegacyMigrationHelper(Context context, String sharedPrefKey) {
            // Schema version 36 here is also the target of the legacy upgrade in onCreate; the
            // hook receives the shared preference key string.
            super(context, SqlCipherDbHelper.this.getDatabaseName(), null, 36, new SqlCipherDatabaseHook(context, sharedPrefKey));

            SqlCipherDbHelper.this.prepareNewDb();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only runs when the encrypted file is new; an old plain "LanriLor" file is copied in
            // instead of building an empty schema.
            if (hasLegacyDatabase()) {
                migrateTables(db);
                // Call upgrade to update table if any new change.
                android.database.sqlite.SQLiteDatabase legacyDatabase = openLegacyDatabase();
                int oldVersion = legacyDatabase.getVersion();
                // Example: a legacy file at version 30 goes through doUpgrade from 30 to 36,
                // bringing the copied tables to the current schema before the plain file is
                // deleted.
                onUpgrade(db, oldVersion, 36);
                legacyDatabase.close();
                context2.deleteDatabase("LanriLor");
            } else {
                SqlCipherDbHelper.this.createDatabase(new SqlCipherDatabase(db));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            SqlCipherDbHelper.this.doUpgrade(new SqlCipherDatabase(db), oldVersion, newVersion, SqlCipherDbHelper.this.getMigration());
        }

        /**
         * Move non-sqlcipher objects over.
         */
        public final void migrateTables(SQLiteDatabase db) {
            android.database.sqlite.SQLiteDatabase legacyDatabase = openLegacyDatabase();
            // Every sqlite_master row is read, but only tables are recreated; indexes, triggers
            // and views are left behind, and sqlite_sequence is skipped because SQLite maintains
            // it itself.
            Cursor cursor = legacyDatabase.query("sqlite_master", null, null, null, null, null, null);
            db.beginTransaction();
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String tableName = cursor.getString(cursor.getColumnIndex("tbl_name"));
                if (type.equals("table") && !tableName.equals("sqlite_sequence")) {
                    // Dropping first lets the table be rebuilt from the legacy CREATE statement
                    // even if a table of that name already exists.
                    db.execSQL(String.format("DROP TABLE IF EXISTS %s;", tableName));
                    db.execSQL(cursor.getString(cursor.getColumnIndex("sql")));
                    Cursor legacyCursor = legacyDatabase.query(tableName, null, null, null, null, null, null);
                    copyRows(tableName, db, legacyCursor);
                    legacyCursor.close();
                }
            }
            // All recreated tables and copied rows commit together in this one transaction.
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();

            if (legacyDatabase != null) {
                legacyDatabase.close();
            }
        }

        public final void copyRows(String tableName, SQLiteDatabase db, Cursor legacyCursor) {
            // Every value is copied as a string, and SQLite's column affinity in the recreated
            // table converts numeric text back to numbers; the column-count check stops at once
            // when the cursor reports no columns.
            while (legacyCursor.getColumnCount() > 0 && legacyCursor.moveToNext()) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < legacyCursor.getColumnCount(); i++) {
                    String row = legacyCursor.getString(legacyCursor.getColumnIndex(legacyCursor.getColumnName(i)));
                    values.put(legacyCursor.getColumnName(i), row);
                }
                db.insert(tableName, null, values);
            }
        }

        public final boolean hasLegacyDatabase() {
            return context2.getDatabasePath("LanriLor").exists();
        }

        public final android.database.sqlite.SQLiteDatabase openLegacyDatabase() {
            // Opened read-only with the platform SQLite class, since the legacy file is not a
            // SQLCipher database.
            return android.database.sqlite.SQLiteDatabase.openDatabase(context2.getDatabasePath("LanriLor").getAbsolutePath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        }
    }
}
