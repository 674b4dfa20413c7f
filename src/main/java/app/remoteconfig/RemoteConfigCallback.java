/*
 * Interface notified, without arguments, when remote configuration changes.
 */
package app.remoteconfig;

public interface RemoteConfigCallback {
    void onConfigChanged();
}
