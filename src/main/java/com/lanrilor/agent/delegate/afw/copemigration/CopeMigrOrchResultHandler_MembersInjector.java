package com.lanrilor.agent.delegate.afw.copemigration;

import com.lanrilor.agent.delegate.afw.migration.reporting.AndroidEnterpriseMigrationReportingGuarantor;

public final class CopeMigrOrchResultHandler_MembersInjector implements e.b<CopeMigrOrchResultHandler> {
    /**
     * Writes the field directly; the handler's constructor triggers this through the migration
     * component.
     */
    public static void injectMigrationReportingGuarantor(CopeMigrOrchResultHandler instance,
            AndroidEnterpriseMigrationReportingGuarantor migrationReportingGuarantor) {
        instance.migrationReportingGuarantor = migrationReportingGuarantor;
    }
}
