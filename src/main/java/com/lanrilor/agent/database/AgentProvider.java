/*
 * Content provider that hands out the agent's SQLCipher database adapter. It opens the adapter
 * lazily and reopens it when none is held or the stored password hash is missing. Access to
 * mDatabase is guarded both by method synchronization and by the shared database lock. A file that
 * SQLCipher reports as encrypted or not a database is deleted and opened again.
 */
package com.lanrilor.agent.database;

import android.util.Log;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.data.content.LanrilorProvider;

import app.config.ConfigurationManager;
import app.db.LanriLorDbAdapter;
import app.wipe.log.WipeLog;
import app.db2.AbstractSqlDbHelper;
import app.db2.DbAdapterBase;
import app.util2.Logger2;

import net.sqlcipher.database.SQLiteException;

public class AgentProvider extends LanrilorProvider {

    @Override
    public void prepareDatabase() {

    }

    @Override
    public synchronized DbAdapterBase getDatabase() {
        try {
            AbstractSqlDbHelper.lockDb();
            // An existing adapter is closed before being replaced, so only one open handle is
            // kept.
            if (needsReopen()) {
                if (mDatabase != null) {
                    mDatabase.close();
                }
                mDatabase = getDatabaseInstance();
            }
            return mDatabase;
        } finally {
            AbstractSqlDbHelper.unlockDb();
        }
    }

    @Override
    public boolean isDatabaseReady() {
        AfwApp afwApp = AfwApp.getAppContext();
        // Access is allowed when the app state is ready, or before then when an adapter is already
        // open and a password hash is stored. A missing app context always refuses.
        boolean response = afwApp != null &&
                (afwApp.getState().isReady() || (!needsReopen()));
        if (!response)
            Logger2.verbose("LanrilorProvider", "shouldPerformDbAccess() returning result : " + response);
        return response;
    }

    public final DbAdapterBase getDatabaseInstance() {
        try {
            Logger2.verbose("LanrilorProvider", "AgentProvider --> getDatabaseInstance ");
            return LanriLorDbAdapter.getInstance().getDatabase();
        } catch (SQLiteException e) {
            WipeLog wipeLog = new WipeLog(getContext());
            wipeLog.logMessage2("db_corrupted", new String[]{Log.getStackTraceString(e)});
            String message = e.getMessage();
            // If the database file cannot be decrypted, delete it
            if (message.contains("file is encrypted or is not a database") ||
                    message.contains("file is not a database")) {
                Logger2.verbose("LanrilorProvider", "AgentProvider --> getDatabaseInstance" + " file is encrypted " + " Exception. removing db file " + LanriLorDbAdapter.getInstance().deleteDatabase());
                return LanriLorDbAdapter.getInstance().getDatabase();
            } else {
                throw e;
            }
        }
    }

    public boolean needsReopen() {
        boolean needsReopen;
        try {
            AbstractSqlDbHelper.lockDb();
            needsReopen = mDatabase == null || ConfigurationManager.getInstance().getDbPasswordHashCode() == null;
        } finally {
            AbstractSqlDbHelper.unlockDb();
        }
        return needsReopen;
    }
}
