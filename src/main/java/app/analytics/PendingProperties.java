/*
 * Plain holder pairing a name with a property map; MixpanelProvider reads both when draining its
 * property queue into profile updates.
 */
package app.analytics;

import androidx.annotation.NonNull;

import java.util.Map;

public class PendingProperties {

    public String eventName;
    public Map<String, Object> properties;

    @NonNull
    public String getEventName() {
        return eventName;
    }

    @NonNull
    public Map<String, Object> getProperties() {
        return properties;
    }
}
