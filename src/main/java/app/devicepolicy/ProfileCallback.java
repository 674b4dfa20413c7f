package app.devicepolicy;

/**
 * Base type for profile callbacks; as a PolicyMarker it can be passed to DevicePolicy.
 */
public abstract class ProfileCallback implements PolicyMarker
{

    /**
     * Registers a profile callback.
     *
     * @param callback profile callback object
     */
    public abstract void registerCallback(final ProfileCallback callback);

    /**
     * Receives the result of an action.
     *
     * @param key   setting name the result belongs to
     * @param value setting value
     */
    public abstract void onResult(String key, String value);
}
