/*
 * Receives migration events in three forms: tagged with a state and a requeue count, with a
 * requeue count only, or with a long delay.
 */
package ae.valnotra;

/**
 * Sink to record events during migration
 */
public interface MigrationEventSink {

    void recordEvent(int state, int status, String event, int requeueCount, String pkg);

    void recordEventWithRetry(int status, String event, int requeueCount, String pkg);

    void recordEventWithDelay(int status, String event, long delay, String pkg);
}
