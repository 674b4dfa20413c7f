/*
 * Reports Device Owner migration completion by passing status 3 and an empty message to the
 * MigrationStatusListener given at construction, which must not be null. No
 * MigrationActionListener is involved, so this step produces no action result.
 */
package agent.migration.action;

import migration.reporting.MigrationStatusListener;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for sending Device Owner migration completed status
 */
public final class SendDOMigrationCompletedStatus implements MigrationAction {

    public final MigrationStatusListener migrationReportingGuarantor;

    public SendDOMigrationCompletedStatus(MigrationStatusListener migrationReportingGuarantor) {
        Intrinsics.checkParameterIsNotNull(migrationReportingGuarantor, "migrationReportingGuarantor");
        this.migrationReportingGuarantor = migrationReportingGuarantor;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {
        Logger2.info("SendDOMigrationCompletedStatus", "Processing " + getActionDescription() + " action", null, 4, null);
        // Status 3 is the only value this class sends, and the message is always empty.
        migrationReportingGuarantor.onMigrationStatus(3, "");
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 19;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Send status DO Migration Completed";
    }
}
