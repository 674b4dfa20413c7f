package app.analytics;

import static org.junit.Assert.assertEquals;

import com.lanrilor.agent.analytics.PerformanceEventType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Performance events: a closure event ends every event started under it, once (J18 analytics). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceEventTrackerTest {

    private final List<String> sent = new ArrayList<>();

    private AgentAnalyticsManager manager() {
        AnalyticsProvider provider = new AnalyticsProvider() {
            @Override
            public void flush() {
                // Draining in queue order keeps the sent list in the order the events were raised.
                while (!eventQueue.isEmpty()) {
                    AnalyticsEvent2 event = eventQueue.remove();
                    sent.add(event.getName() + ":" + event.getState());
                }
            }

            @Override
            public void setTrackingEnabled(boolean enabled) {
                trackingEnabled = enabled;
            }
        };
        // The anonymous provider sets neither field itself, so the queue and tracking flag are set
        // here.
        provider.eventQueue = new LinkedList<>();
        provider.trackingEnabled = true;
        return new AgentAnalyticsManager(provider);
    }

    @Test
    public void closureEndsEachStartedEventOnce() {
        AgentAnalyticsManager manager = manager();
        PerformanceEventTracker tracker = new PerformanceEventTracker();

        tracker.trackEventStart("profileCommand", PerformanceEventType.SAMPLING, manager);
        // A second start of the same name is tracked separately, and both are ended.
        tracker.trackEventStart("profileCommand", PerformanceEventType.SAMPLING, manager);
        tracker.trackEventStart("appInstall", PerformanceEventType.SAMPLING, manager);
        tracker.trackEventEnd(PerformanceEventType.SAMPLING, manager);
        // By now nothing is pending, so this end adds nothing: six events, not nine.
        tracker.trackEventEnd(PerformanceEventType.SAMPLING, manager);

        // All starts come first, then one end per start, in start order.
        assertEquals(List.of("profileCommand:1", "profileCommand:1", "appInstall:1",
                "profileCommand:3", "profileCommand:3", "appInstall:3"), sent);
        assertEquals(0, tracker.getPendingEvents().size());
    }
}
