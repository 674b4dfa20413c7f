package app.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.EditText;

import com.lanrilor.agent.ui.activity.ValidateDeviceDetailsAutoEnrollment;
import com.lanrilor.agent.ui.activity.ValidateEulaAcceptanceAutoEnrollment;
import com.lanrilor.agent.ui.activity.ValidateLoginCredentialsHub;
import com.lanrilor.workspace.ui.LoginActivity;
import com.lanrilor.workspace.ui.PortalSignInTest;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ConfigurationManager;
import app.resources.ViewIds;
import app.util.HmacManager;
import host.StartLauncher;
import standin.ConsoleEnrollmentStandIn;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/** J4 from the start: the portal sign-in of a tenant with direct enrollment shows the enrollment screen, whose Proceed walks the console's wizard (URL, group, credentials, terms, device details) to enrolled. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentControllerTest {

    @Test
    public void proceedWalksTheConsolesWizardToEnrolled() throws Exception {
        // The console accepts only this group and this user, which match the portal's mdmGroupId
        // and the credentials typed below.
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("ws1group");
        console.enrollment.addUser("alice", "Secret1");
        console.start();
        // the portal's tenant has devices enroll with the console first (work profile)
        PortalServer portal = new PortalServer();
        // Pointing the portal's device services URL at the console makes the wizard talk to it.
        portal.mdmDeviceServicesUrl = console.url();
        portal.mdmGroupId = "ws1group";
        portal.directEnrollment = true;
        portal.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            startEnrollment(portal);
            ConfigurationManager config = ConfigurationManager.getInstance();

            // The call to next waits for each screen to be started and then builds it, so a step
            // only runs after the previous click has been handled.
            ValidateLoginCredentialsHub credentials = (ValidateLoginCredentialsHub) next(app, ValidateLoginCredentialsHub.class);
            credentials.userNameEdit.setText("alice");
            credentials.passwordEdit.setText("Secret1");
            credentials.submitButton.performClick();
            Activity eula = next(app, ValidateEulaAcceptanceAutoEnrollment.class);
            // The terms shown are the console's text and are the first text on the screen.
            assertEquals(console.enrollment.eulaText, StartLauncher.texts(eula.getWindow().getDecorView()).get(0));
            eula.findViewById(ViewIds.eula_accept_button).performClick();
            ValidateDeviceDetailsAutoEnrollment details = (ValidateDeviceDetailsAutoEnrollment) next(app, ValidateDeviceDetailsAutoEnrollment.class);
            ((EditText) details.findViewById(ViewIds.enrollment_asset_tag_text)).setText("A-17");
            details.findViewById(ViewIds.enrollment_submit_device_details_button).performClick();

            // Enrollment finishes in background work. The loop idles up to 60 rounds until the
            // flag flips, and the asserts below fail if it never does.
            for (int i = 0; i < 60 && !config.isDeviceEnrolled(); i++) {
                StartLauncher.idle();
            }
            // the console's record: the agent presented the install token of alice's session in the group, terms accepted
            assertEquals(1, console.enrollment.enrolledDevices.size());
            ConsoleEnrollmentStandIn.Session session = console.enrollment.enrolledDevices.values().iterator().next();
            assertEquals("ws1group", session.groupId);
            assertEquals("alice", session.user);
            assertTrue(session.eulaAccepted);
            assertEquals(Integer.valueOf(2), session.ownershipType);
            assertEquals("A-17", session.assetNumber);
            // the app's enrolled state, which the later jobs read: enrolled, with the HMAC key that the console issued to the device
            assertTrue(config.isDeviceEnrolled());
            // The master HMAC bytes, read as UTF-8, must equal the key the console issued.
            assertEquals(session.hmacKey, new String(HmacManager.getInstance().getMasterHmacBytes(), StandardCharsets.UTF_8));
        } finally {
            // The servers are stopped even when an assertion fails, so later tests can start their
            // own.
            portal.stop();
            console.stop();
        }
    }

    /** From the start: the portal sign-in of a tenant with direct enrollment shows the enrollment screen; its Proceed starts the wizard. */
    static void startEnrollment(PortalServer portal) throws Exception {
        // The start screen is expected to be LoginActivity.
        LoginActivity login = (LoginActivity) StartLauncher.launch();
        Application app = RuntimeEnvironment.getApplication();
        // Managed-user support and the agent package, with a one-byte signature, are set up before
        // sign-in runs.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MANAGED_USERS, true);
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.lanrilor.androidagent";
        agent.signatures = new Signature[] {new Signature(new byte[] {1})};
        shadowOf(app.getPackageManager()).installPackage(agent);
        // A null result is what this test expects from a successful sign-in.
        assertNull(PortalSignInTest.signIn(login, portal));
        login.findViewById(ViewIds.proceedWithEnrollment).performClick();
    }

    /** Waits for the wizard to start the screen and creates it as the system would (from the manifest). */
    static Activity next(Application app, Class<? extends Activity> type) throws Exception {
        // Each round idles once and then drains every started intent. Intents for other screens
        // are dropped.
        for (int i = 0; i < 60; i++) {
            StartLauncher.idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    // Resolving through the package manager makes a screen that is missing from
                    // the manifest fail here instead of being built anyway.
                    assertNotNull(type.getSimpleName() + " is in the manifest", intent.resolveActivityInfo(app.getPackageManager(), 0));
                    return Robolectric.buildActivity(type, intent).setup().get();
                }
            }
        }
        // Reached only when no matching intent appeared in all 60 rounds.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }
}
