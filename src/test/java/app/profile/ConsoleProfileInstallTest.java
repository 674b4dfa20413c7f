package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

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
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.storage.ProfileDbProvider;
import app.util.Utils;
import host.StartLauncher;
import standin.console.ConsoleServer;

/** Profiles from the console (J6): an install-profile command hands a Wi-Fi profile that the agent stores and, applied, configures in WifiManager. */
@RunWith(RobolectricTestRunner.class)
public class ConsoleProfileInstallTest {

    static final String WIFI_PROFILE = "<wap-provisioningdoc id=\"p-wifi-1\" name=\"Office Wi-Fi\">"
            + "<characteristic uuid=\"g-wifi-1\" type=\"com.lanrilor.android.galrezo.wifi\">"
            + "<parm name=\"SSID_STR\" value=\"corp-net\"/>"
            + "<parm name=\"EncryptionType\" value=\"WPA\"/>"
            + "<parm name=\"Password\" value=\"s3cret-pass\"/>"
            + "</characteristic></wap-provisioningdoc>";

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void installProfileFromTheConsoleStoresItAndConfiguresTheWifiNetwork() throws Exception {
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
            shadowOf(dpm).setActiveAdmin(admin);
            shadowOf(dpm).setProfileOwner(admin);
            console.commands.enqueue(CommandType.INSTALL_PROFILE.value, 0, WIFI_PROFILE);

            List<CommandRecord> fetched = new CommandSendThread().fetchCommands();
            assertEquals(1, fetched.size());
            CommandRecord command = fetched.get(0);
            assertEquals(CommandType.INSTALL_PROFILE, command.type);
            assertEquals(CommandStatusType.SUCCESS,
                    ((AfwApp) app).getClient().getPreferences().handle(command.type, command.response));

            Profile stored = ProfileDbProvider.getProfileDbAdapter().getProfileByUniqueId("p-wifi-1");
            assertNotNull(stored);
            ProfileGroup wifi = stored.getPayloads().get(0);
            assertEquals("com.lanrilor.android.galrezo.wifi", wifi.getType());
            assertEquals("corp-net", wifi.getSettingValue("SSID_STR"));
            // the profile's groups are applied through the profile binder's reapply (the other profile's agent calls it)
            AgentProfileManager.getInstance().reapply("p-wifi-1");
            List<WifiConfiguration> networks = app.getSystemService(WifiManager.class).getConfiguredNetworks();
            assertEquals(1, networks.size());
            assertEquals("\"corp-net\"", networks.get(0).SSID);
        } finally {
            console.stop();
        }
    }
}
