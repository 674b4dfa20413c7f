package ae.valnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import app.beacon.BeaconManager;
import app.config.ConfigurationManager;
import host.StartLauncher;
import standin.console.ConsoleServer;
import standin.console.MigrationRoutes;

/**
 * J19's failure path: when an action fails, AeMigrationManager reports the failure to the console, runs the steps
 * that undo what was done (the beacon and commands go on again) and ends the migration, keeping its type for a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AeMigrationFailureTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aFailedActionIsReportedUndoneAndLeavesTheMigrationRetryable() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            StartLauncher.launch();
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            config.setAuthToken("console-hmac-key");
            // a G Suite account without the account's email: the endpoint step (action 1) fails
            console.migration.accountType = 1;

            AeMigrationManager manager = AeMigrationManager.getInstance();
            manager.startMigration(0);
            // Polls for at most ten seconds (100 × 100 ms), until the migration has ended and at
            // least two status reports have arrived.
            for (int i = 0; i < 100 && (manager.isMigrationInProgress() || console.migration.statusReports.size() < 2); i++) {
                Thread.sleep(100);
            }

            // The second report carries the failure.
            MigrationRoutes.StatusReport failure = console.migration.statusReports.get(1);
            assertEquals(4, failure.status);
            assertEquals("Gsuite Android Enterprise Account email not provided. ", failure.description);
            // The failure ended the migration.
            assertFalse(manager.isMigrationInProgress());
            // The undo steps turned the beacon back on, so it is no longer deferred.
            assertFalse(BeaconManager.getSharedInstance().isDeferred(config));
            // The type given to startMigration (0) is still saved for a retry. -1 would mean it
            // was removed.
            assertEquals(0, config.getIntPrefOrDefault("ae_valnotra_saved_migration_type", -1));
        } finally {
            console.stop();
        }
    }
}
