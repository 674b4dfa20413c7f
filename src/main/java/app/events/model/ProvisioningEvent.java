/*
 * Event whose type is always PROVISIONING; AbstractEvent stores the name and state it is given.
 */
package app.events.model;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.events.EventType;

public class ProvisioningEvent extends AbstractEvent{

    public ProvisioningEvent(@NonNull String name, int state) {
        super(name, state);
    }

    @NonNull
    @Override
    public EventType getEventType() {
        return EventType.PROVISIONING;
    }
}
