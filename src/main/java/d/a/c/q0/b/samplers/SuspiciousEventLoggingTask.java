/*
 * Reports stored suspicious events as device interaction log events, grouped by type, then deletes
 * what was reported. loadEvents reads every stored event, replaces each with its decrypted and
 * verified form where one exists, and buckets them by type. process then logs and deletes each
 * bucket in turn. The task is eligible only when Bluetooth or USB event reporting is on and the
 * device owner type is 1 or 3.
 */
package d.a.c.q0.b.samplers;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.model.SuspiciousEventType;
import com.lanrilor.lang.CryptoException;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;

import app.certificates.SuspiciousEvent;
import app.config.ConfigurationManager;
import app.db2.SuspiciousEventAdapter;
import app.scheduler.task.BaseTask;
import app.util.SignatureVerifier;
import app.util2.Logger2;
import app.util3.EventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuspiciousEventLoggingTask extends BaseTask {
    /**
     * Read by loadEvents and pruned by markEventsSent; the constructor creates one per task
     * instance.
     */
    public SuspiciousEventAdapter suspiciousEventStore;

    public SuspiciousEventLoggingTask() {
        suspiciousEventStore = new SuspiciousEventAdapter(AfwApp.getAppContext());
    }

    @Override
    public long getPeriod() {
        // Valvazo frequency in minutes times 60000 ms. For example, 10 gives 600000.
        return ConfigurationManager.getInstance().getValvazoFrequency() * 60000L;
    }

    @Override
    public TaskType getTaskType() {
        return TaskType.LoggingTask;
    }

    @Override
    public String getWorkName() {
        // This queue name differs from the Sampler name that the sampler tasks return.
        return "SuspiciousEventLoggingQueue" ;
    }

    @Override
    public boolean isEligible() {
        boolean bluetoothEnabled = ConfigurationManager.getInstance().isReportBluetoothEvents();
        boolean usbEnabled = ConfigurationManager.getInstance().isReportUsbEvents();
        int deviceOwnerType = ConfigurationManager.getInstance().getDeviceOwnerType();
        // All three conditions must hold. For example, USB reporting on with owner type 2 is
        // ineligible.
        return super.isEligible() && (bluetoothEnabled || usbEnabled) &&
                (deviceOwnerType == 1 || deviceOwnerType == 3);
    }

    @Override
    public void process() {
        try {
            if (checkProcessingEligibility()) {
                // Each type is logged before its events are deleted, so a failure in logEvents
                // leaves that bucket in the store. Because the catch sits outside the loop, such a
                // failure also stops the remaining types.
                for (Map.Entry<SuspiciousEventType, ArrayList<SuspiciousEvent>> entry : loadEvents().entrySet()) {
                    logEvents(entry.getKey(), entry.getValue());
                    markEventsSent(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            Logger2.error("AggregationTask: exception: ", e);
        }
    }

    /**
     * Returns an empty immutable map when the store yields null or no events. Otherwise it returns
     * a HashMap keyed by type, each list keeping store order and holding at least one event.
     * Events with no type are dropped, as are events that decryptEvent turns into null.
     */
    public final Map<SuspiciousEventType, ArrayList<SuspiciousEvent>> loadEvents() throws CryptoException, JSONException {
        List<SuspiciousEvent> events = suspiciousEventStore.getSuspiciousEvents();

        if (events == null || events.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<SuspiciousEventType, ArrayList<SuspiciousEvent>> eventsByType = new HashMap<>();

        for (SuspiciousEvent event : events) {
            // A CryptoException or JSONException from any single event aborts the whole load
            // rather than skipping that event.
            event = decryptEvent(event);

            if (event == null || event.getType() == null) {
                continue;
            }

            // The list for a type is created the first time that type appears and reused for later
            // events of the same type.
            ArrayList<SuspiciousEvent> typeSpecificEvents = eventsByType.get(event.getType());
            if (typeSpecificEvents == null) {
                typeSpecificEvents = new ArrayList<>();
                eventsByType.put(event.getType(), typeSpecificEvents);
            }

            typeSpecificEvents.add(event);
        }

        return eventsByType;
    }

    @Nullable
    public final SuspiciousEvent decryptEvent(SuspiciousEvent event) throws CryptoException, JSONException {
        String signedData = event.getSignedData();
        SignatureVerifier signatureVerifier = new SignatureVerifier();
        String unSignedData = signatureVerifier.decryptAndVerify(signedData);

        if (unSignedData != null) {
            SuspiciousEvent.Builder builder = new SuspiciousEvent.Builder();
            builder.fromJson(new JSONObject(unSignedData));
            event = builder.build();
        } else if (signatureVerifier.isCertificateAvailable()) {
            //incapable of processing
            event = null;
        }
        return event;
    }

    /**
     * Builds one LogEvent per type, adding an entry per event with the type's message, the event's
     * data and its timestamp. It then reports the LogEvent in a single call.
     */
    public final void logEvents(SuspiciousEventType eventType, ArrayList<SuspiciousEvent> events) {
        LogEvent.EventBuilder builder = LogEvent.builder()
                .eventType(EventType.Interaction)
                .category(Category.Device)
                .severity(EventSeverity.Information)
                .action(eventType.getAction());

        for (SuspiciousEvent event : events) {
            builder.eventInfoBuilder()
                    .eventNotes(eventType.getEventMessage())
                    .attributes(event.getData())
                    .createdOn(event.getTimestamp())
                    .append();
        }

        EventReporter.report(builder.build());
    }

    /**
     * Deletes by timestamp range and type, not by identity. After the list is sorted ascending,
     * every stored event of this type with a timestamp between the first and last reported ones is
     * removed, including any in that range that were not in the list. For example, 300, 100, 200
     * covers 100 to 300 inclusive.
     */
    public final void markEventsSent(SuspiciousEventType eventType, ArrayList<SuspiciousEvent> events) {
        // Only null is guarded. loadEvents never builds an empty list.
        if (events == null) {
            return;
        }

        // Sorts the caller's list in place. Collections.sort is stable, so equal timestamps keep
        // their order.
        Collections.sort(events, new Comparator<SuspiciousEvent>() {
            @Override
            public int compare(SuspiciousEvent o1, SuspiciousEvent o2) {
                return Long.valueOf(o1.getTimestamp()).compareTo(Long.valueOf(o2.getTimestamp()));
            }
        });

        int lastIndex = events.size() - 1;
        // After sorting, index 0 holds the earliest timestamp and lastIndex the latest. Both are
        // bound as strings, along with the enum name for the type column.
        suspiciousEventStore.deleteEvents("suspicious_event_timestamp >= ? AND suspicious_event_timestamp <= ? AND suspicious_event_type=?",
                new String[]{Long.toString(events.get(0).getTimestamp()), Long.toString(events.get(lastIndex).getTimestamp()),
                        eventType.name()});
    }
}
