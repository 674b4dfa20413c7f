/*
 * Declares the SQLite-style operations that BaseDatabase forwards to its database handle:
 * transaction control, version, and table insert, delete, update and query. The argument order is
 * the same as in Android's SQLiteDatabase.
 */
package app.greenbox.storage;

import android.content.ContentValues;
import android.database.Cursor;

public interface DatabaseAccess
{
    /**
     * Interface fields are implicitly public static final; this null constant is what
     * BaseDatabase.hasNoName compares against.
     */
    String nullValue = null;

    void beginTransaction();

    void endTransaction();

    int getVersion();

    void setTransactionSuccessful();

    long insert(String table,
                 String nullColumnHack,
                 ContentValues values);

    int delete(String table,
                String whereClause,
                String[] whereArgs);

    int update(String table,
                ContentValues values,
                String whereClause,
                String[] whereArgs);

    Cursor query(String table,
                  String[] columns,
                  String selection,
                  String[] selectionArgs,
                  String groupBy,
                  String having,
                  String orderBy);
}
