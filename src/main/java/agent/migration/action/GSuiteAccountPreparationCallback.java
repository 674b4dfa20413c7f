package agent.migration.action;

/**
 * Callbacks to be used for GSuiteAccountPreparationAction
 **/
public interface GSuiteAccountPreparationCallback {

    /**
     * Callback to be called if account preparation failed
     *
     * @param errorMessage reason of the failure
     */
    void onPreparationFailure(String errorMessage);

    /**
     * Callback to be called once account preparation is successful
     */
    void onPreparationSuccess();
}
