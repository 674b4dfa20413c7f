/*
 * Stores and reads PinnedHost records in the CertificatePinningHost table through Room. The
 * constructor prepares three reusable statements bound to the shared RoomDatabase: insert, delete
 * by id and delete all. The write methods run them inside a transaction that is marked successful
 * only after the statement returns, so a thrown error rolls the write back. The three read methods
 * bind their arguments and map each row back into a PinnedHost, using the single PinConverters
 * instance to turn stored integers into PinSource and PinVersion values.
 */
package app.database.pin;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanrilor.storage.dao.HostRecordDao;
import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

import d.a.pinning.PinConverters;
import d.a.pinning.PinnedHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the CertificatePinningHost table.
 */
public final class CertificatePinningHostDaoImpl implements HostRecordDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<PinnedHost> insertionAdapter;

  /**
   * Shared by the insert binding and all three read paths, so the integer written for a PinSource
   * or PinVersion is decoded by the same converter that encoded it.
   */
  public final PinConverters converter = new PinConverters();

  public final EntityDeletionOrUpdateAdapter<PinnedHost> deletionAdapter;

  public final SharedSQLiteStatement deleteAllQuery;

  public CertificatePinningHostDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PinnedHost>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds a record id of 0 as NULL, so a PinnedHost that was never saved is
        // inserted without an explicit `_id`, while any other id is written as given. OR ABORT
        // makes a constraint conflict throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `CertificatePinningHost` (`_id`,`host`,`pin_source`,`pin_version`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PinnedHost value) {
        stmt.bindLong(1, value.getRecordId());
        if (value.getHost() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHost());
        }
        final Integer _tmp;
        // A null Integer from the converter is stored as SQL NULL because bindLong cannot take
        // null; pin_version below follows the same rule.
        _tmp = converter.fromPinSource(value.getPinSource());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = converter.fromPinVersion(value.getPinVersion());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PinnedHost>(__db) {
      @Override
      public String createQuery() {
        // Only the record id takes part in the match, so the host and pin fields of the passed
        // entity are ignored, and an id with no row deletes nothing.
        return "DELETE FROM `CertificatePinningHost` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PinnedHost value) {
        stmt.bindLong(1, value.getRecordId());
      }
    };
    // Compiled once and lent out through acquire and release in deleteAll.
    this.deleteAllQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CertificatePinningHost";
        return _query;
      }
    };
  }

  @Override
  public long insertHost(PinnedHost pinnedHost) {
    // Rejects the call when it is made inside a suspending transaction, as every method here does
    // before touching the database.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the new row id. If insertion throws, setTransactionSuccessful is skipped and
      // endTransaction rolls the insert back.
      final long _result = insertionAdapter.insertAndReturnId(pinnedHost);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PinnedHost findHostByName(String host) {
    // lower() on both sides makes the match ignore case: an argument of Example.COM finds a row
    // stored as example.com. A null argument gives lower(NULL), which equals nothing, so the
    // method returns null.
    final String _sql = "SELECT * FROM CertificatePinningHost WHERE lower(host) = lower(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (host == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, host);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Lookup by name throws if the result lacks any of these columns.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPinSource = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_source");
      final int _cursorIndexOfPinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_version");
      final PinnedHost _result;
      // Only the first matching row is read and any further matches are ignored; no match returns
      // null.
      if (_cursor.moveToFirst()) {
        final String _tmpHost = _cursor.getString(_cursorIndexOfHost);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPinSource)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPinSource);
        }
        final PinSource _tmpPinSource;
        _tmpPinSource = converter.toPinSource(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPinVersion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPinVersion);
        }
        final PinVersion _tmpPinVersion;
        _tmpPinVersion = converter.toPinVersion(_tmp_1);
        _result = new PinnedHost(_tmpHost,_tmpPinSource,_tmpPinVersion);
        // The id is not a constructor argument, so it is set after construction.
        _result.setRecordId(_cursor.getLong(_cursorIndexOfRecordId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally runs after a normal return
      // and after an exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PinnedHost> getAllHosts() {
    final String _sql = "SELECT * FROM CertificatePinningHost";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPinSource = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_source");
      final int _cursorIndexOfPinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_version");
      // Sized by the row count; an empty table yields an empty list, not null.
      final List<PinnedHost> _result = new ArrayList<PinnedHost>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PinnedHost _item;
        final String _tmpHost = _cursor.getString(_cursorIndexOfHost);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPinSource)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPinSource);
        }
        final PinSource _tmpPinSource;
        _tmpPinSource = converter.toPinSource(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPinVersion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPinVersion);
        }
        final PinVersion _tmpPinVersion;
        _tmpPinVersion = converter.toPinVersion(_tmp_1);
        _item = new PinnedHost(_tmpHost,_tmpPinSource,_tmpPinVersion);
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
  public List<PinnedHost> findHostsByList(List<String> hostList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // No lower() is applied here, unlike findHostByName, so any case folding depends on the
    // column's collation.
    _stringBuilder.append(" FROM CertificatePinningHost WHERE host IN (");
    final int _inputSize = hostList.size();
    // Adds one placeholder per element: a two-element list gives IN (?,?), and the loop below
    // binds the elements to positions 1 and 2 in list order. A host repeated in the list still
    // returns its row once.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : hostList) {
      if (_item == null) {
        // A null element is bound as NULL, which matches no row.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPinSource = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_source");
      final int _cursorIndexOfPinVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_version");
      final List<PinnedHost> _result = new ArrayList<PinnedHost>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PinnedHost _item_1;
        final String _tmpHost = _cursor.getString(_cursorIndexOfHost);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPinSource)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPinSource);
        }
        final PinSource _tmpPinSource;
        _tmpPinSource = converter.toPinSource(_tmp);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPinVersion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPinVersion);
        }
        final PinVersion _tmpPinVersion;
        _tmpPinVersion = converter.toPinVersion(_tmp_1);
        _item_1 = new PinnedHost(_tmpHost,_tmpPinSource,_tmpPinVersion);
        _item_1.setRecordId(_cursor.getLong(_cursorIndexOfRecordId));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteHost(PinnedHost pinnedHost) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The transaction commits only if handle returns normally.
      deletionAdapter.handle(pinnedHost);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction, so it
    // goes back to the shared slot whether or not the delete succeeded.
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
