/*
 * Room-style implementation of SSLPinningFailureHostDao over one RoomDatabase. Inserts go through
 * an EntityInsertionAdapter inside a transaction. Reads acquire a pooled RoomSQLiteQuery, bind
 * arguments, map cursor columns by name to new SSLPinningFailureHostRecord objects, and close the
 * cursor and release the query in a finally block. Deletes build an IN list sized to the given ids
 * and run it in a transaction. Every operation first asserts it is not called from inside a
 * suspending transaction.
 */
package app.solleno;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SSLPinningFailureHostDaoImpl implements SSLPinningFailureHostDao
{

    public final RoomDatabase database;

    public final EntityInsertionAdapter<SSLPinningFailureHostRecord> insertionAdapter;

    public SSLPinningFailureHostDaoImpl(final RoomDatabase database)
    {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SSLPinningFailureHostRecord>(database)
        {
            @Override
            public String createQuery()
            {
                // nullif turns a bound id of 0 into NULL, so an unsaved record gets a
                // SQLite-assigned _id while a non-zero id is inserted as given. Because of the
                // unique (hostName, port) index, inserting a pair already present aborts with a
                // constraint error instead of returning an id.
                return "INSERT OR ABORT INTO `sslPinningFailureHostTable` (`hostName`,`port`,`_id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSqLiteStatement,
                    SSLPinningFailureHostRecord sslPinningFailureHostRecord)
            {
                // Bind indexes follow the column order of the query: 1 is the host name (NULL when
                // absent), 2 the port, 3 the id.
                if (sslPinningFailureHostRecord.getHostName() == null)
                {
                    supportSqLiteStatement.bindNull(1);
                } else
                {
                    supportSqLiteStatement.bindString(1, sslPinningFailureHostRecord.getHostName());
                }

                supportSqLiteStatement.bindLong(2, sslPinningFailureHostRecord.getPort());
                supportSqLiteStatement.bindLong(3, sslPinningFailureHostRecord.getId());
            }
        };

        new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM sslPinningFailureHostTable";
            }
        };
    }

    @Override
    public long insertHostRecord(SSLPinningFailureHostRecord sslPinningFailureHostRecord)
    {
        // endTransaction in finally commits only if setTransactionSuccessful was reached; if
        // insertAndReturnId throws, the insert is rolled back and the exception propagates.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        long insertedId;
        try
        {
            // The value is the SQLite row id of the new row, which the repository uses as the host
            // id for time records.
            long result = this.insertionAdapter.insertAndReturnId(sslPinningFailureHostRecord);
            this.database.setTransactionSuccessful();
            insertedId = result;
        } finally
        {
            this.database.endTransaction();
        }

        return insertedId;
    }

    @Override
    public SSLPinningFailureHostRecord findHostRecord(String hostname, int port)
    {
        RoomSQLiteQuery  _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM sslPinningFailureHostTable WHERE lower(hostName) = lower(?) AND port = ?", 2);
        // A null name is bound as NULL; since lower(NULL) = lower(NULL) is not true in SQL, such a
        // lookup finds nothing.
        if (hostname == null)
        {
            _statement.bindNull(1);
        } else
        {
            _statement.bindString(1, hostname);
        }

        _statement.bindLong(2, port);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        try
        {
            int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
            int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            SSLPinningFailureHostRecord _result = null;
            // Only the first matching row is read. The unique index compares names exactly, so
            // "Alpha" and "alpha" on the same port can both be stored and both match; the query
            // then returns whichever row SQLite yields first, and null when none match.
            if (_cursor.moveToFirst())
            {
                String _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
                int _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                long _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                _result = new SSLPinningFailureHostRecord(_tmpHostName, _tmpPort, _tmpRecordId);
            }

            return _result;
        } finally
        {
            // The cursor is closed and the statement released back to Room's pool even if column
            // lookup or mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SSLPinningFailureHostRecord> getAllHostRecords()
    {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sslPinningFailureHostTable", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        List<SSLPinningFailureHostRecord> records;
        try
        {
            int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "hostName");
            int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // Presized to the row count; an empty table gives an empty list.
            List<SSLPinningFailureHostRecord> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext())
            {
                String _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
                int _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                long _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                SSLPinningFailureHostRecord _item = new SSLPinningFailureHostRecord(_tmpHostName, _tmpPort, _tmpRecordId);
                _result.add(_item);
            }

            records = _result;
        } finally
        {
            _cursor.close();
            _statement.release();
        }

        return records;
    }

    @Override
    public void deleteHostRecordsByIds(List<Long> pendingEvents)
    {
        this.database.assertNotSuspendingTransaction();
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("DELETE FROM sslPinningFailureHostTable WHERE _id IN (");
        // One placeholder per id. For example, three ids produce "IN (?,?,?)", bound at indexes 1
        // to 3 by the loop below.
        StringUtil.appendPlaceholders(stringBuilder, pendingEvents.size());
        stringBuilder.append(")");
        String _sql = stringBuilder.toString();
        SupportSQLiteStatement
                _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item: pendingEvents)
        {
            // A null id binds NULL, which matches no row because an IN test against NULL is never
            // true.
            if (_item == null)
            {
                _stmt.bindNull(_argIndex);
            } else
            {
                _stmt.bindLong(_argIndex, _item);
            }

            ++_argIndex;
        }

        // The statement is compiled and bound before the transaction starts; only its execution
        // runs inside the transaction.
        this.database.beginTransaction();

        try
        {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally
        {
            this.database.endTransaction();
        }

    }


}
