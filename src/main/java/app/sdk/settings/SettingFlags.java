/*
 * Mutable map of named flags for settings; setting null removes a key, and getBoolean falls back
 * to the default when the value is absent or not a Boolean.
 */
package app.sdk.settings;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SettingFlags {
    public Map<String, Object> values = new HashMap<>();

    public SettingFlags set(String key, @Nullable Object value) {
        if (value != null) {
            this.values.put(key, value);
        } else {
            this.values.remove(key);
        }
        return this;
    }

    @Nullable
    public Object get(String key) {
        return this.values.get(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = this.values.get(key);
        // A stored string such as "true" is not a Boolean, so it yields defValue.
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defValue;
    }

    public boolean isFlagSet(String key) {
        return getBoolean(key, false);
    }
}
