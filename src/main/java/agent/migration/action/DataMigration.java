/*
 * Does no migration work itself: process only reports action 5 to the listener as succeeded, with
 * status 0 and an empty message, and only when a listener was given.
 */
package agent.migration.action;

public final class DataMigration implements MigrationAction {

    public final MigrationActionListener listener;
    public DataMigration(MigrationActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void process() {
        if (listener != null) {
            listener.onActionResult(getAction(), getActionDescription(), 0, "");
        }
    }

    @Override
    public int getAction() {
        return 5;
    }

    @Override
    public String getActionDescription() {
        return "Data Migration";
    }
}
