/*
 * Stand-in for SQLCipher for Android: see net.sqlcipher.Cursor.
 */
package net.sqlcipher.database;

import android.database.Cursor;

/** Builds a query on one database; the work is done by the platform's query builder. */
public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void appendWhere(CharSequence inWhere) {
        builder.appendWhere(inWhere);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return db.wrap(builder.query(db.database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder));
    }
}
