/*
 * Assigns the given status listener to the activity's migrationReportingGuarantor field, replacing
 * whatever value it held before.
 */
package app.galrezo.password;

import com.lanrilor.agent.ui.CrossProfileCommunicationActivity;

import migration.reporting.MigrationStatusListener;

public final class CrossProfileMembersInjector {
    public static void injectStatusListener(CrossProfileCommunicationActivity receiver, final MigrationStatusListener migrationReportingGuarantor) {
        receiver.migrationReportingGuarantor = migrationReportingGuarantor;
    }
}
