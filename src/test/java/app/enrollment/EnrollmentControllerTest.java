package app.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.lanrilor.agent.ui.activity.ValidateDeviceDetailsAutoEnrollment;
import com.lanrilor.agent.ui.activity.ValidateEulaAcceptanceAutoEnrollment;
import com.lanrilor.agent.ui.activity.ValidateLoginCredentialsHub;
import com.lanrilor.workspace.ui.LoginActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ConfigurationManager;
import app.resources.ViewIds;
import app.util.HmacManager;
import d.a.i.net.ServerAddress;
import host.StartLauncher;
import standin.ConsoleEnrollmentStandIn;
import standin.console.ConsoleServer;
import talvilin.EnrollmentFragment;

/** J4 from the start: the enrollment screen's Proceed walks the console's wizard (URL, group, credentials, terms, device details) to enrolled. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentControllerTest {

    @Test
    public void proceedWalksTheConsolesWizardToEnrolled() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("ws1group");
        console.enrollment.addUser("alice", "Secret1");
        console.start();
        try {
            LoginActivity login = (LoginActivity) StartLauncher.launch();
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MANAGED_USERS, true);
            // what the portal's registration stores when the console asks for direct enrollment (work profile):
            // the console's device services host and the enrollment target (URL, group token, mode)
            ConfigurationManager config = ConfigurationManager.getInstance();
            ServerAddress endpoint = ServerAddress.create(console.url(), true);
            endpoint.setPath("");
            config.setDeviceServicesEndpoint(endpoint);
            config.saveEnrollmentTarget(console.url(), "ws1group", 3);
            login.fragmentNavigator.replaceFragment(EnrollmentFragment.TAG, new EnrollmentFragment(), false);
            StartLauncher.idle();
            login.findViewById(ViewIds.proceedWithEnrollment).performClick();

            ValidateLoginCredentialsHub credentials = (ValidateLoginCredentialsHub) next(app, ValidateLoginCredentialsHub.class);
            credentials.userNameEdit.setText("alice");
            credentials.passwordEdit.setText("Secret1");
            credentials.submitButton.performClick();
            Activity eula = next(app, ValidateEulaAcceptanceAutoEnrollment.class);
            assertEquals(console.enrollment.eulaText, StartLauncher.texts(eula.getWindow().getDecorView()).get(0));
            eula.findViewById(ViewIds.eula_accept_button).performClick();
            ValidateDeviceDetailsAutoEnrollment details = (ValidateDeviceDetailsAutoEnrollment) next(app, ValidateDeviceDetailsAutoEnrollment.class);
            ((EditText) details.findViewById(ViewIds.enrollment_asset_tag_text)).setText("A-17");
            details.findViewById(ViewIds.enrollment_submit_device_details_button).performClick();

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
            assertEquals(session.hmacKey, new String(HmacManager.getInstance().getMasterHmacBytes(), StandardCharsets.UTF_8));
        } finally {
            console.stop();
        }
    }

    /** Waits for the wizard to start the screen and creates it as the system would (from the manifest). */
    static Activity next(Application app, Class<? extends Activity> type) throws Exception {
        for (int i = 0; i < 60; i++) {
            StartLauncher.idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    assertNotNull(type.getSimpleName() + " is in the manifest", intent.resolveActivityInfo(app.getPackageManager(), 0));
                    return Robolectric.buildActivity(type, intent).setup().get();
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }
}
