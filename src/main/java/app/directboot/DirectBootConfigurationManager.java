package app.directboot;

import app.config.DeviceEncryptedConfigurationManager;

/**
 * The agent settings that stay readable before the user unlocks the device: ConfigurationManager.savePref
 * copies them into the device-encrypted store, and this reads them back from there.
 */
public class DirectBootConfigurationManager {

    private final DeviceEncryptedConfigurationManager store;

    public DirectBootConfigurationManager(DeviceEncryptedConfigurationManager store) {
        this.store = store;
    }

    /** The device's agent UID ("deviceUID"); empty until it has been saved. */
    public String getDeviceUid() {
        // Reads only the device-encrypted store, so the value is available before the first
        // unlock.
        return store.getValue("deviceUID", "");
    }
}
