package app.wipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.workspace.ui.wipe.CleaningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import app.agent.command.CommandSendThread;
import app.config.ConfigurationManager;
import app.greenbox.storage.GarnetPrefs;
import app.launch2.ActivityLauncher;
import app.resources.StringIds;
import host.StartLauncher;
import standin.console.ConsoleServer;

/** Wipe (J23): the console's wipe command, fetched by the agent's command check, starts the app's wipe, which shows the wipe screen and wipes the local data. */
@RunWith(RobolectricTestRunner.class)
public class WipeCommandTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void wipeCommandFromTheConsoleStartsTheWipeAndShowsTheWipeScreen() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // a device whose name (manufacturer and model) is shorter than 11 characters
            ShadowBuild.setManufacturer("LGE");
            ShadowBuild.setModel("G5");
            // the enrolled state that enrollment (J4) stores and the portal registration (J2), seeded through their stores
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            new GarnetPrefs(app).setRegistrationState(RegistrationState.GreenboxOnly);
            assertFalse(GreenboxClient.instance(app).isLocalDataWiped());
            String id = console.commands.enqueue(CommandType.BREAK_MDM.value, 0, "");

            // the agent's check for commands, as CheckForCommandTask runs it
            new CommandSendThread().run();
            assertEquals(Integer.valueOf(CommandStatusType.SUCCESS.value), console.commands.statuses.get(id));
            StartLauncher.idle();
            Intent wipe = shadowOf(app).getNextStartedActivity();
            assertNotNull(wipe);
            assertTrue(wipe.getBooleanExtra("WIPE_NEEDED_FROM_SDK", false));
            Activity startup = Robolectric.buildActivity(Class.forName(wipe.getComponent().getClassName())
                    .asSubclass(Activity.class), wipe).setup().get();
            StartLauncher.idle();

            // the wipe screen with its reason, and the portal client's wipe done: its local data is gone
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertNotNull(shown);
            assertEquals(CleaningActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals(startup.getString(StringIds.workspace_wiped_title), shown.getStringExtra(ActivityLauncher.EXTRA_MESSAGE));
            assertTrue(GreenboxClient.instance(app).isLocalDataWiped());
            // and the wipe notification, naming the device
            Notification wiped = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
            assertEquals(startup.getString(StringIds.workspace_wiped_title), wiped.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(wiped.extras.getString(Notification.EXTRA_TEXT).endsWith(": LGE G5"));
        } finally {
            console.stop();
        }
    }
}
