package app.init;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

import app.util2.Logger2;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Delays a callback after bursts of schedule calls. Each call replaces the pending task. The delay
 * stays within maxDelay, counted from the first event after the last reset, and the callback runs
 * on the given handler.
 */
public class Throttler {
    public final Handler handler;
    public long intervalMillis;
    public final long maxDelay;
    public final Runnable callback;
    public final Timer timer;
    public final Clock clock;
    public ThrottleTask pendingTask;
    public long lastScheduledTime;
    public long delay;
    /**
     * One static timer is shared by every instance that uses the short constructor, so all of
     * their tasks run on that timer's single thread.
     */
    public static Timer sharedTimer = new Timer();
    public SimpleDateFormat dateFormat;

    public Throttler(String name, Runnable callback, Handler handler, long intervalMillis,
                     long maxDelay) {
        this(name, callback, handler, intervalMillis, maxDelay, Clock.INSTANCE, sharedTimer);
    }

    public Throttler(String ignoredName, Runnable callback, Handler handler, long intervalMillis,
                     long maxDelay, Clock clock, Timer timer) {
        // maxDelay must be at least intervalMillis, or the trimming in computeTimeout would always
        // clip the interval. Equal values are allowed.
        if (maxDelay < intervalMillis) {
            throw new IllegalArgumentException();
        }
        this.callback = callback;
        this.clock = clock;
        this.timer = timer;
        this.handler = handler;
        this.intervalMillis = intervalMillis;
        this.maxDelay = maxDelay;
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US);
    }

    /**
     * A lastScheduledTime of 0 marks the start of a new window, so the next event's time becomes
     * the reference.
     */
    synchronized public void reset() {
        lastScheduledTime = 0;
        delay = 0;
    }

    /**
     * Cancelling sets the task's own flag, so a run already posted to the handler still skips the
     * callback.
     */
    synchronized public void cancelPending() {
        if (pendingTask != null) {
            Logger2.info("Throttle", "Cancelling scheduled callback");
            pendingTask.cancel();
            clearPendingTask();
        }
    }

    @VisibleForTesting
    synchronized public long computeTimeout(long timeNow, long oldDelay) {
        //If lastScheduledTime is zero then it means no task is scheduled. So current time is last scheduled time
        //The same applies when the event time lies before lastScheduledTime
        if (lastScheduledTime == 0 || timeNow < lastScheduledTime) {
            Logger2.info("Throttle", "updateTimeout() either task run time is 0 or event time is lesser than task run time.");
            lastScheduledTime = timeNow;
        }
        //If max time elapsed, run task immediately
        if (isMaxElapsed(timeNow)) {
            Logger2.info("Throttle", "updateTimeout() MAX time elapsed to scheduling immediately.");
            return 0;
        }

        long drift = computeDrift(timeNow, oldDelay);
        long newDelay = intervalMillis + drift;

        //If drift is so large that it reaches or falls outside MAX, trim the delay
        if ((timeNow + newDelay) >= (lastScheduledTime + maxDelay)) {
            Logger2.info("Throttle", "updateTimeout() delta is more than MAX so trimming.");
            newDelay = (lastScheduledTime + maxDelay) - timeNow;
        }

        return newDelay;
    }

    /**
     * The pending task is cancelled before the new delay is computed, so at most one task is
     * queued per instance.
     */
    synchronized public void schedule() {
        long timeNow = clock.currentTime();
        Logger2.verbose("Throttle", "Event occurred at: " + timeNow + "  " + dateFormat.format(timeNow));
        cancelPending();
        delay = computeTimeout(timeNow, delay);
        pendingTask = new ThrottleTask();
        Logger2.info("Throttle", "Schedule task after a delay of " + delay + " millisec for " + callback.getClass().getSimpleName());
        timer.schedule(pendingTask, delay);
    }

    public final long computeDrift(long timeNow, long oldDelay) {
        //The reference point is lastScheduledTime plus the previous delay reduced modulo the interval;
        //the drift is the distance of the current event from that point.
        //A new event may arrive much later or much earlier, so both cases are handled

        long elapsedTime = timeNow;
        // Example: lastScheduledTime 1000, oldDelay 2500, interval 1000 gives startTime 1500. An
        // event at 1200 gives drift 300.
        long startTime = lastScheduledTime + (oldDelay % intervalMillis);
        long drift = elapsedTime - startTime;
        // Make sure no drift is negative
        return Math.abs(drift);
    }

    public final boolean isMaxElapsed(long timeNow) {
       Logger2.info("Throttle", "Max time:" + dateFormat.format(lastScheduledTime+ maxDelay) +
                " Current time:" + dateFormat.format(clock.currentTime()));
        // The check is inclusive: exactly maxDelay elapsed counts as elapsed.
        return (timeNow - lastScheduledTime) >= maxDelay;
    }

    public final synchronized void clearPendingTask() {
        pendingTask = null;
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    @VisibleForTesting
    public class ThrottleTask extends TimerTask {
        public boolean cancelled;

        @Override public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        @Override public void run() {
            // Runs on the timer thread, so the callback is posted to the handler's thread.
            handler.post(new CallbackRunnable());
        }

        public class CallbackRunnable implements Runnable {
            public CallbackRunnable() {}

            @Override public void run() {
                // The pending reference is cleared only while it still points at this task. The later
                // reset opens a new window before the callback runs.
                synchronized (Throttler.this) {
                    if (pendingTask == ThrottleTask.this) {
                        clearPendingTask();
                    }
                }
                if (!cancelled) {
                    Logger2.info("Throttle", "Kicking callback " + callback.getClass().getSimpleName());
                    reset();
                    callback.run();
                }
            }
        }
    }
}
