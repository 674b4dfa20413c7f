/*
 * Defines the database operations shaped like Android's SQLiteDatabase: Cursor-returning queries
 * with or without selection, grouping and ordering, plus insert, update, delete, raw SQL
 * statements and close.
 */
package app.db2;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * This Interface will provide 'like' interface of android SQLiteDatabase.
 */
public interface SqlDatabase
{
    void close();

    Cursor query(String table, String[] columns);


    Cursor queryWithOptions(String table,
                            String[] columns, String selection, String[] selectionArgs, String groupBy,
                            String having, String orderBy);

    long insert(String table,
                String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    void execSQL(String sql);
}
