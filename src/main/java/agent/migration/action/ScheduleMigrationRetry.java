/*
 * Schedules another attempt of the COPE 1.5 migration, naming the step where it stopped. process
 * reads the last recorded step and reason from preferences and turns the step into a name with
 * stepName. It passes both to the handler, then removes the two preferences so a later run starts
 * with no recorded step. Finally it sends success analytics.
 */
package agent.migration.action;

import androidx.annotation.VisibleForTesting;

import app.config.ConfigurationManager;
import app.migration.cope.CopeMigrationHandler;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for scheduling retry of COPE 1.5 migration.
 */
public final class ScheduleMigrationRetry implements MigrationAction {

    public final CopeMigrationHandler copeMigrationHandler;
    public final ConfigurationManager configurationManager;

    /**
     * The context is checked for null but not kept.
     */
    public ScheduleMigrationRetry(
            AfwApp context,
            CopeMigrationHandler copeMigrationHandler,
            ConfigurationManager configurationManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(copeMigrationHandler, "copeMigrationHandler");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.copeMigrationHandler = copeMigrationHandler;
        this.configurationManager = configurationManager;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.info("ScheduleMigrationRetry", "scheduling re-attempt of COPE 1.5 migration", null, 4, null);
        // A value of -1 means no step was recorded, and the reason defaults to an empty string
        // when none is stored.
        int lastSuccessfulStep = configurationManager.getIntPrefOrDefault("MigrationStep", -1);
        String actionReason = configurationManager.getStringPref("Reason", "");
        // When no step was recorded, the name falls back to the delegation-failure label instead
        // of going through stepName.
        String stepName = lastSuccessfulStep != -1 ? stepName(lastSuccessfulStep)
                : "PO_Action_Delegation_Failed";
        copeMigrationHandler.scheduleMigrationRetry(stepName, actionReason);
        // The preferences are removed only after the retry has been scheduled with their values.
        configurationManager.removePref("MigrationStep");
        configurationManager.removePref("Reason");
        copeMigrationHandler.sendMigrationSuccessAnalytics();
    }

    @VisibleForTesting
    public final String stepName(int dataMigrationStep) {

        // Codes 20, 21 and 22 map to fixed names. Any other code becomes its decimal string; for
        // example, 7 gives "7".
        switch (dataMigrationStep) {
            case 20:
                return "PO_DATA_BACKUP";
            case 21:
                return "PROFILE_TRANSFER_STEP";
            case 22:
                return "DATA_MIGRATION";
            default:
                return String.valueOf(dataMigrationStep);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 23;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Schedule attempt of COPE 1.5 migration";
    }
}
