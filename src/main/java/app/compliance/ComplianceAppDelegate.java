package app.compliance;

import java.util.concurrent.TimeUnit;

/**
 * Hook the compliance engine uses to schedule and cancel its next check.
 */
public interface ComplianceAppDelegate {

    /**
     * Schedules next compliance check according to {@code timeout}.
     *
     * This should clear-out any previously scheduled compliance check.
     *
     * @param timeout next compliance check timeout.
     * @param timeoutUnit timeout unit.
     */
    void schedule(long timeout, TimeUnit timeoutUnit);

    /**
     * Cancels the next scheduled compliance check.
     */
    void cancel();

}
