/*
 * Keeps one HandlerQueue per queue name, each on its own HandlerThread created on first use with
 * the priority recorded for that name, or 1 if none. Posts and submits do lookup and scheduling
 * under this object's lock, and a reaper thread wakes every 60 seconds to quit and drop queues
 * idle for more than 60 seconds that have nothing waiting; the next post to that name builds a
 * fresh thread. Uncaught exceptions on queue threads are only logged.
 */
package app.settings2;

import android.os.Handler;
import android.os.HandlerThread;

import app.util2.Reporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class TaskQueueManager implements Thread.UncaughtExceptionHandler, Runnable {
    public static final String TAG = TaskQueueManager.class.getSimpleName();

    public static TaskQueueManager INSTANCE = new TaskQueueManager();

    public final HashMap<Object,HandlerQueue> queues = new HashMap<Object,HandlerQueue>();
    public final HashMap<Object,Integer> priorities = new HashMap<Object,Integer>();
    public final Handler reaperHandler;

    public static TaskQueueManager getInstance() {
        return INSTANCE;
    }

    public TaskQueueManager() {
        final HandlerThread t = new HandlerThread("QReaper", 1);
        t.start();
        reaperHandler = new Handler(t.getLooper());
        // The first idle sweep runs 60 seconds after construction.
        reaperHandler.postDelayed(this, 60000);
    }

    public synchronized TaskQueueManager setPriority(Object name, int priority) {
        priorities.put(name, priority);

        // Does not create the queue: a stored priority is used when the queue is later created, or
        // applied now if it already exists.
        HandlerQueue q = getOrCreateQueue(name, false);
        if (q != null) {
            q.setPriority(priority);
        }

        return this;
    }

    public TaskFuture<Boolean> post(final Object queueName, final Runnable r) {
        // A delay of -1 counts as no delay in HandlerQueue, which delays only for values above
        // zero.
        return postDelayed(queueName, r, -1);
    }

    /**
     * Holding this lock across lookup and scheduling keeps the reaper, whose run is also
     * synchronized, from quitting the queue in between; scheduling then refreshes lastUsedTime.
     */
    public synchronized TaskFuture<Boolean> postDelayed(final Object queueName, final Runnable r, final long delayMs) {
        return getOrCreateQueue(queueName, true).scheduleRunnable(r, delayMs);
    }

    public <T> TaskFuture<T> submit(final Object queueName, final Callable<T> f) {
        return submitDelayed(queueName, f, -1);
    }

    public synchronized <T> TaskFuture<T> submitDelayed(final Object queueName, final Callable<T> f, final long delayMs) {
        return getOrCreateQueue(queueName, true).scheduleCallable(f, delayMs);
    }

    public synchronized boolean cancelRunnable(final Object queueName, final Runnable r) {
        return cancelTask(queueName, r);
    }

    public synchronized boolean cancelCallable(final Object queueName, final Callable<?> callable) {
        return cancelTask(queueName, callable);
    }

    public final boolean cancelTask(final Object queueName, final Object task) {
        final HandlerQueue q = getOrCreateQueue(queueName, false);
        return q != null ? q.cancel(task) : false;
    }

    public final synchronized HandlerQueue getOrCreateQueue(Object name, boolean create) {
        HandlerQueue q = queues.get(name);

        if (q == null && create) {
            Integer priority = priorities.get(name);
            // Names without a recorded priority use 1, the same value passed for the reaper
            // thread.
            priority = priority != null ? priority : 1;

            final HandlerThread t = new HandlerThread("Q-" + name, priority);
            t.setUncaughtExceptionHandler(this);
            t.start();
            q = new HandlerQueue(new Handler(t.getLooper()));
            queues.put(name, q);
        }
        return q;
    }

    public synchronized TaskQueueManager quitQueue(Object name, boolean safely) {
        final HandlerQueue q = queues.get(name);
        // The map entry is removed only when quit succeeded, so a queue that refuses a safe quit,
        // or one on the main looper, stays in use.
        if ( q != null && q.quit(safely) ) {
            queues.remove(name);
        }

        return this;
    }

    @Override
    public synchronized void run() {
        // The indirection here is purely to avoid concurrent modification of the map
        Set<Object> keys = new HashSet<Object>(queues.keySet());
        long timeNow = System.currentTimeMillis();

        for ( Object key : keys ) {
            final HandlerQueue q = queues.get(key);
            // Example: a queue last used at 1,000 ms and checked at 62,000 ms is 61,000 ms idle,
            // above 60,000, so a safe quit is attempted.
            if ( q != null && (timeNow - q.lastUsedTime ) > 60000 ) {
                Reporter.info(TAG, "attempting to quit task queue handler " + key + " after timeout");
                if ( q.quit(true) ) {
                    Reporter.info(TAG, "removing queue after quit safely success for task queue handler " + key);
                    queues.remove(key);
                }
            }
        }

        // Rescheduling at the end makes the sweep repeat every 60 seconds after each pass.
        reaperHandler.postDelayed(this, 60000);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Reporter.error(TAG, "uncaught exception in task queue " + thread.getName(), throwable);
    }
}
