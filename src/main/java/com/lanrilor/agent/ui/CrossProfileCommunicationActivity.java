package com.lanrilor.agent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;

import migration.reporting.MigrationStatusListener;

/**
 * Started across the profile boundary (it is enabled only while a work profile is provisioned) to
 * hand this side the migration status the other profile reports; it has no screen of its own.
 */
public class CrossProfileCommunicationActivity extends Activity {
    public static final String EXTRA_MIGRATION_STATUS = "com.lanrilor.agent.migration.status";
    public static final String EXTRA_MIGRATION_ERROR = "com.lanrilor.agent.migration.error";

    public MigrationStatusListener migrationReportingGuarantor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs first so migrationReportingGuarantor can be in place before the check
        // below.
        AfwApp.getAppContext().getAndroidEnterpriseMigrationComponent().bindCommunicationActivity(this);
        Intent intent = getIntent();
        // Nothing is forwarded without the status extra or a bound listener; a missing error extra
        // arrives as null.
        if (intent != null && intent.hasExtra(EXTRA_MIGRATION_STATUS) && migrationReportingGuarantor != null) {
            migrationReportingGuarantor.onMigrationStatus(intent.getIntExtra(EXTRA_MIGRATION_STATUS, 0),
                    intent.getStringExtra(EXTRA_MIGRATION_ERROR));
        }
        // Finishes in every case, so this screen never stays open.
        finish();
    }
}
