/*
 * Migration step that drops the profile payload and profile target tables through the database
 * helper reached from the app's injection component. It has no listener, so callers learn it is
 * done only when process returns.
 */
package agent.migration.action;

import com.lanrilor.afw.lib.AfwApp;
import kotlin.jvm.internal.Intrinsics;

/**
 * This action deletes the profile payload table and the profile targets table
 * after cope migration.
 */
public final class DeleteProfilePayloadAction implements MigrationAction {

    public final AfwApp context;

    public DeleteProfilePayloadAction(AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public void process() {
        context.getAfwInjectionComponent().getDbHelper().deleteProfileTables();
    }

    @Override
    public int getAction() {
        return 26;
    }

    @Override
    public String getActionDescription() {
        return "Delete profile payload table and profile target table after cope migration";
    }
}
