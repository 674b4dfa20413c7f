package app.events.model;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.events.EventType;

/**
 * Contract read by handlers: a name, a type and an integer state.
 */
public interface Event {

    /** The event name */
    @NonNull String getName();

    /** The event type */
    @NonNull EventType getEventType();

    /** The event state; handlers treat 0 as success */
    int getState();
}
