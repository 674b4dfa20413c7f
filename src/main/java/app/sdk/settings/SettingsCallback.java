package app.sdk.settings;

import android.os.Bundle;

/**
 * Receives each setting of a profile group while its bundle is being filled, so that special
 * setting types (device identifier, certificate alias, VPN whitelist, ...) get their values.
 */
public interface SettingsCallback {

    /**
     * Called for each setting of the group being filled; settingsBundle is the bundle still under
     * construction.
     */
    void onSettingsReceived(SettingsStore parser, Bundle settingsBundle, String settingType, String packageName,
                            String settingValue);
}
