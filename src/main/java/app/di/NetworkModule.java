/*
 * Creates migration-reporting objects: a reporter built from the configuration manager and the
 * context, and a listener whose status callback ignores both the error code and the message.
 */
package app.di;

import android.content.Context;

import app.config.ConfigurationManager;
import migration.reporting.AndroidEnterpriseMigrationReporter;
import migration.reporting.MigrationStatusListener;

public class NetworkModule {

    public AndroidEnterpriseMigrationReporter newNetworkClient(ConfigurationManager client, Context context) {
        return new AndroidEnterpriseMigrationReporter(client, context);
    }

    public MigrationStatusListener newNetworkCallback() {
        return new MigrationStatusListener() {
            @Override
            public void onMigrationStatus(int errorCode, String errorMessage) {

            }
        };
    }
}
