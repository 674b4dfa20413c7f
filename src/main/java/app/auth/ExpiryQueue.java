/*
 * Process-wide queue of callbacks that expire after a delay. addCallback lists the callback and
 * posts an ExpiryTask to the named task queue. When the task runs, it drops the callback from the
 * list and then calls expire outside the queue's lock. List changes and posting share the
 * instance's monitor.
 */
package app.auth;

import androidx.annotation.NonNull;

import app.auth.expiry.ExpiryCallback;
import app.auth.expiry.ExpiryMarker;
import app.settings2.TaskQueueManager;

import java.util.ArrayList;
import java.util.List;

public final class ExpiryQueue implements ExpiryMarker {
    public static ExpiryQueue instance = null;
    public List<ExpiryCallback> entries = new ArrayList(4);

    public static class ExpiryTask implements Runnable {
        public ExpiryCallback callback;

        public ExpiryTask(ExpiryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // Removing first means the list no longer holds the callback while expire runs.
            ExpiryQueue.getInstance().removeCallback(callback);
            callback.expire();
        }
    }

    public static synchronized ExpiryQueue getInstance() {
        ExpiryQueue expiryQueue;
        synchronized (ExpiryQueue.class) {
            if (instance == null) {
                instance = new ExpiryQueue();
            }
            expiryQueue = instance;
        }
        return expiryQueue;
    }

    public synchronized void addCallback(@NonNull ExpiryCallback callback) {
        this.entries.add(callback);
        // each added callback expires two minutes later
        scheduleExpiry(callback, 120000L);
    }

    public synchronized void removeCallback(@NonNull ExpiryCallback callback) {
        // Removing only edits the list; a task already posted still calls expire.
        this.entries.remove(callback);
    }

    public final synchronized void scheduleExpiry(ExpiryCallback callback, long delayMillis) {
        TaskQueueManager.getInstance().postDelayed("ObjectExpiryQueue", new ExpiryTask(callback), delayMillis);
    }
}
