package app.auth.channel;

/**
 * Pin input manager
 */

public interface UnifiedPinInputManager {

    /**
     * Get attempts status for input.
     * @return the status
     */
    int getStatus();

    /**
     * Get the no of retry attempts
     * @return retry attempts remaining
     */
    Integer getRetryCount();

    /**
     * InitTokenTask calls this once the SDK has started with valid data.
     */
    void reset();

}
