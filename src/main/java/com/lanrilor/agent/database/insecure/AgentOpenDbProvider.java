package com.lanrilor.agent.database.insecure;

import android.content.Context;

import com.lanrilor.data.content.insecure.table.LanrilorOpenDbProvider;

import app.sync.SyncLock;
import app.db2.DbAdapterBase;
import app.util2.Logger2;

/**
 * Content provider that manages the LanrilorOpenDb.
 */
public class AgentOpenDbProvider extends LanrilorOpenDbProvider {
    @Override
    public void onCleanup() {

    }

    @Override
    public synchronized DbAdapterBase getDatabase() {
        Context ctx = getContext();
        try {
            // SyncLock is held while the adapter is checked and replaced, and the finally block
            // always releases it.
            SyncLock.acquireLock();
            // The adapter is rebuilt when the LanrilorOpenDb file no longer exists on disk, since
            // the old handle would point at a deleted file.
            if (null == mDatabase || !ctx.getDatabasePath("LanrilorOpenDb").exists()) {
                if (mDatabase != null) {
                    Logger2.info("AgentOpenDbProvider", "getDatabase mDatabase closing");
                    mDatabase.close();
                }
                Logger2.info("AgentOpenDbProvider", "getDatabase  getWritableDatabase");
                mDatabase = SyncLock.getInstance(ctx).getDatabase();
            }
            return mDatabase;
        } finally {
            SyncLock.releaseLock();
        }
    }
}
