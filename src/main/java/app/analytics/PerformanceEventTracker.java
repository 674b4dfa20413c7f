/*
 * Pairs each started event with a later closure event that ends it. trackEventStart records the
 * name under its closure type and reports a START right away. trackEventEnd reports an END for
 * every name recorded under that closure type and then forgets them, so one closure event can end
 * many started events. The integer constants are the states that MixpanelProvider turns into
 * eventState labels.
 */
package app.analytics;

import androidx.annotation.NonNull;

import com.lanrilor.agent.analytics.PerformanceEventType;

import app.util2.Logger2;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PerformanceEventTracker {

    /**
     * Keyed by closure type in insertion order; a list may hold the same name twice, and that name
     * then gets two END reports.
     */
    public Map<PerformanceEventType, List<String>> pendingEvents = new LinkedHashMap<>();
    /**
     * Values 0 to 4 are the states that MixpanelProvider.addEventState maps to EVENT, BEGIN,
     * CANCEL, END and FAIL.
     */
    static final int EVENT_TYPE_ONLY = 0;
    static final int START_EVENT_TYPE = 1;
    static final int CANCEL_EVENT_TYPE = 2;
    static final int END_EVENT_TYPE = 3;
    static final int FAIL_EVENT_TYPE = 4;

    public PerformanceEventTracker() {
    }

    public Map<PerformanceEventType, List<String>> getPendingEvents() {
        return pendingEvents;
    }

    public void trackEventStart(@NotNull String eventName,@NotNull PerformanceEventType closureEvent, @NotNull AgentAnalyticsManager analyticsManager) {
        recordEvent(eventName, closureEvent);
        analyticsManager.reportEvent2(new AnalyticsEvent2(eventName, START_EVENT_TYPE));
    }

    /**
     * Note that bulk events would be sent when single closure event occurs
     */
    public void trackEventEnd(@NotNull PerformanceEventType closureEvent, @NotNull AgentAnalyticsManager analyticsManager) {
        Logger2.info("PerformanceEventTracker", "handing event occurrence: "+closureEvent.name());
        List<String> eventList = getPendingEvents().get(closureEvent);

        // The list is null when nothing was started for this closure type; only the remove below
        // then runs, and it changes nothing.
        if (eventList != null) {
            for(String event: eventList) {
                Logger2.info("PerformanceEventTracker", "sending end event for "+event);
                analyticsManager.reportEvent2(new AnalyticsEvent2(event, END_EVENT_TYPE));
            }
        }
        // Removing the entry makes a second closure event of the same type report nothing until
        // new starts are recorded.
        getPendingEvents().remove(closureEvent);
    }

    public final synchronized void recordEvent(@NonNull String eventName, @NonNull PerformanceEventType closureEvent) {
        Logger2.info("PerformanceEventTracker", "Recording event for performance capture: "+eventName+" ; "+closureEvent.name());
        List<String> eventList = getPendingEvents().get(closureEvent);
        if (eventList == null) {
            // mutableListOf gives a growable list, which later calls need so they can add to it.
            eventList = CollectionsKt.mutableListOf(eventName);
        } else {
            eventList.add(eventName);
        }
        // Needed only for a new list; for an existing list it stores the same object again.
        getPendingEvents().put(closureEvent, eventList);
    }
}
