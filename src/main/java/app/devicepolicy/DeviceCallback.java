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
     * @param action action the result belongs to
     * @param type   result type
     */
    public abstract void onResult(String action, String type);
}
