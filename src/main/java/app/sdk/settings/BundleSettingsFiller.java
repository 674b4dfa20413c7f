package app.sdk.settings;

import android.os.Bundle;

/**
 * The default settings extension: each setting goes into the bundle as a string under its name.
 */
public class BundleSettingsFiller implements SettingsCallback {
    @Override
    public void onSettingsReceived(SettingsStore parser, Bundle settingsBundle, String settingType, String name,
            String settingValue) {
        // A repeated name overwrites the earlier value. The parser and the setting type are not
        // used.
        settingsBundle.putString(name, settingValue);
    }
}
