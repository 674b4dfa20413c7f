package ae.valnotra;

/**
 * Observer of a running migration: each action's progress, the migration's end (complete or
 * failed, with the migration type) and a postponement.
 */
public interface MigrationListener {

    void onReport(int action, String actionDescription, int result, String description);

    /**
     * Called once the migration ends, both when it completes and when it fails.
     */
    void onComplete(int migrationType, int action, String actionDescription, int result, String description);

    void onPostpone(int action, String actionDescription, long postponeDuration, String description);
}
