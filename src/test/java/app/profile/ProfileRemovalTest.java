package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.ConfigurationManager;
import app.util.Utils;
import host.StartLauncher;
import sdk.command.handler.ProfileCommandHandler;

/**
 * A console profile's removal (J6): the remove-profile command drops the stored profile; an unknown one fails. A
 * removed Wi-Fi profile's network leaves WifiManager; another Wi-Fi profile's network stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRemovalTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aRemoveDropsTheStoredProfileAndItsWifiNetworkAndAnUnknownOneFails() throws Exception {
        Application app = StartLauncher.launch().getApplication();
        ProfileCommandHandler handler = new ProfileCommandHandler(AgentProfileManager.getInstance(),
                ProfileRepository.getInstance(), null);
        // A group of a known type with no settings is enough to store the profile.
        assertEquals(CommandStatusType.SUCCESS, handler.handle(CommandType.INSTALL_PROFILE,
                "<wap-provisioningdoc id=\"p3\" name=\"Vpn\"><characteristic uuid=\"g3\" "
                        + "type=\"com.lanrilor.android.galrezo.tunnel\"/></wap-provisioningdoc>"));
        assertEquals("p3", AgentProfileManager.getInstance().getProfileById("p3").getIdentifier());

        // The remove payload carries only the profile's unique id.
        assertEquals(CommandStatusType.SUCCESS, handler.handle(CommandType.REMOVE_PROFILE, "<profileUid value=\"p3\"/>"));
        assertNull(AgentProfileManager.getInstance().getProfileById("p3"));
        // Removing an id that is no longer stored fails rather than passing as a no-op.
        assertEquals(CommandStatusType.FAILURE, handler.handle(CommandType.REMOVE_PROFILE, "<profileUid value=\"p3\"/>"));

        // the Android Enterprise enrollment target (J4, J5) and the work profile's admin, as ConsoleProfileInstallTest
        // seeds them; two Wi-Fi profiles, applied through the profile binder's reapply
        ConfigurationManager.getInstance().setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget.GalreZo);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = Utils.getDeviceAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setProfileOwner(admin);
        // Replacing "wifi-1" with "wifi-a" renames both the profile (p-wifi-a) and the group
        // (g-wifi-a). Replacing "corp-net" with "net-a" gives each profile its own SSID, so the
        // networks stay distinct.
        for (String name : new String[] {"a", "b"}) {
            assertEquals(CommandStatusType.SUCCESS, handler.handle(CommandType.INSTALL_PROFILE,
                    ConsoleProfileInstallTest.WIFI_PROFILE.replace("wifi-1", "wifi-" + name)
                            .replace("corp-net", "net-" + name)));
            AgentProfileManager.getInstance().reapply("p-wifi-" + name);
        }
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // Each applied profile adds its own network.
        assertEquals(2, wifi.getConfiguredNetworks().size());
        assertEquals(CommandStatusType.SUCCESS,
                handler.handle(CommandType.REMOVE_PROFILE, "<profileUid value=\"p-wifi-a\"/>"));
        // Only the removed profile's network goes; net-b, quoted as SSIDs are stored, stays.
        List<WifiConfiguration> left = wifi.getConfiguredNetworks();
        assertEquals(1, left.size());
        assertEquals("\"net-b\"", left.get(0).SSID);
    }
}
