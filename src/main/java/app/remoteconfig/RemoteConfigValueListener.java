/*
 * Interface receiving the key and new value of a changed config entry.
 */
package app.remoteconfig;

public interface RemoteConfigValueListener {
    void onValueChanged(String key, Object value);
}
