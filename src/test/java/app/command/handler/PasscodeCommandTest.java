package app.command.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.agent.command.CommandSendThread;
import app.command.sync.CommandRecord;
import app.config.ConfigurationManager;
import app.util.Utils;
import host.StartLauncher;
import standin.console.ConsoleServer;

/** Device passcode policy (J11): the console's change-passcode command resets the password through the work profile's admin. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeCommandTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void changePasscodeFromTheConsoleResetsTheDevicePassword() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the Android Enterprise enrolled state that enrollment (J4, J5) stores, seeded through its store,
            // and the work profile's admin that provisioning leaves on the device
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            config.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
            DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
            ComponentName admin = Utils.getDeviceAdminComponent(app);
            // The shadow manager starts with no admin, so the same component is made both active
            // admin and profile owner.
            shadowOf(dpm).setActiveAdmin(admin);
            shadowOf(dpm).setProfileOwner(admin);
            // The passcode travels as XML in the command's payload, in the form that
            // PasscodeXmlParser reads.
            console.commands.enqueue(CommandType.CHANGE_PASSCODE.value, 0, "<passcode value=\"2468\"/>");

            // the agent's own fetch; its processor's trust check passes for the maker's signature only, so the
            // command goes on to the client's handler chain that stands behind that check
            List<CommandRecord> fetched = new CommandSendThread().fetchCommands();
            // Only one command was queued, so only one must come back.
            assertEquals(1, fetched.size());
            CommandRecord command = fetched.get(0);
            assertEquals(CommandType.CHANGE_PASSCODE, command.type);
            // The handler is called with the fetched type and response. SUCCESS alone does not
            // prove the reset, so the password the device was given is checked next.
            assertEquals(CommandStatusType.SUCCESS,
                    ((AfwApp) app).getClient().getPreferences().handle(command.type, command.response));
            assertEquals("2468", shadowOf(dpm).getLastSetPassword());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            console.stop();
        }
    }
}
