package app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrilor.afw.lib.AfwApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.appwrapper2.SdkServiceBinder;
import app.db2.ProfileDbAdapter;

/**
 * Server migration (J20), the agent's side: the app reads the pending server migration profiles through the agent's SDK
 * service and reports the one it migrated (MigrationSource.setMigrated -> setMigrationPending(group uuid, true)); the
 * agent then no longer hands it out as pending.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMigrationStatusTest {

    @Test
    public void aProfileReportedMigratedIsNoLongerHandedOut() throws Exception {
        host.StartLauncher.launch();
        AfwApp app = AfwApp.getAppContext();
        // the SDK service's delegate, as the agent builds it behind the binder's caller check (which passes for
        // the maker's signed apps only, and stays in force)
        SdkServiceBinder sdk = new SdkServiceBinder(app, app.getClient());
        // the pending server migration profile that a console install stores (status -1 until migrated)
        ProfileDbAdapter.getGroupAdapter(ProfileDbAdapter.getInstance())
                .addProfile(new ServerMigrationProfileGroup("g-mig-1", -1, "p-mig-1"));

        List<String> pending = sdk.getProfileGroups(ServerMigrationProfileGroup.Companion.getMigrationPackage());
        assertEquals(1, pending.size());
        String uuid = new JSONObject(pending.get(0)).getString("uuid");
        assertTrue(sdk.setMigrationPending(uuid, true));
        assertEquals(0, sdk.getProfileGroups(ServerMigrationProfileGroup.Companion.getMigrationPackage()).size());
    }
}
