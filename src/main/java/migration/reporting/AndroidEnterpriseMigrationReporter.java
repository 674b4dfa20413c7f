/*
 * Sends a migration status code and message to the server as an HMAC-processed request, and
 * returns true only when the response code is HTTP 200. It skips the report and returns false when
 * the feature flag is on and the saved migration type is 3.
 */
package migration.reporting;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.delegate.afw.migration.network.AndroidEnterpriseMigrationStatusEndpointMessage;

import java.net.HttpURLConnection;
import org.jetbrains.annotations.NotNull;

import app.config.ConfigurationManager;
import app.hmac.HmacMessageProcessor;
import app.hmac.HmacRequest;
import d.a.i.net.ServerAddress;
import app.util2.Reporter;

public class AndroidEnterpriseMigrationReporter {
    public final ConfigurationManager configurationManager;
    public final Context context;

    public AndroidEnterpriseMigrationReporter(@NotNull ConfigurationManager configurationManager, @NotNull Context context) {
        this.configurationManager = configurationManager;
        this.context = context;
    }

    @NotNull
    public Context getContext() {
        return context;
    }

    @SuppressLint("VisibleForTests")
    public boolean reportMigrationStatus(int status, String message) {
        // -1 when no migration type was saved, which never matches 3.
        int migrationType =  configurationManager.getIntPrefOrDefault("ae_valnotra_saved_migration_type", -1);
        AfwApp afwApp = AfwApp.getAppContext();
        if (afwApp.isFeatureEnabled("cope_migration_feature_flag") && migrationType == 3) {
            // Returns false without any network call, so callers cannot tell a skip from a failed
            // report.
            return false;
        }

        ServerAddress connection = configurationManager.getPendingToken();
        // The endpoint path can be overridden by a preference; otherwise the fixed default path is
        // used.
        String migrationStatusEndpoint = configurationManager.getStringPref("android_enterprise_migration_status_endpoint", "/deviceservices/Enrollment/AndroidEnterpriseMigrationStatus");
        connection.setPath(migrationStatusEndpoint);

        AndroidEnterpriseMigrationStatusEndpointMessage msg = new AndroidEnterpriseMigrationStatusEndpointMessage(connection, status, message);
        HmacMessageProcessor hmacMessageProcessor = new HmacMessageProcessor(getContext(), msg);
        HmacRequest process = hmacMessageProcessor.process();
        // The cast assumes process returns the same message type that was passed in.
        AndroidEnterpriseMigrationStatusEndpointMessage response = (AndroidEnterpriseMigrationStatusEndpointMessage)process;

        // Only exactly 200 counts as success; any other code, including other 2xx, is a failure.
        boolean isResponseSuccess=  response.getResponseStatusCode() == HttpURLConnection.HTTP_OK;
        if (!isResponseSuccess) {
            Reporter.error("AndroidEnterpriseMigrationReporter", "Migration status report failed: " + response.getFailureReason()+ " with statusCode: "+ response.getResponseStatusCode());
            return false;
        }
        return true;
    }
}
