package app.sdk.settings;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * The SDK settings that the console sends, read by section and key, with local per-section
 * overrides. BaseSettings holds them.
 */
public interface SettingsStore {

    /**
     * SettingsProvider.saveSdkSettings passes the raw SDK document here after storing it.
     */
    void removeGroup(String dispatchType);

    void clear();

    Context getContext();

    String getHost();

    String getStringSetting(String section, String key);

    boolean getBooleanSetting(String section, String key);

    int getIntSetting(String section, String key);

    long getLongSetting(String section, String key);

    Bundle getCertificateBundle(String certificateIdentifier);

    void putSetting(String section, String key, String value);

    Bundle getBundle(String section);

    List<Bundle> getBundles(String section);

    void removeSetting(String section);

    int size();

    void registerKeysListener(KeysChangeListener listener);

    /**
     * The SettingsProvider implementation keeps the document only once the SDK context has left
     * IDLE.
     */
    void saveSdkSettings(String rawDocument);
}
