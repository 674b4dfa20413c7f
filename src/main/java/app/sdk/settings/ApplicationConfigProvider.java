/*
 * Implemented by an app's Context to supply its settings config type, version and flags, and the
 * SettingsCallback that BaseSettings uses while parsing settings.
 */
package app.sdk.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ApplicationConfigProvider {
    @Nullable
    String getApplicationConfigType();

    @Nullable
    String getApplicationConfigVersion();

    @Nullable
    SettingFlags getFlags();

    @NonNull
    String getSDKConfigType();

    @NonNull
    SettingsCallback getSettingsExtension();
}
