package agent.migration.action;

/**
 * Callback for Device Owner account registration.
 */
public interface AccountRegistrationListener {

    /**
     * @param resultStatus : "0" for SUCCESS and "1" for FAILURE
     */
    void onComplete(int resultStatus);
}
