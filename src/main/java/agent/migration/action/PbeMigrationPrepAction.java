/*
 * Placeholder preparation step that does no work. When a listener is present, it immediately
 * reports completion as action 3 with status 0 and an empty message.
 */
package agent.migration.action;

/**
 * Handle PBE migration preparation
 */

public final class PbeMigrationPrepAction implements MigrationAction {
    public final MigrationActionListener listener;

    public PbeMigrationPrepAction(final MigrationActionListener listener) {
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
        return 3;
    }

    @Override
    public String getActionDescription() {
        return "PBE Migration Prep";
    }
}
