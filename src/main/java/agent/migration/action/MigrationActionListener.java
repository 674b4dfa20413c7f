package agent.migration.action;

/**
 * Receives the outcome of each migration action, with the action's code and description
 * (AeMigrationManager advances or fails its queue on it). A result of 0 is success.
 */
public interface MigrationActionListener {

    void onComplete(int action, String actionDescription, int result, String description);

    /**
     * The action asks to run again after postponeDuration milliseconds.
     */
    void onPostpone(int action, String actionDescription, long postponeDuration, String description);

    /**
     * The actions report their outcome under this name too; it is the same as onComplete.
     */
    default void onActionResult(int action, String actionDescription, int result, String description) {
        // Overriding onComplete is enough, since both aliases forward to it unchanged.
        onComplete(action, actionDescription, result, description);
    }

    default void onActionComplete(int action, String actionDescription, int result, String description) {
        onComplete(action, actionDescription, result, description);
    }
}
