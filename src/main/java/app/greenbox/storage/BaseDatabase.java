/*
 * Forwards the DatabaseAccess calls to an SQLCipher SQLiteDatabase that each subclass supplies
 * through getDatabase: transaction control, version, and insert, delete, update and query. Every
 * call asks getDatabase afresh, so the subclass decides when the database is opened and which
 * handle is returned. Callers pair beginTransaction with endTransaction and call
 * setTransactionSuccessful in between to keep the work.
 */
package app.greenbox.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseDatabase implements DatabaseAccess
{
    public Context context;
    public String name;
    public SQLiteDatabase database;

    public BaseDatabase (Context pContext, String pName)
    {
        context = pContext;
        name = pName;
    }

    public boolean hasNoName ()
    {
        // nullValue is the interface's null constant, so this is true only when the constructor
        // was given a null name.
        return nullValue == name;
    }


    @Override
    public void beginTransaction ()
    {
        getDatabase().beginTransaction();
    }

    @Override
    public void endTransaction ()
    {
        getDatabase().endTransaction();
    }

    @Override
    public int getVersion ()
    {
        return getDatabase().getVersion();
    }

    @Override
    public void setTransactionSuccessful ()
    {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * Called once per forwarded operation; it must return an open handle, since each method
     * dereferences the result straight away.
     */
    abstract public SQLiteDatabase getDatabase ();

    @Override
    public long insert (String table,
                         String nullColumnHack,
                         ContentValues values)
    {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    @Override
    public int delete (String table,
                        String whereClause,
                        String[] whereArgs)
    {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    @Override
    public int update (String table,
                        ContentValues values,
                        String whereClause,
                        String[] whereArgs)
    {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query (String table,
                          String[] columns,
                          String selection,
                          String[] selectionArgs,
                          String groupBy,
                          String having,
                          String orderBy)
    {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy,
                having, orderBy);
    }

    public static void closeCursor (Cursor c)
    {
        // Accepts null, so it can sit in a finally block even when no cursor was ever obtained.
        if (c != null) {
            c.close();
        }
    }
}
