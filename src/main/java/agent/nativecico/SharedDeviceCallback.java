package agent.nativecico;

/**
 * Receives the result of creating a managed user.
 */
public interface SharedDeviceCallback {

    /**
     * Invoked when a user has been created successfully and we have the serial number for the
     * user.
     */
    void onUserCreated(long serialNumber);

    /** Invoked when the user did not get created. */
    void onUserCreationFailed();
}
