package app.migration;

/**
 * Callback which runs an action for a profile on the device.
 */
public abstract class ProfileInstallCallback {

    /**
     * Reports the status of the profile together with a message.
     * @param status - status of the profile
     * @param message - the message to accompany the status
     */
    public abstract void reportResult(final String status, final String message);

    /**
     * @return boolean of whether the callback has completed
     */
    public abstract boolean isComplete();

    /**
     * Execute code that you want to be applied to the device.
     */
    public abstract void execute();

}
