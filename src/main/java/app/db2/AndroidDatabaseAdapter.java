package app.db2;

import android.content.ContentValues;
import android.database.Cursor;

import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps an opened plain Android database behind DbAdapterBase, as SqlCipherDatabase does for an
 * encrypted one.
 */
public class AndroidDatabaseAdapter extends DbAdapterBase {
    /**
     * Opened elsewhere. close() closes this very database, so anyone else holding it loses it too.
     */
    public SQLiteDatabase database;

    public AndroidDatabaseAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Cursor queryWithOptions(String tableName, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        // Null arguments follow SQLiteDatabase: all columns, every row, no grouping and no order.
        return database.query(tableName, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }

    @Override
    public void close() {
        database.close();
    }

    @Override
    public void execSQL(String sql) {
        // Runs a statement with no result; it can't return rows.
        database.execSQL(sql);
    }

    @Override
    public long insert(String tableName, String nullColumnHack, ContentValues contentValues) {
        // Returns the new row id, or -1 when the insert fails.
        return database.insert(tableName, nullColumnHack, contentValues);
    }

    @Override
    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(tableName, values, whereClause, whereArgs);
    }

    @Override
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        // A null where clause deletes every row.
        return database.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Raw SQL form: selectionArgs bind to the "?" placeholders in sql, in order.
     */
    @Override
    public Cursor query(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
