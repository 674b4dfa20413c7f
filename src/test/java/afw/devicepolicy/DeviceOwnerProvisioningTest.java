package afw.devicepolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PersistableBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigurationManager;
import app.util.Utils;
import host.StartLauncher;
import standin.ConsoleEnrollmentStandIn;
import standin.console.ConsoleServer;

/**
 * Device owner provisioning (J5) from the start: the system's provisioning-complete broadcast to the device admin
 * receiver, with the console, group and user in its admin extras, enrolls the device owner with the console.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOwnerProvisioningTest {

    @Test
    public void provisioningCompleteEnrollsTheDeviceOwnerWithTheConsoleOfItsExtras() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("dogroup").androidEnrollmentTarget = 3;
        console.enrollment.addUser("alice", "Secret1");
        // No EULA and no ownership or asset-number prompts, so enrollment can finish without any
        // user input.
        console.enrollment.eulaText = null;
        console.enrollment.promptDeviceOwnership = false;
        console.enrollment.promptAssetNumber = false;
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the system's part of provisioning: this app's admin is the device owner
            DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
            ComponentName admin = Utils.getDeviceAdminComponent(app);
            shadowOf(dpm).setActiveAdmin(admin);
            shadowOf(dpm).setDeviceOwner(admin);
            PersistableBundle extras = new PersistableBundle();
            // These four keys are the admin extras the receiver reads, and they must match the
            // names it looks up.
            extras.putString("serverurl", console.url());
            extras.putString("gid", "dogroup");
            extras.putString("un", "alice");
            extras.putString("pw", "Secret1");
            // The broadcast names the admin component, so only this app's receiver gets it.
            app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE)
                    .setComponent(admin).putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras));

            ConfigurationManager config = ConfigurationManager.getInstance();
            // Enrollment runs asynchronously, so this idles up to 60 rounds and stops as soon as
            // the device is enrolled; a timeout shows up as the failed assert below.
            for (int i = 0; i < 60 && !config.isDeviceEnrolled(); i++) {
                StartLauncher.idle();
            }
            assertTrue(config.isDeviceEnrolled());
            // Exactly one session is expected, so a repeated enrollment would fail here.
            assertEquals(1, console.enrollment.enrolledDevices.size());
            ConsoleEnrollmentStandIn.Session session = console.enrollment.enrolledDevices.values().iterator().next();
            assertEquals("dogroup", session.groupId);
            assertEquals("alice", session.user);
        } finally {
            // The console is stopped even when an assertion fails.
            console.stop();
        }
    }
}
