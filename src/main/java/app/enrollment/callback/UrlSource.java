package app.enrollment.callback;

/**
 * Source of the device UID that goes into the identity manager's login URL.
 */
public interface UrlSource {
    /**
     * This UID goes into the identity manager's login URL.
     */
    String getDeviceUid();
}
