/*
 * Marker interface: it adds no members to SettingsReader, so implementing it means implementing
 * SettingsStore.
 */
package app.sdk.settings;

public interface AppSettingsListener extends SettingsReader {
}
