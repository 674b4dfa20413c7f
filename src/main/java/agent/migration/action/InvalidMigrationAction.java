/*
 * Fallback step for unknown action codes. It does no work and, if a listener was given, reports
 * completion as action -1 with status 0 and an empty message, so the migration sequence can move
 * on.
 */
package agent.migration.action;

/**
 * Handle all invalid migration actions
 */

public final class InvalidMigrationAction implements MigrationAction {
    public final MigrationActionListener listener;

    public InvalidMigrationAction(final MigrationActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void process() {
        if (listener != null) {
            listener.onComplete(getAction(), getActionDescription(), 0, "");
        }
    }

    @Override
    public int getAction() {
        return -1;
    }

    @Override
    public String getActionDescription() {
        return "Invalid Migration Action";
    }
}
