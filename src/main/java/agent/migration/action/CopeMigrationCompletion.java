/*
 * Records that the COPE 1.5 migration is finished by setting a boolean preference. Then, if a
 * handler was supplied, it sends failure analytics through that handler. The constructor checks
 * only the configuration manager for null.
 */
package agent.migration.action;

import app.config.ConfigurationManager;
import app.migration.cope.CopeMigrationHandler;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

public final class CopeMigrationCompletion implements MigrationAction {
    public final ConfigurationManager configurationManager;
    public final CopeMigrationHandler copeMigrationHandler;

    public CopeMigrationCompletion(ConfigurationManager configurationManager, CopeMigrationHandler copeMigrationHandler) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configMgr");
        this.configurationManager = configurationManager;
        this.copeMigrationHandler = copeMigrationHandler;
    }

    @Override
    public void process() {

        Logger2.info("CopeMigrationCompletion", "Marking Cope 1.5 migration as complete", null, 4, null);

        this.configurationManager.saveBooleanPref("Cope15MigrationComplete", true);

        // The handler may be null because the constructor does not check it. In that case the
        // analytics call is skipped, but the completion preference has already been written.
        if(copeMigrationHandler != null) {
            copeMigrationHandler.sendMigrationFailureAnalytics();
        }
    }

    @Override
    public int getAction() {
        return 28;
    }

    @Override
    public String getActionDescription() {
        return "Marking Cope 1.5 Migration as Complete";
    }
}
