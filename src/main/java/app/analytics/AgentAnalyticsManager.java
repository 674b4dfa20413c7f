package app.analytics;

import android.content.Context;

import com.lanrilor.agent.analytics.PerformanceEventType;

import app.util2.Reporter;

/**
 * The agent's one entry point for analytics events: it hands each event to the analytics
 * provider, which keeps events until the user allows analytics (see {@link AnalyticsProvider}).
 */
public class AgentAnalyticsManager {

    private static final String TAG = "AgentAnalyticsManager";

    private static AgentAnalyticsManager instance;

    private final AnalyticsProvider provider;

    /** Start events waiting for the closure event that ends them. */
    public final PerformanceEventTracker tracker = new PerformanceEventTracker();

    AgentAnalyticsManager(AnalyticsProvider provider) {
        this.provider = provider;
    }

    public static synchronized AgentAnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AgentAnalyticsManager(createProvider(context));
        }
        return instance;
    }

    /** The provider that sends the events; none until the Mixpanel provider is in the build. */
    private static AnalyticsProvider createProvider(Context context) {
        return null;
    }

    public void reportEvent2(AnalyticsEvent2 event) {
        Reporter.verbose(TAG, "event " + event.getName() + " state " + event.getState());
        if (provider != null) {
            provider.reportEvent(event);
        }
    }

    public void reportEvent(AnalyticsEvent2 event) {
        reportEvent2(event);
    }

    /** Reports the start of a timed event; the closure event ends it (reportPerformanceEventType). */
    public void reportPerformanceEvent(String eventName, PerformanceEventType closure) {
        tracker.trackEventStart(eventName, closure, this);
    }

    /** Reports the end of every event that waits for this closure event. */
    public void reportPerformanceEventType(PerformanceEventType closure) {
        tracker.trackEventEnd(closure, this);
    }

    /** Allows or stops sending; events reported while stopped wait in the provider's queue. */
    public void enableAnalytics(boolean enabled) {
        Reporter.info(TAG, "analytics enabled: " + enabled);
        if (provider != null) {
            provider.setTrackingEnabled(enabled);
        }
    }
}
