/*
 * Event whose type is always AFW_WIPE_EVENT; the name and state are stored by AbstractEvent.
 */
package app.events.model;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.events.EventType;

public class WipeEvent extends AbstractEvent {

    public WipeEvent(@NonNull String name, int state) {
        super(name, state);
    }

    @NonNull
    @Override
    public EventType getEventType() {
        return EventType.AFW_WIPE_EVENT;
    }
}
