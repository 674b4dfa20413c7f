/*
 * Declares the table-level insert, update, delete and query operations, which AbstractSqlDatabase
 * implements over SQLCipher.
 */
package app.db.secure;

import android.content.ContentValues;
import android.database.Cursor;

public interface SqlDatabase {

  int update(String tableName, ContentValues values, String whereClause, String[] whereArgs);

  int delete(String tableName, String whereClause, String[] whereArgs);

  long insert(String tableName, String nullColumnHack, ContentValues values);

  Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
             String orderBy);

  /**
   * In AbstractSqlDatabase this variant replaces conflicting rows and returns -1 on failure
   * instead of throwing.
   */
  long insertWithLogging(String tableName, String nullColumnHack, ContentValues values);

  void close();
}
