/*
 * Dagger injector that fills CopeMigrOrchResultHandler's migrationReportingGuarantor field. Each
 * injectMembers call fetches one instance from the Provider and passes it to the static setter,
 * which writes the field directly. It must run before success is reported, because the handler's
 * getter throws while the field is unset.
 */
package com.lanrilor.agent.delegate.afw.copemigration;

import dagger.MembersInjector;
import javax.inject.Provider;
import migration.reporting.MigrationStatusListener;

public final class CopeMigrOrchResultHandler_MembersInjector implements MembersInjector<CopeMigrOrchResultHandler> {
    private final Provider<MigrationStatusListener> migrationReportingGuarantorProvider;

    public CopeMigrOrchResultHandler_MembersInjector(Provider<MigrationStatusListener> migrationReportingGuarantorProvider) {
        this.migrationReportingGuarantorProvider = migrationReportingGuarantorProvider;
    }

    @Override
    public void injectMembers(CopeMigrOrchResultHandler instance) {
        injectMigrationReportingGuarantor(instance, migrationReportingGuarantorProvider.get());
    }

    public static void injectMigrationReportingGuarantor(CopeMigrOrchResultHandler instance,
            MigrationStatusListener migrationReportingGuarantor) {
        instance.migrationReportingGuarantor = migrationReportingGuarantor;
    }
}
