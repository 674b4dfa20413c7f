/*
 * Event whose type is always DEVICE_ROOTED_EVENT; AbstractEvent stores the name and state it is
 * given.
 */
package app.events.model;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.events.EventType;

public class RootedEvent extends AbstractEvent{


    public RootedEvent(@NonNull String name, int state) {
        super(name, state);
    }

    @NonNull
    @Override
    public EventType getEventType() {
        return EventType.DEVICE_ROOTED_EVENT;
    }
}
