package app.db2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opening SQLCipher databases, and moving the data of an older plain database into an encrypted one.
 */
public final class CipherDatabaseHelper {

    private CipherDatabaseHelper() {
    }

    /** Loads SQLCipher's native libraries (ICU included); needed once before any open. */
    public static void loadIcuLibs(Context context) {
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Opens the helper's database for writing with the given key.
     *
     * @throws RuntimeException (SQLCipher's SQLiteException) when the key does not open the file
     */
    public static SQLiteDatabase openCipherDatabase(Context context, SQLiteOpenHelper helper, char[] password) {
        // The libraries are loaded again on every open; SQLCipher needs them before
        // getWritableDatabase.
        loadIcuLibs(context);
        return helper.getWritableDatabase(password);
    }

    public static boolean databaseExists(Context context, String name) {
        // Checks only that the file is there, not that it opens or with which key.
        return context.getDatabasePath(name).exists();
    }

    /** Whether the SDK's encrypted database (awsdk.db) has been created. */
    public static boolean awsdkDatabaseExists(Context context) {
        return databaseExists(context, "awsdk.db");
    }

    /** Opens a plain (unencrypted) database of this app. */
    public static android.database.sqlite.SQLiteDatabase openDatabase(Context context, String name) {
        // Opened read-write without the create flag, so a missing file throws instead of making an
        // empty database.
        return android.database.sqlite.SQLiteDatabase.openDatabase(context.getDatabasePath(name).getAbsolutePath(),
                null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Copies every table of the plain database {@code name} into {@code target}, replacing tables
     * of the same name, in one transaction.
     */
    public static void copyDatabase(Context context, String name, SQLiteDatabase target) {
        android.database.sqlite.SQLiteDatabase source = openDatabase(context, name);
        // Only tables are copied; the source's indexes, views and triggers are not.
        Cursor tables = source.rawQuery("SELECT tbl_name, sql FROM sqlite_master WHERE type = 'table'", null);
        // One transaction: a failure rolls back every drop and insert and leaves the target as it
        // was.
        target.beginTransaction();
        try {
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                // sqlite_sequence can't be made by a CREATE statement, and android_metadata is
                // kept by the database itself.
                if (table.equals("sqlite_sequence") || table.equals("android_metadata")) {
                    continue;
                }
                target.execSQL("DROP TABLE IF EXISTS " + table);
                // Uses the source's own CREATE statement, so columns and constraints match.
                target.execSQL(tables.getString(1));
                Cursor rows = source.query(table, null, null, null, null, null, null);
                while (rows.moveToNext()) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < rows.getColumnCount(); i++) {
                        // Every value goes over as text and the column's type affinity converts it
                        // back. For example, "42" in an INTEGER column is stored as 42, and NULL
                        // stays NULL.
                        values.put(rows.getColumnName(i), rows.getString(i));
                    }
                    target.insert(table, null, values);
                }
                rows.close();
            }
            target.setTransactionSuccessful();
        } finally {
            // Runs even when copying throws, closing the table cursor and the source database.
            target.endTransaction();
            tables.close();
            source.close();
        }
    }
}
