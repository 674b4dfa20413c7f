/*
 * Implements SqlDatabase by forwarding each call to the SQLCipher database that a subclass
 * supplies through getDatabase(), which is called again on every operation.
 */
package app.db.secure;

import android.content.ContentValues;

import com.lanrilor.storage.PreferenceErrorListener;

import app.sdk.context.SdkContextHolder;
import app.util2.ReportAdapterUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class AbstractSqlDatabase implements SqlDatabase {
  @Override
  public long insertWithLogging(String tableName, String nullColumnHack, ContentValues values) {
    try {
      // CONFLICT_REPLACE removes a row that violates a constraint and writes the new values in its
      // place.
      return getDatabase().insertWithOnConflict(tableName, nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE);
    } catch (Exception e) {
      // Any failure is caught. It is reported only when the SDK holds a context, and the message
      // names the table and the error but not the values. Either way the method returns -1.
      if (SdkContextHolder.getContext().getContext() != null) {
        ReportAdapterUtil.reportPreferenceError(SdkContextHolder.getContext().getContext().getApplicationContext(), PreferenceErrorListener.PreferenceErrorCode.COMMIT_FAIL, "Error inserting <redacted values> into "
                + tableName + " : "
                + e.getMessage());
      }
    }
    return -1;
  }

  /**
   * Each operation below obtains the database from here, so the subclass decides which instance
   * serves it.
   */
  public abstract net.sqlcipher.database.SQLiteDatabase getDatabase();

  @Override
  public int update(String tableName, ContentValues values, String where, String[] whereArgs) {
    // Unlike insertWithLogging, this and the methods below let database exceptions reach the
    // caller.
    return getDatabase().update(tableName, values, where, whereArgs);
  }

  @Override
  public int delete(String tableName, String where, String[] whereArgs) {
    return getDatabase().delete(tableName, where, whereArgs);
  }

  @Override
  public void close() {
    getDatabase().close();
  }

  @Override
  public long insert(String tableName, String nullColumnHack, ContentValues value) {
    return getDatabase().insert(tableName, nullColumnHack, value);
  }

  @Override
  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
    // Returns SQLCipher's cursor, which satisfies the interface's Cursor return type.
    return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
  }
}
