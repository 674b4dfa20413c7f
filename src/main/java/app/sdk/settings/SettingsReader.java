/*
 * Marker interface that adds nothing to SettingsStore.
 */
package app.sdk.settings;

public interface SettingsReader extends SettingsStore {
}
