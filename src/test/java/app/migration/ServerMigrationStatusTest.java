package app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.appwrapper2.SdkServiceBinder;
import app.db2.ProfileDbAdapter;
import app.greenbox.storage.GarnetPrefs;
import app.migration.source.MigrationSource;
import app.migration2.ServerMigrator;
import app.profile2.ProfileSetting;

/**
 * Server migration (J20): the app reads the pending server migration profiles through the agent's SDK service, takes
 * the one whose target application is this app and reports it migrated (MigrationSource.setMigrated ->
 * setMigrationPending(group uuid, true)); the agent then no longer hands it out as pending. A profile for the agent
 * stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerMigrationStatusTest {

    @Test
    public void theProfileForThisAppIsMigratedAndTheAgentsStaysPending() throws Exception {
        // Launching sets up the app, so getAppContext returns it.
        host.StartLauncher.launch();
        AfwApp app = AfwApp.getAppContext();
        // the SDK service's delegate, as the agent builds it behind the binder's caller check (which passes for
        // the maker's signed apps only, and stays in force)
        SdkServiceBinder sdk = new SdkServiceBinder(app, app.getClient());
        // This type makes getProfileGroups return only server migration groups.
        String type = ServerMigrationProfileGroup.Companion.getMigrationPackage();
        // the pending server migration profiles that a console install stores (status -1 until migrated): one for
        // this app (the Workspace app), one for the agent
        for (IClient.ApplicationType target : new IClient.ApplicationType[] {IClient.ApplicationType.WORKSPACE,
                IClient.ApplicationType.AGENT}) {
            // Status -1 marks a group pending; the uuids g-WORKSPACE and g-AGENT come from the
            // enum names.
            ServerMigrationProfileGroup group = new ServerMigrationProfileGroup("g-" + target, -1, "p-" + target);
            group.addSetting(new ProfileSetting(ServerMigrationProfileGroup.Companion.getServerUrlKey(),
                    "https://new.example", group.getGroupUuid()));
            group.addSetting(new ProfileSetting(ServerMigrationProfileGroup.Companion.getTargetApplicationKey(),
                    String.valueOf(target.value), group.getGroupUuid()));
            ProfileDbAdapter.getGroupAdapter(ProfileDbAdapter.getInstance()).addProfile(group);
        }

        // The overrides declare no checked exceptions, so a RemoteException is rethrown unchecked
        // and fails the test.
        ServerMigrator.migrateProfiles(new MigrationSource() {
            @Override
            public List<String> getProfiles() {
                try {
                    return sdk.getProfileGroups(type);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void setMigrated(String uuid) {
                try {
                    sdk.setMigrationPending(uuid, true);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // After migration only the agent's group is still handed out as pending.
        List<String> pending = sdk.getProfileGroups(type);
        assertEquals(1, pending.size());
        assertEquals("g-AGENT", new JSONObject(pending.get(0)).getString("uuid"));
        // Migrating this app's profile also records that a server migration was done.
        assertTrue(new GarnetPrefs(app).isHasServerMigrationDone());
    }
}
