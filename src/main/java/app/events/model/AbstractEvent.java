/*
 * Stores an event's name and state in public final fields set once by the constructor; subclasses
 * supply only getEventType.
 */
package app.events.model;

import androidx.annotation.NonNull;

public abstract class AbstractEvent implements Event {
    public final String name;
    public final int state;

    public AbstractEvent(@NonNull String name, int state) {
        this.name = name;
        this.state = state;
    }

    @Override public @NonNull String getName() {
        return name;
    }

    @Override public int getState() {
        return state;
    }

}
