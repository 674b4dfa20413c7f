package com.lanrilor.storage.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.pin.CertificatePinningHostDaoImpl;
import app.solleno.SSLPinningFailureHostDao;
import app.solleno.SSLPinningFailureHostDaoImpl;
import app.solleno.SSLPinningFailureTimeDao;
import app.solleno.SslPinningFailureDaoImpl;

import com.lanrilor.storage.dao.CertificateRecordDao;
import com.lanrilor.storage.dao.CertificateRecordDaoImpl;
import com.lanrilor.storage.dao.HostRecordDao;

/**
 * The implementation Room looks up for UnSecureDB (its name plus "_Impl"): creates the entity
 * tables at version 10 and hands out the DAO implementations.
 */
public final class UnSecureDB_Impl extends UnSecureDB {
  /**
   * volatile makes the double-checked creation below publish a fully built DAO; each DAO is
   * created at most once per instance.
   */
  private volatile CertificateRecordDao certificateRecordDao;

  private volatile HostRecordDao hostRecordDao;

  private volatile SSLPinningFailureHostDao failureHostDao;

  private volatile SSLPinningFailureTimeDao failureTimeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 10; the identity hash passed at the end is the fixed string "unsecure_db_v10".
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // host is UNIQUE under the default case-sensitive comparison, while the lookups compare in
        // lower case.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CertificatePinningHost` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host` TEXT UNIQUE NOT NULL, `pin_source` INTEGER, `pin_version` INTEGER NOT NULL DEFAULT 1)");
        // ON DELETE NO ACTION: with foreign keys on, a host row can't be deleted while pins refer
        // to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CertificatePinningKeys` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `host_id` INTEGER NOT NULL, `key` TEXT NOT NULL, `cert` BLOB, FOREIGN KEY(`host_id`) REFERENCES `CertificatePinningHost`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sslPinningFailureHostTable` (`hostName` TEXT NOT NULL, `port` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UNIQUE(`hostName`, `port`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sslPinningFailureHostTable_hostName_port` ON `sslPinningFailureHostTable` (`hostName`, `port`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sslPinningFailureTimeTable` (`hostId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hostId`) REFERENCES `sslPinningFailureHostTable`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Child tables are dropped before their parents, so the foreign keys never block a drop.
        _db.execSQL("DROP TABLE IF EXISTS `CertificatePinningKeys`");
        _db.execSQL("DROP TABLE IF EXISTS `CertificatePinningHost`");
        _db.execSQL("DROP TABLE IF EXISTS `sslPinningFailureTimeTable`");
        _db.execSQL("DROP TABLE IF EXISTS `sslPinningFailureHostTable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite turns foreign keys off for each new connection; without this, the REFERENCES
        // clauses would not be enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every schema passes; the tables aren't compared with the entities when the file opens.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "unsecure_db_v10", "unsecure_db_v10");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the tables created above, or observers of a table are not notified.
    return new InvalidationTracker(this, "CertificatePinningKeys", "CertificatePinningHost", "sslPinningFailureHostTable", "sslPinningFailureTimeTable");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign keys are checked at commit instead of per statement, so the order of the deletes
      // can't fail partway.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `CertificatePinningKeys`");
      _db.execSQL("DELETE FROM `CertificatePinningHost`");
      _db.execSQL("DELETE FROM `sslPinningFailureTimeTable`");
      _db.execSQL("DELETE FROM `sslPinningFailureHostTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. The checkpoint writes the WAL back to the main file.
      // VACUUM, which SQLite refuses inside a transaction, is skipped while a caller's transaction
      // is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CertificateRecordDao getCertificateRecordDao() {
    if (certificateRecordDao == null) {
      synchronized (this) {
        if (certificateRecordDao == null) {
          certificateRecordDao = new CertificateRecordDaoImpl(this);
        }
      }
    }
    return certificateRecordDao;
  }

  @Override
  public HostRecordDao getHostRecordDao() {
    if (hostRecordDao == null) {
      synchronized (this) {
        if (hostRecordDao == null) {
          hostRecordDao = new CertificatePinningHostDaoImpl(this);
        }
      }
    }
    return hostRecordDao;
  }

  @Override
  public SSLPinningFailureHostDao getSSLPinningFailureHostDao() {
    if (failureHostDao == null) {
      synchronized (this) {
        if (failureHostDao == null) {
          failureHostDao = new SSLPinningFailureHostDaoImpl(this);
        }
      }
    }
    return failureHostDao;
  }

  @Override
  public SSLPinningFailureTimeDao getSSLPinningFailureTimeDao() {
    if (failureTimeDao == null) {
      synchronized (this) {
        if (failureTimeDao == null) {
          failureTimeDao = new SslPinningFailureDaoImpl(this);
        }
      }
    }
    return failureTimeDao;
  }
}
