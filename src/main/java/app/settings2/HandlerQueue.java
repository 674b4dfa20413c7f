/*
 * Schedules runnables and callables as messages on one Handler, wrapping each in a TaskFuture that
 * the handler's thread runs. A pending map keyed by the caller's original task lets cancel find
 * the message until the future's done removes the entry. lastUsedTime is refreshed on every
 * schedule so an idle sweep can judge inactivity, and quit checks the message codes 1 and 2 to see
 * whether work is still waiting.
 */
package app.settings2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import app.util2.Reporter;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class HandlerQueue {
    public static final String TAG = "n";

    public Handler handler;

    public final ConcurrentHashMap<Object,Runnable> pending = new ConcurrentHashMap<Object,Runnable>();

    /**
     * Starts at construction, so a queue that never receives work counts as idle from the moment
     * it was made.
     */
    public long lastUsedTime = System.currentTimeMillis();

    public HandlerQueue(Handler handler) {
        this.handler = handler;
    }

    public synchronized TaskFuture<Boolean> scheduleRunnable(final Runnable runnable, final long delayMs) {
        lastUsedTime = System.currentTimeMillis();

        // Zero or negative delays, such as the -1 used for plain posts, take the immediate path.
        final boolean delayed = delayMs > 0;

        TaskFuture<Boolean> future = new TaskFuture<Boolean>(runnable, true) {
            @Override
            public void done() {
                pending.remove(runnable);
                super.done();
            }
        };

        pending.put(runnable, future);

        // If the handler refuses the message, for example after its looper has quit, null is
        // returned instead of the future.
        if (delayed ? postDelayedMessage(future, delayMs) : postMessage(future)) {
            return future;
        }

        return null;
    }

    public synchronized <T> TaskFuture<T> scheduleCallable(final Callable<T> callable, final long delayMs) {
        lastUsedTime = System.currentTimeMillis();

        final boolean delayed = delayMs > 0;

        TaskFuture<T> future = new TaskFuture<T>(callable) {
            @Override
            public void done() {
                pending.remove(callable);
                super.done();
            }
        };

        pending.put(callable, future);

        if (delayed ? postDelayedMessage(future, delayMs) : postMessage(future)) {
            return future;
        }

        return null;
    }


    public void setPriority(int priority) {
        HandlerThread thread = (HandlerThread) handler.getLooper().getThread();
        // Casting to HandlerThread gives access to the Linux thread id that
        // Process.setThreadPriority needs.
        if (thread.getPriority() != priority) {
            Process.setThreadPriority(thread.getThreadId(), priority);
        }
    }

    public boolean cancel(Object task) {

        Runnable msg = pending.remove(task);
        if ( msg != null ) {
            // Message.obtain made the future the message callback, so removeCallbacks drops that
            // queued message; true means the task was still in the map.
            handler.removeCallbacks(msg);
            return true;
        }

        return false;
    }

    // Message type 1 marks immediate posts, 2 marks delayed posts
    public final boolean postMessage(Runnable msg) {
        Message message = Message.obtain(handler, msg);
        message.what = 1;
        return handler.sendMessageDelayed(message, 0);
    }

    public final boolean postDelayedMessage(Runnable msg, long delayMs) {
        Message message = Message.obtain(handler, msg);
        message.what = 2;
        return handler.sendMessageDelayed(message, delayMs);
    }

    public synchronized boolean quit(boolean safely) {
        // The main looper is never quit here.
        if (handler.getLooper() == Looper.getMainLooper()) {
            return false;
        }

        boolean success = false;
        boolean hasPostMessages = handler.hasMessages(1);
        boolean hasPostDelayedMessages = handler.hasMessages(2);

        Reporter.info(TAG, "quit safe="+safely+", hasPostMessages="+hasPostMessages+", hasPostDelayMessages="+hasPostDelayedMessages);

        // A safe quit gives up while any message of type 1 or 2 is still queued; otherwise the
        // looper quits and discards whatever messages remain.
        if (safely && (hasPostMessages || hasPostDelayedMessages)) {
            success = false;
        } else {
            handler.getLooper().quit();
            success = true;
        }
        return success;
    }
}
