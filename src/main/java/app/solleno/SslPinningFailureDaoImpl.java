/*
 * Room data access for sslPinningFailureTimeTable rows, each a time tied to a host id. An insert
 * adapter adds rows and returns the new id, one query reads rows by host, and others delete rows
 * by id list or by time cutoff. Every write runs in its own transaction on the given RoomDatabase,
 * after asserting it is not inside a suspending transaction.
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

public final class SslPinningFailureDaoImpl implements SSLPinningFailureTimeDao {
    public final RoomDatabase database;
    /**
     * Reusable compiled delete by time cutoff; each acquire must be paired with a release so the
     * statement can be shared.
     */
    public final SharedSQLiteStatement deleteOlderThanStatement;
    public final EntityInsertionAdapter<SslPinningFailureTimeRecord> insertionAdapter;

    public SslPinningFailureDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<SslPinningFailureTimeRecord>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SslPinningFailureTimeRecord value) {
                // Binds in the column order of the insert query: hostId, time, then id.
                statement.bindLong(1, value.getHostId());
                statement.bindLong(2, value.getTime());
                statement.bindLong(3, value.getId());
            }

            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite assigns the next rowid, while any
                // other id is inserted as given; OR ABORT makes a duplicate id or other constraint
                // violation throw.
                return "INSERT OR ABORT INTO `sslPinningFailureTimeTable` (`hostId`,`time`,`_id`) VALUES (?,?,nullif(?, 0))";
            }
        };
        // Statements created but not kept; no method here uses them.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sslPinningFailureTimeTable WHERE hostId = ?";
            }
        };
        this.deleteOlderThanStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sslPinningFailureTimeTable WHERE time <= ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sslPinningFailureTimeTable";
            }
        };
    }

    @Override
    public long insertTimeRecord(SslPinningFailureTimeRecord sslPinningFailureTimeRecord) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.insertionAdapter.insertAndReturnId(sslPinningFailureTimeRecord);
            // Without this mark, the endTransaction in finally rolls back, so an exception from
            // the insert discards it.
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<SslPinningFailureTimeRecord> findTimeRecordsByHost(long hostId) {
        // One bound argument, the host id; the acquired query must be released, which the finally
        // block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM sslPinningFailureTimeTable WHERE hostId = ?", 1);
        _statement.bindLong(1, hostId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are looked up by name, so the mapping holds whatever the SELECT * column
            // order; a missing column throws.
            int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            // Presized to the row count; a host with no rows yields an empty list, not null.
            List<SslPinningFailureTimeRecord> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                result.add(new SslPinningFailureTimeRecord(_cursor.getLong(_cursorIndexOfHostId), _cursor.getLong(_cursorIndexOfTime), _cursor.getLong(_cursorIndexOfId)));
            }
            return result;
        } finally {
            // Cursor and query are freed even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteTimeRecordsByIds(List<Long> ids) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM sslPinningFailureTimeTable WHERE _id IN (");
        // One placeholder per id: three ids give "DELETE FROM sslPinningFailureTimeTable WHERE _id
        // IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // Compiled on each call because the placeholder count follows the list size.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long value : ids) {
            if (value == null) {
                // A null id binds SQL NULL, which equals no _id, so it deletes nothing.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, value.longValue());
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteTimeRecordsOlderThan(long timestampSeconds) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteOlderThanStatement.acquire();
        // Rows whose time is at or below the cutoff are deleted, so a row with time equal to the
        // cutoff goes too.
        _stmt.bindLong(1, timestampSeconds);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Returns the shared statement for reuse only after the transaction has ended.
            this.deleteOlderThanStatement.release(_stmt);
        }
    }
}
