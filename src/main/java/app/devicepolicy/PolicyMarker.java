package app.devicepolicy;

/**
 * Any object implementing this marker interface can be passed to the DevicePolicy.
 */
public interface PolicyMarker
{
}
