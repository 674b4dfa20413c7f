package app.devicepolicy;

/**
 * Base type for device callbacks; as a PolicyMarker it can be passed to DevicePolicy.
 */
public abstract class DeviceCallback implements PolicyMarker
{

    /**
     * Registers a device callback.
     *
     * @param callback device callback object
     */
    public abstract void registerCallback(final DeviceCallback callback);

    /**
     * Receives the result of an action.
     *
     * @param key   setting name the result belongs to
     * @param value setting value
     */
    public abstract void onResult(String key, String value);
}
