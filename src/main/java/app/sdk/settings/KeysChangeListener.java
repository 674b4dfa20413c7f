package app.sdk.settings;

import java.util.Set;

/**
 * Told, on the main thread, which setting keys a new settings document added, changed or removed.
 */
public interface KeysChangeListener {
    /**
     * Added, changed and removed keys arrive in one set and are not told apart.
     */
    void onKeysChanged(Set<String> changedKeys);
}
