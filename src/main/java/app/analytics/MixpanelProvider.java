/*
 * Buffers analytics events and per-identity property sets in queues inherited from
 * AnalyticsProvider and forwards them to Mixpanel only once tracking is enabled. init creates
 * empty queues and leaves Mixpanel opted out. setTrackingEnabled(true) opts in and posts a
 * background job that drains the event queue through flush and then the property queue. Each
 * flushed event has an eventState property added, taken from its integer state, before it is
 * tracked. Disabling opts Mixpanel out again and leaves both queues as they are.
 */
package app.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.ConfigurationManager;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.LinkedList;
import java.util.Map;

public class MixpanelProvider extends AnalyticsProvider {

    /**
     * Static, so every instance shares one client, and each call to init replaces it.
     */
    public static MixpanelAPI mixpanel = null;
    public TaskQueueManager taskExecutor;

    public MixpanelProvider(@NonNull Context context) {
        init(context);
    }

    public void init(Context context) {
        super.setName("MixPanelProvider");
        Logger2.info("MixPanelProvider", "init()");
        taskExecutor = TaskQueueManager.getInstance();
        // Fresh queues are created here, so calling init again on an instance drops anything
        // already queued on it.
        eventQueue = new LinkedList<>();
        propertyQueue = new LinkedList<>();
        mixpanel = MixpanelAPI.getInstance(context, "");
        // Starting opted out means nothing is sent until setTrackingEnabled(true) opts in.
        mixpanel.optOutTracking();

    }

    @Override
    public synchronized void flush() {
        Logger2.info("MixPanelProvider", "reportQueuedEvents()");
        while (!eventQueue.isEmpty()) {
            AnalyticsEvent2 entry = eventQueue.remove();
            String eventName = entry.getName();

            int state = entry.getState();
            Map<String, Object> eventData = entry.getProperties();
            // The event's own property map is changed in place before tracking, so it must be
            // mutable.
            addEventState(state, eventData);

            mixpanel.trackMap(eventName, eventData);
        }
    }

    /**
     * Maps the PerformanceEventTracker state constants to labels; for example, state 3
     * (END_EVENT_TYPE) adds eventState=END. Unknown values leave the map unchanged.
     */
    public void addEventState(int eventStateIndex, Map<String, Object> eventData) {
        switch (eventStateIndex) {
            case PerformanceEventTracker.EVENT_TYPE_ONLY:
                eventData.put("eventState","EVENT");
                break;
            case PerformanceEventTracker.START_EVENT_TYPE:
                eventData.put("eventState","BEGIN");
                break;
            case PerformanceEventTracker.END_EVENT_TYPE:
                eventData.put("eventState","END");
                break;
            case PerformanceEventTracker.FAIL_EVENT_TYPE:
                eventData.put("eventState","FAIL");
                break;
            case PerformanceEventTracker.CANCEL_EVENT_TYPE:
                eventData.put("eventState","CANCEL");
                break;
        }
    }

    public synchronized void reportQueuedInstanceProperties() {
        Logger2.info("MixPanelProvider", "reportQueuedInstanceProperties()");
        while (!propertyQueue.isEmpty()) {
            PendingProperties entry = propertyQueue.remove();
            String tag = entry.getEventName();
            // The same name is passed to both the main client and People, so the profile update
            // below is tied to the identity that events use.
            mixpanel.identify(tag);
            MixpanelAPI.People people = mixpanel.getPeople();
            people.identify(tag);
            people.setMap(entry.getProperties());
        }
    }

    @Override
    public synchronized void setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
        // Persists the choice in configuration, in addition to the in-memory flag.
        ConfigurationManager.getInstance().setAnalyticsAllowed(enabled);

        if (enabled) {
            Logger2.info("MixPanelProvider", "Mixpanel analytics has been enabled!");

            mixpanel.optInTracking();

            // Draining runs on the task queue, not the caller's thread, with events sent before
            // profile properties.
            taskExecutor.post("MixPanelProvider", new Runnable() {
                @Override
                public void run() {
                    flush();
                    reportQueuedInstanceProperties();
                }
            });

        } else {
            Logger2.info("MixPanelProvider", "Mixpanel analytics has been disabled!");
            mixpanel.optOutTracking();
        }
    }
}
