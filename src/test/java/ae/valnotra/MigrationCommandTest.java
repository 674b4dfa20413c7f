package ae.valnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.ui.activity.afw.PlayStoreUpdateActivity;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import agent.migration.action.MigrationActionFactory;
import app.agent.command.CommandSendThread;
import app.command.sync.CommandRecord;
import app.config.ConfigurationManager;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import host.StartLauncher;
import sdk.command.handler.ProfileCommandHandler;
import standin.console.ConsoleServer;

/**
 * Migration to Android Enterprise (J19) from the start: the console queues its migration command (148), the agent
 * fetches it and its handler chain starts AeMigrationManager, whose actions ask the console for the account and report
 * their progress to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationCommandTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theConsolesMigrationCommandStartsTheMigration() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the enrolled state that enrollment (J4) stores, seeded through its store
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            config.setAuthToken("console-hmac-key");
            console.commands.enqueue(CommandType.DA_TO_PO_MIGRATION.value, 0, "");

            // the agent's own fetch; its processor's trust check passes for the maker's signature only, so the
            // command goes on to the client's handler chain that stands behind that check
            List<CommandRecord> fetched = new CommandSendThread().fetchCommands();
            assertEquals(1, fetched.size());
            CommandRecord command = fetched.get(0);
            assertEquals(CommandType.DA_TO_PO_MIGRATION, command.type);
            assertFalse(AeMigrationManager.getInstance().isMigrationInProgress());
            assertEquals(CommandStatusType.SUCCESS,
                    ((AfwApp) app).getClient().getPreferences().handle(command.type, command.response));

            for (int i = 0; i < 100 && console.migration.statusReports.size() < 4; i++) {
                Thread.sleep(100);
            }
            // the first action's progress, then the console's account for this device (the second action)
            assertEquals(2, console.migration.statusReports.get(0).status);
            assertEquals(2, config.getRegistrationTypePo());
            // the third action (DataMigrationPrep) copied the agent's profiles, read through AgentProvider, into
            // the migration database: its success is the fourth report
            assertEquals(2, console.migration.statusReports.get(3).status);
            // after the PBE and Knox steps, AeProvision hands the device to the work profile's provisioning (101);
            // the migration goes on only when provisioning completes (see README, J19)
            for (int i = 0; i < 100 && config.getAfwProvisioningMode() != 101; i++) {
                Thread.sleep(100);
            }
            assertEquals(101, config.getAfwProvisioningMode());
            assertEquals(6, console.migration.statusReports.size());
            // the provisioning's manifest runs: its first step, the Play services update, waits on its screen
            // (the host has no Play Store to update from, so the migration stops there)
            Intent screen = null;
            for (int i = 0; i < 100 && screen == null; i++) {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(100);
                } else if (next.getComponent().getClassName().equals(PlayStoreUpdateActivity.class.getName())) {
                    screen = next;
                }
            }
            assertNotNull(screen);

            // action 13 (RemoveProfilesForMigration): a profile holding a group to keep is not given status 8; one
            // with only other groups is
            AgentProfileManager profiles = AgentProfileManager.getInstance();
            ProfileCommandHandler handler = new ProfileCommandHandler(profiles, ProfileRepository.getInstance(), null);
            for (String[] profile : new String[][] {{"p-keep", "com.lanrilor.android.agent.settings"},
                    {"p-other", "com.lanrilor.android.galrezo.tunnel"}}) {
                assertEquals(CommandStatusType.SUCCESS, handler.handle(CommandType.INSTALL_PROFILE,
                        "<wap-provisioningdoc id=\"" + profile[0] + "\"><characteristic uuid=\"g-"
                                + profile[0] + "\" type=\"" + profile[1] + "\"/></wap-provisioningdoc>"));
            }
            new MigrationActionFactory().createAction(13, null, config, (AfwApp) app, profiles, 0, null).process();
            assertNotEquals(8, profiles.getProfileById("p-keep").getStatus());
            assertEquals(8, profiles.getProfileById("p-other").getStatus());
            // action 15 (ReapplyRemovedProfilesMigration), run when the migration fails, gives that profile back status 1
            new MigrationActionFactory().createAction(15, null, config, (AfwApp) app, profiles, 0, null).process();
            assertEquals(1, profiles.getProfileById("p-other").getStatus());
        } finally {
            console.stop();
        }
    }
}
