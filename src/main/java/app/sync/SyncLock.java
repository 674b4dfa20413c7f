/*
 * Pairs a lazily created database opener singleton, built under the class lock, with one static
 * ReentrantLock that all callers share. The lock is reentrant, so each acquireLock needs a
 * matching releaseLock on the same thread.
 */
package app.sync;

import android.content.Context;

import app.security.db.open.InsecureDbOpener;

import java.util.concurrent.locks.ReentrantLock;

public class SyncLock extends InsecureDbOpener
{
    public static SyncLock    instance;

    public static ReentrantLock lock = new ReentrantLock();

    public SyncLock(Context context)
    {
        super(context);
    }

    public synchronized static SyncLock getInstance(Context context)
    {
        //lazy initialization
        if(instance == null)
        {
            instance = new SyncLock(context);
        }
        return instance;
    }

    public static void acquireLock() {
        lock.lock();
    }

    public static void releaseLock() {
        lock.unlock();
    }
}
