/*
 * Deletes the migration database through the application context as one migration step. The
 * boolean that deleteDatabase returns is ignored, and no listener is told, so callers cannot tell
 * whether a database was there.
 */
package agent.migration.action;

import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for clearing migration database.
 */
public final class ClearMigrationDatabase implements MigrationAction {

    public final AfwApp context;

    /** @param context : Application Context */
    public ClearMigrationDatabase(AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.info("ClearMigrationDB", "clearing migration db", null, 4, null);
        context.deleteDatabase("LanriLorDB_migration");
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        // Action code 20 identifies this step among the migration actions.
        return 20;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {

        return "Clear migration profile database";
    }
}
