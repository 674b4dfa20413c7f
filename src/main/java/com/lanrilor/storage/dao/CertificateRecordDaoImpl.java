package com.lanrilor.storage.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import d.a.pinning.CertificatePin;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the CertificatePinningKeys table, written in the form of the other
 * DAO implementations of UnSecureDB.
 */
public final class CertificateRecordDaoImpl implements CertificateRecordDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<CertificatePin> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<CertificatePin> updateAdapter;

  public final SharedSQLiteStatement deleteByHostQuery;

  public final SharedSQLiteStatement deleteAllQuery;

  public CertificateRecordDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<CertificatePin>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a record id of 0 into NULL, so AUTOINCREMENT assigns a new id; any
        // other id is inserted as given.
        return "INSERT OR ABORT INTO `CertificatePinningKeys` (`_id`,`host_id`,`key`,`cert`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificatePin value) {
        bindPin(stmt, value);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CertificatePin>(__db) {
      @Override
      public String createQuery() {
        // bindPin binds parameters 1 to 4, and 5 is the WHERE id. Both ids come from
        // getRecordId(), so the row keeps its id.
        return "UPDATE OR ABORT `CertificatePinningKeys` SET `_id` = ?,`host_id` = ?,`key` = ?,`cert` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificatePin value) {
        bindPin(stmt, value);
        stmt.bindLong(5, value.getRecordId());
      }
    };
    this.deleteByHostQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CertificatePinningKeys WHERE host_id = ?";
      }
    };
    this.deleteAllQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM CertificatePinningKeys";
      }
    };
  }

  /**
   * Shared by insert and update, which list the columns in the same order. A null pin binds NULL,
   * and the NOT NULL key column then makes the statement abort.
   */
  static void bindPin(SupportSQLiteStatement stmt, CertificatePin value) {
    stmt.bindLong(1, value.getRecordId());
    stmt.bindLong(2, value.getHostId());
    if (value.getPin() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getPin());
    }
    if (value.getCertificate() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindBlob(4, value.getCertificate());
    }
  }

  @Override
  public long insertPin(CertificatePin pin) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the new row id; a constraint failure throws, and the transaction is rolled back.
      final long _result = insertionAdapter.insertAndReturnId(pin);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updatePin(CertificatePin pin) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the number of rows changed: 0 when no row has the pin's record id.
      final int _total = updateAdapter.handle(pin);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<CertificatePin> findPinsByValue(String pin) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CertificatePinningKeys WHERE upper(`key`) = upper(?)", 1);
    // A null pin binds NULL; upper(NULL) never equals anything, so the result is empty.
    if (pin == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pin);
    }
    return queryPins(_statement);
  }

  @Override
  public List<CertificatePin> findPinsByHostId(long hostId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CertificatePinningKeys WHERE host_id = ?", 1);
    _statement.bindLong(1, hostId);
    return queryPins(_statement);
  }

  /**
   * Closes the cursor and releases the pooled statement whatever happens; the caller must not
   * reuse _statement afterwards.
   */
  public List<CertificatePin> queryPins(RoomSQLiteQuery _statement) {
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "host_id");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "cert");
      final List<CertificatePin> _result = new ArrayList<CertificatePin>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The record id is set after construction; a NULL cert comes back as a null array.
        final CertificatePin _item = new CertificatePin(_cursor.getLong(_cursorIndexOfHostId),
                _cursor.getString(_cursorIndexOfPin), _cursor.getBlob(_cursorIndexOfCertificate));
        _item.setRecordId(_cursor.getLong(_cursorIndexOfRecordId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPinValuesForHost(String host) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `key` FROM CertificatePinningKeys INNER JOIN CertificatePinningHost"
            + " ON CertificatePinningKeys.host_id = CertificatePinningHost._id"
            + " WHERE lower(CertificatePinningHost.host) = lower(?)", 1);
    // A null host matches no row.
    if (host == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, host);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Column 0 is key, the only column selected.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deletePinsByHostId(long hostId) {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, so the
    // next call can reuse it.
    final SupportSQLiteStatement _stmt = deleteByHostQuery.acquire();
    _stmt.bindLong(1, hostId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByHostQuery.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllQuery.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllQuery.release(_stmt);
    }
  }
}
