package afw.devicepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.UserManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import app.agent.command.CommandSendThread;
import app.command.sync.CommandRecord;
import app.config.ConfigurationManager;
import app.profile.AgentProfileManager;
import app.util.Utils;
import host.StartLauncher;
import standin.console.ConsoleServer;

/** Device owner and device policy (J5): the console's restrictions profile becomes the device owner's policy. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOwnerRestrictionsTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void restrictionsProfileFromTheConsoleDisablesTheCameraAndFactoryReset() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the enrolled state that enrollment (J4) stores, and the device owner that provisioning leaves
            ConfigurationManager config = StartLauncher.enrolledWith(console);
            // The enrollment target is set before the profile arrives, together with the device
            // owner state below.
            config.setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
            DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
            ComponentName admin = Utils.getDeviceAdminComponent(app);
            shadowOf(dpm).setActiveAdmin(admin);
            shadowOf(dpm).setDeviceOwner(admin);
            // Both parms are false, and each maps to one of the two checks at the end.
            console.commands.enqueue(CommandType.INSTALL_PROFILE.value, 0,
                    "<wap-provisioningdoc id=\"p-rst-1\" name=\"Restrictions\">"
                    + "<characteristic uuid=\"g-rst-1\" type=\"com.lanrilor.android.galrezo.restrictions\">"
                    + "<parm name=\"allowCamera\" value=\"false\"/>"
                    + "<parm name=\"allowFactoryReset\" value=\"false\"/>"
                    + "</characteristic></wap-provisioningdoc>");

            // get(0) relies on this being the only queued command.
            CommandRecord command = new CommandSendThread().fetchCommands().get(0);
            // Handling must report SUCCESS, but the policy is checked only after reapply with the
            // document's id p-rst-1.
            assertEquals(CommandStatusType.SUCCESS,
                    ((AfwApp) app).getClient().getPreferences().handle(command.type, command.response));
            // the profile's groups are applied through the profile binder's reapply (the other profile's agent calls it)
            AgentProfileManager.getInstance().reapply("p-rst-1");

            // The camera is disabled by allowCamera=false; the factory reset restriction comes
            // from allowFactoryReset=false.
            assertTrue(dpm.getCameraDisabled(admin));
            assertTrue(app.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
        } finally {
            console.stop();
        }
    }
}
