package migration.ui;

import ae.valnotra.AeMigrationManager;
import app.migration.cope.CopeMigrationHandler;

import com.lanrilor.agent.delegate.afw.copemigration.CopeMigrOrchResultHandler;
import com.lanrilor.agent.ui.CrossProfileCommunicationActivity;

/**
 * Binding hooks, one for each collaborator: the communication activity, the orchestration result
 * handler, the COPE migration handler and the migration manager.
 */
public interface CrossProfileCallbacks {
    void bindCommunicationActivity(CrossProfileCommunicationActivity communicationActivity);

    void bindMigrationCallback(CopeMigrOrchResultHandler copeMigrationResultHandler);

    void bindGalreZoPasswordView(CopeMigrationHandler copeMigrationHandler);

    void bindMigrationReporter(AeMigrationManager aeMigrationManager);
}
