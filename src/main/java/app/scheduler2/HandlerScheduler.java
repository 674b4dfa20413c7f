/*
 * Runs a repeating tick on a Handler's looper: each delivered message posts the next one after the
 * current interval and then notifies the listener. schedule, restart and startImmediately differ
 * only in whether the first tick is delayed and whether the listener is called at once. The
 * listener is held weakly, and ticking stops once it has been garbage-collected.
 */
package app.scheduler2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.init.Preconditions;
import app.util2.Reporter;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * A Scheduler that schedules events based on the Main Thread Handler
 */
public class HandlerScheduler implements Handler.Callback{
    public final WeakReference<TickListener> listenerRef;
    public final Handler handler;
    /**
     * Zero or a negative value makes getInterval fall back to 15 minutes.
     */
    public long delayMillis;

    public interface TickListener {
        void onTick();
    }

    public HandlerScheduler(@NonNull TickListener listener) {
        this(listener, Looper.getMainLooper());
    }

    public HandlerScheduler(@NonNull TickListener listener, @NonNull Looper looper) {
        //one weak, rest should be strong
        Preconditions.requireNonNull(listener);
        listenerRef = new WeakReference<>(listener);
        handler = new Handler(looper, this);
    }

    public final void cancel() {
        if (isScheduled()) {
            handler.removeMessages(0);
        }
    }

    public synchronized void schedule(long milliseconds) {
        this.delayMillis = milliseconds;
        cancel();

        // A zero or negative delay only cancels; no tick is posted, but delayMillis is still
        // updated.
        if(milliseconds > 0) {
            handler.sendEmptyMessageDelayed(0, milliseconds);
        }
    }

    public synchronized void restart(boolean defer) {
        Reporter.info("HandlerScheduler", "restart() called with: defer = [" + defer + "]");

        cancel();

        // With delayMillis 0, the next tick is posted 900000 ms later; when defer is false the
        // listener is also called right away.
        handler.sendEmptyMessageDelayed(0, getInterval());

        if(!defer) {
            notifyListener();
        }
    }

    public synchronized void stop() {
        cancel();
    }

    public synchronized void startImmediately(long milliseconds) {
        this.delayMillis = milliseconds;
        cancel();
        handler.sendEmptyMessage(0);
    }

    public final long getInterval() {
        return delayMillis > 0 ? delayMillis : TimeUnit.MINUTES.toMillis(15);
    }

    public synchronized boolean isScheduled() {
        return handler.hasMessages(0);
    }

    public final void notifyListener() {
        TickListener l = listenerRef.get();
        if(l != null) {
            l.onTick();
        }
        else {
            stop();
        }
    }

    @Override
    public synchronized boolean handleMessage(Message msg) {
        // The next tick is posted before the listener runs. If the listener has been collected,
        // notifyListener calls stop, which removes that message and ends the cycle.
        handler.sendEmptyMessageDelayed(0, getInterval());
        notifyListener();
        return true;
    }
}
