package app.concurrency;

import app.settings2.TaskFuture;

import java.util.List;

/**
 * Reports whether the device is compromised and lets callers queue a recheck.
 */
public interface CompromiseStatus {

    /**
     * Receives the new compromised flag each time the status changes.
     */
    interface StatusListener {
        void onStatusChanged(CompromiseStatus status, boolean compromised);
    }

    /**
     * Reasons why the device is compromised.
     * @return A list of compromised reasons.
     */
    List<Integer> getCompromiseReasons();

    /**
     * Queue a compromise status check.
     * @return Future object that gets the check result at completion.
     */
    TaskFuture<Boolean> queueStatusCheck();

    /**
     * Check whether the device is or likely compromised.
     * @return True if compromised, otherwise false.
     */
    boolean isCompromised();
}
