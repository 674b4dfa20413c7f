/*
 * A FutureTask that, once finished, hands its result or failure to registered listeners on the
 * main thread. done stores the outcome, and listeners added afterwards are notified at once from
 * that stored outcome, so a listener fires whether it registers before or after completion. Each
 * list is copied and cleared before delivery, so a listener is called once, and delivering one
 * outcome discards the listeners for the other.
 */
package app.settings2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class TaskFuture<T> extends FutureTask<T> {
    /**
     * Caches, per calling thread, one Handler bound to the main looper so repeated posts reuse it.
     */
    public static final ThreadLocal<Handler> MAIN_HANDLERS = new ThreadLocal<Handler>();

    public LinkedList<SuccessListener<T>> successListeners;
    public LinkedList<FailureListener> failureListeners;
    public Exception exception;
    public boolean completed = false;
    public T result;

    public TaskFuture(Callable<T> callable) {
        super(callable);
    }

    public TaskFuture(Runnable r, T result) {
        super(r, result);
    }

    /**
     * FutureTask calls done after the task runs, fails or is cancelled; synchronization keeps it
     * from interleaving with listener registration.
     */
    @Override
    public synchronized void done() {
        try {
            result = get();
            completed = true;
            notifySuccess(result);
        }
        catch (InterruptedException | ExecutionException | CancellationException e) {
            // Cancellation and interruption carry no cause, so exception becomes a new Exception
            // wrapping null; an ExecutionException yields the task's own exception.
            final Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                exception = (Exception) cause;
            }
            else {
                exception = new Exception(cause);
            }
            notifyFailure(exception);
        }
    }

    public static void postToMain(Runnable r) {
        Handler h = MAIN_HANDLERS.get();

        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            MAIN_HANDLERS.set(h);
        }

        h.post(r);
    }

    public synchronized TaskFuture<T> addListener(FutureListener<T> listener) {
        addSuccessListener(listener);
        addFailureListener(listener);
        // Notifies right away if the task already finished; otherwise done will notify later.
        notifyCompletion();
        return this;
    }

    public synchronized TaskFuture<T> withSuccessListener(SuccessListener<T> listener) {
        addSuccessListener(listener);
        notifyCompletion();
        return this;
    }

    public synchronized TaskFuture<T> withFailureListener(FailureListener listener) {
        addFailureListener(listener);
        notifyCompletion();
        return this;
    }

    public final void notifyCompletion() {
        if ( completed ) {
            notifySuccess(result);
        }
        else if ( exception != null ) {
            notifyFailure(exception);
        }
    }

    public final void addSuccessListener(SuccessListener<T> listener) {
        if (successListeners == null) {
            successListeners = new LinkedList<SuccessListener<T>>();
        }
        successListeners.add(listener);
    }

    public final void addFailureListener(FailureListener listener) {
        if (failureListeners == null) {
            failureListeners = new LinkedList<FailureListener>();
        }
        failureListeners.add(listener);
    }

    public final void notifySuccess(final T result) {
        // With no success listeners the result stays stored but nobody is told; registering one
        // later triggers delivery through notifyCompletion.
        if (successListeners == null) {
            return;
        }
        else {
            // Failure listeners are dropped once the task succeeded, since they can no longer
            // fire.
            failureListeners = null;
        }

        // Copying then clearing hands this batch to the main-thread runnable and empties the list,
        // so a later notifyCompletion delivers only listeners added after this point.
        final ArrayList<SuccessListener<T>> l = new ArrayList<SuccessListener<T>>(successListeners);
        successListeners.clear();

        postToMain(new Runnable() {
            public void run() {
                for (SuccessListener<T> listener : l) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public final void notifyFailure(final Exception e) {
        if (failureListeners == null) {
            return;
        }
        else {
            successListeners = null;
        }

        final ArrayList<FailureListener> l = new ArrayList<FailureListener>(failureListeners);
        failureListeners.clear();

        postToMain(new Runnable() {
            public void run() {
                for (FailureListener listener : l) {
                    listener.onFailure(e);
                }
            }
        });
    }
}
