/*
 * Removes the saved migration state so the migration can start again. With the COPE migration
 * feature flag on and type 3, it also sets the migration status preference to 11. No listener is
 * told, and the type given at construction is read only in that branch.
 */
package agent.migration.action;

import app.config.ConfigurationManager;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for resetting the saved migration state.
 */
public final class ResetMigration implements MigrationAction {

    public final ConfigurationManager configurationManager;
    public final int type;

    public ResetMigration(ConfigurationManager configurationManager, int type) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.configurationManager = configurationManager;
        this.type = type;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.info("ResetMigration", "Restarting Android Enterprise Migration", null, 4, null);
        configurationManager.removePref("ae_valnotra_saved_state");

        // If the flag is off, or the type is anything other than 3, only the saved state is
        // removed and the status preference keeps its old value.
        if (AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag")) {
            if (type == 3) {
                configurationManager.setIntPrefAlt("ae_valnotra_status", 11);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 7;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Reset Migration";
    }
}
