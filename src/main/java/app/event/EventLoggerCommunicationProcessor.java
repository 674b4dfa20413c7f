/*
 * Carries event-log records across a communication channel as a Bundle. On the sending side,
 * sendEventLog puts each non-null field under a fixed string key and posts the bundle. On the
 * receiving side, processPostRequest reads the same keys back into a LogEvent builder and reports
 * the built event. Enum fields travel as their name() and are restored with valueOf, so both sides
 * need the same enum constants. An unknown name makes processPostRequest throw
 * IllegalArgumentException. GET requests carry nothing and get an empty bundle back.
 */
package app.event;

import android.os.Bundle;

import app.comm.binding.BaseCommunicator;
import app.util2.Logger2;
import app.util3.EventReporter;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;

import kotlin.Pair;

public class EventLoggerCommunicationProcessor extends BaseCommunicator
{

    private static final String TAG = "EventLoggerCommunicationProcessor";
    /**
     * These keys are shared by the packing in sendEventLog and the unpacking in
     * processPostRequest; renaming one on only one side silently drops that field.
     */
    private static final String EVENT_TYPE_KEY = "event_type";
    private static final String CATEGORY_KEY = "category";
    private static final String ACTION_KEY = "action";
    private static final String CREATED_ON_KEY = "created_on";
    private static final String ATTRIBUTE_KEY_KEY = "attribute_key";
    private static final String ATTRIBUTE_VALUE_KEY = "attribute_value";
    private static final String EVENT_SEVERITY_KEY = "event_severity";
    private static final String EVENT_NOTES_KEY = "event_notes";

    /**
     * Takes the app's context and the type that its callers ask the sampler for.
     */
    protected EventLoggerCommunicationProcessor()
    {
        // Passes the application context and this channel's name string to the BaseCommunicator
        // constructor.
        super(AfwApp.getAppContext(), "event_logger_communication");
    }

    public void sendEventLog(final EventType eventType, final Category category, final String action,
                             final Long createdOn, final EventSeverity severity, final String eventNotes,
                             final Pair<String, String> attribute)
    {
        try
        {
            // Absent fields are left out of the bundle, not stored as null, and the receiver
            // treats a missing key as an unset field.
            final Bundle bundle = new Bundle();
            if (eventType != null)
            {
                bundle.putString(EVENT_TYPE_KEY, eventType.name());
            }
            if (category != null)
            {
                bundle.putString(CATEGORY_KEY, category.name());
            }
            if (action != null)
            {
                bundle.putString(ACTION_KEY, action);
            }
            if (createdOn != null)
            {
                // Stored as a primitive long, which is why the receiver needs the -1 sentinel to
                // tell absence apart.
                bundle.putLong(CREATED_ON_KEY, createdOn);
            }
            if (severity != null)
            {
                bundle.putString(EVENT_SEVERITY_KEY, severity.name());
            }
            if (eventNotes != null)
            {
                bundle.putString(EVENT_NOTES_KEY, eventNotes);
            }
            if (attribute != null)
            {
                // Key and value travel as two separate entries; the receiver only restores the
                // attribute when the value entry holds a non-null string.
                bundle.putString(ATTRIBUTE_KEY_KEY, attribute.getFirst());
                bundle.putString(ATTRIBUTE_VALUE_KEY, attribute.getSecond());
            }
            Logger2.verbose(TAG, "Posting event log");
            // A ServiceException from posting is logged and swallowed, so the caller gets no sign
            // that the event was lost.
            post(bundle);
        }
        catch (CommunicationManager.ServiceException e)
        {
            Logger2.error(TAG, "Communication across Profile Owner and Device Owner failed to send event log", e);
        }
    }

    @Override
    public Bundle processGetRequest(final Bundle queryData)
    {
        // GET requests return no data; only POST carries events.
        return new Bundle();
    }

    @Override
    public Bundle processPostRequest(final Bundle queryData)
    {
        LogEvent.EventBuilder eventBuilder = LogEvent.builder();
        final String eventTypeString = queryData.getString(EVENT_TYPE_KEY, null);
        if (eventTypeString != null)
        {
            // valueOf throws for a name this side does not know, so the whole event is not
            // reported.
            eventBuilder = eventBuilder.eventType(EventType.valueOf(eventTypeString));
        }
        final String categoryString = queryData.getString(CATEGORY_KEY, null);
        if (categoryString != null)
        {
            eventBuilder = eventBuilder.category(Category.valueOf(categoryString));
        }
        final String action = queryData.getString(ACTION_KEY, null);
        if (action != null)
        {
            eventBuilder = eventBuilder.action(action);
        }
        // -1 marks a missing creation time
        Long createdOn = queryData.getLong(CREATED_ON_KEY, -1);
        // A sender that really passed -1 as its creation time is treated the same as one that sent
        // none, and the field is dropped.
        if (createdOn == -1)
        {
            createdOn = null;
        }
        if (createdOn != null)
        {
            eventBuilder = eventBuilder.createdOn(createdOn);
        }
        final String severity = queryData.getString(EVENT_SEVERITY_KEY, null);
        if (severity != null)
        {
            eventBuilder = eventBuilder.severity(EventSeverity.valueOf(severity));
        }
        final String eventNotes = queryData.getString(EVENT_NOTES_KEY, null);
        if (eventNotes != null)
        {
            eventBuilder = eventBuilder.eventNotes(eventNotes);
        }
        final String attributeValue = queryData.getString(ATTRIBUTE_VALUE_KEY, null);
        // getString with a default returns that default when the stored value is null, so a pair
        // whose second element was null is dropped here even though its key was sent.
        if (attributeValue != null)
        {
            final String attributeKey = queryData.getString(ATTRIBUTE_KEY_KEY, "");
            eventBuilder = eventBuilder.attribute(attributeKey, attributeValue);
        }
        Logger2.verbose(TAG, "Sending event log");
        EventReporter.report(eventBuilder.build());

        // Returns the shared empty Bundle constant, since the poster expects no data back.
        return Bundle.EMPTY;
    }
}
