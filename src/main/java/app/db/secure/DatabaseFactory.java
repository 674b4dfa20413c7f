/*
 * Keeps one SqlDatabase per version key for the whole process and releases them when the SDK goes
 * idle. The singleton registers itself as an SDK state listener when it is first built. An IDLE
 * notification closes and forgets every cached database, and wipe also closes the unsecured
 * database and erases the database files. All entry points synchronize on the instance, so cache
 * reads, closing and clearing do not interleave.
 */
package app.db.secure;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.databases.UnSecureDB;
import com.lanrilor.util.FileUtils;

import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;

import org.koin.java.KoinJavaComponent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DatabaseFactory implements SDKContext.State.Listener {

  public static DatabaseFactory instance;

  public Map<Integer, SqlDatabase> databases;

  public DatabaseFactory() {
    databases = new HashMap<>(1);
    SdkContextHolder.getContext().getStateManager().registerListener(this);

  }

  public static synchronized DatabaseFactory getInstance() {
    if (instance == null) {
      instance = new DatabaseFactory();
    }
    return instance;
  }

  public synchronized SqlDatabase getDatabase(Context context, int dbVersion) {
    // A cached instance is returned as is. Only version 1 is known; it is resolved through Koin as
    // an AbstractSqlDatabase, and any other version throws before anything is cached.
    SqlDatabase cached = databases.get(dbVersion);
    if (cached != null) {
      return cached;
    }
    SqlDatabase database;
    switch (dbVersion) {
      case 1:
        database = KoinJavaComponent.get(AbstractSqlDatabase.class);
        break;
      default:
        throw new RuntimeException("no db impl found");
    }
    databases.put(dbVersion, database);
    return database;
  }

  private static final String DB_NAME = "awsdk.db";
  private static final String NEW_DB = "awsdk2.db";

  public synchronized void closeAll() {
    try {
      Logger2.verbose("DataBaseFactory", "Closing database as sdk state is idle");
      for (SqlDatabase database : databases.values()) {
        database.close();
      }
    } finally {
      // Clearing in finally empties the cache even if a close throws, so the next getDatabase
      // resolves a fresh instance.
      databases.clear();
    }
  }

  public synchronized void wipe(Context context) {
    try {
      for (SqlDatabase database : databases.values()) {
        database.close();
      }
      UnSecureDB.closeUnSecureDB();
    } finally {
      // Runs in finally, so the files are erased even if closing fails. The file at DB_NAME goes
      // to FileUtils.zeroizeFile with its current length before deletion, while NEW_DB is only
      // deleted.
      File awsdkDb = context.getDatabasePath(DB_NAME);
      FileUtils.zeroizeFile(awsdkDb.getAbsolutePath(), awsdkDb.length());
      context.deleteDatabase(DB_NAME);
      context.deleteDatabase(NEW_DB);
      databases.clear();
    }
  }

  @Override
  public void onStateChanged(SDKContext.State newState) {
    if (newState == SDKContext.State.IDLE) {
      closeAll();
    }
  }
}
