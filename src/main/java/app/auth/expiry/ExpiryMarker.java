package app.auth.expiry;

/**
 * Marker the expiry queue carries; state listeners also receive the new lock status.
 */
public interface ExpiryMarker {
    default void onStateChange(int status, long stateChangeReasons) {
    }
}
