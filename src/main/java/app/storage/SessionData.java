/*
 * Holds a session Bundle behind a ReentrantLock and lets readers and writers wait while a
 * retrieval is under way. startDataRetrieval sets retrievalPending, finishDataRetrieval replaces
 * the whole bundle, clears the flag and signals the dataRetrieved condition, and getBundle and
 * putBundle call waitForRetrieval first so they act on the retrieved data unless the wait times
 * out.
 */
package app.storage;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.Logger2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SessionData {

    public Bundle data = new Bundle();
    public boolean retrievalPending = false;
    public ReentrantLock lock = new ReentrantLock();
    public Condition dataRetrieved = this.lock.newCondition();

    @Nullable
    public Bundle getBundle(@NonNull String key, int waitTime, @NonNull TimeUnit waitTimeUnit) throws InterruptedException {
        // The wait result is ignored, so after a timeout the read goes ahead on whatever data is
        // stored at that moment.
        waitForRetrieval(waitTime, waitTimeUnit);

        try {
            this.lock.lock();

            Bundle bundleInternal = this.data.getBundle(key);
            // Returns a new Bundle built from the stored one so that callers adding or removing
            // keys do not change the stored data.
            return (bundleInternal != null) ? new Bundle(bundleInternal) : null;
        } finally {
            this.lock.unlock();
        }
    }

    public void startDataRetrieval() {
        try {
            this.lock.lock();
            this.retrievalPending = true;
        } finally {
            this.lock.unlock();
        }
    }

    public void finishDataRetrieval(@NonNull Bundle bundle) {
        Logger2.info("SessionData", "finishDataRetrieval");
        try {
            this.lock.lock();
            // The incoming bundle replaces the stored one outright, so keys put before retrieval
            // started are not kept.
            this.data = bundle;
            this.retrievalPending = false;
            this.dataRetrieved.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    public void putBundle(@NonNull String key, @NonNull Bundle bundle, int waitTime, @NonNull TimeUnit waitTimeUnit)
            throws InterruptedException {
        waitForRetrieval(waitTime, waitTimeUnit);

        try {
            this.lock.lock();

            if (bundle == null) {
                this.data.remove(key);
            } else {
                this.data.putBundle(key, bundle);
            }
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Waits only if a retrieval is pending; await releases the lock while blocked. Returns false
     * when the time limit passed before finishDataRetrieval signalled, and true otherwise,
     * including when nothing was pending.
     */
    public final boolean waitForRetrieval(int waitTime, @NonNull TimeUnit waitTimeUnit)
            throws InterruptedException {
        Logger2.info("SessionData", "waitForRetrieval");
        boolean dataRetrieved = true;
        try {
            this.lock.lock();
            if (this.retrievalPending) {

                Logger2.info("SessionData", "waitForRetrieval: waiting for data retrieval");
                dataRetrieved = this.dataRetrieved.await(waitTime, waitTimeUnit);
                Logger2.info("SessionData", "waitForRetrieval: data retrieved=" + dataRetrieved);
            }
        } finally {
            this.lock.unlock();
        }
        return dataRetrieved;
    }

    @NonNull
    public Bundle getData() {
        try {
            this.lock.lock();
            return new Bundle(this.data);
        } finally {
            this.lock.unlock();
        }
    }

    public boolean hasData() {
        try {
            this.lock.lock();
            return !this.data.isEmpty();
        } finally {
            this.lock.unlock();
        }
    }
}
