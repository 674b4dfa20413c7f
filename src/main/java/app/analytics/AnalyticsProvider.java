package app.analytics;

import java.util.Queue;

/**
 * An analytics back end. Events and instance properties wait in its queues until tracking is
 * enabled; {@link #flush()} then sends the queued events.
 */
public abstract class AnalyticsProvider {

    public String name;
    public Queue<AnalyticsEvent2> eventQueue;
    public Queue<PendingProperties> propertyQueue;
    public boolean trackingEnabled;

    public void setName(String name) {
        this.name = name;
    }

    /** Sends every queued event, oldest first. */
    public abstract void flush();

    public abstract void setTrackingEnabled(boolean enabled);

    /** Queues the event, and sends the queue at once when tracking is enabled. */
    public synchronized void reportEvent(AnalyticsEvent2 event) {
        eventQueue.add(event);
        if (trackingEnabled) {
            flush();
        }
    }
}
