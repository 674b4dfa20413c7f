package app.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.lanrilor.agent.ui.activity.ValidateLoginCredentialsHub;
import com.lanrilor.workspace.ui.directenrollment.TalviLinFailureActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ConfigurationManager;
import host.StartLauncher;
import standin.ConsoleEnrollmentStandIn;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * J4 from the start, staging end state: the direct-enrollment wizard (PartialEnrollmentProcessor) has no staging step,
 * so a staging user's enrollment ends on the failure screen once the console asks for the staging mode.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentStagingTest {

    @Test
    public void aStagingGroupEndsOnTheFailureScreen() throws Exception {
        ConsoleServer console = new ConsoleServer();
        // A staging group makes the console ask for the staging mode after the credentials step.
        console.enrollment.addGroup("stagegroup").staging = true;
        console.enrollment.addUser("stager", "S1");
        console.start();
        PortalServer portal = new PortalServer();
        portal.mdmDeviceServicesUrl = console.url();
        portal.mdmGroupId = "stagegroup";
        portal.directEnrollment = true;
        portal.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            EnrollmentControllerTest.startEnrollment(portal);
            ValidateLoginCredentialsHub credentials = (ValidateLoginCredentialsHub) EnrollmentControllerTest.next(app, ValidateLoginCredentialsHub.class);
            credentials.userNameEdit.setText("stager");
            credentials.passwordEdit.setText("S1");
            // After this submit, the console's next step is the staging selector, which this
            // wizard has no screen for.
            credentials.submitButton.performClick();

            // The failure screen is the next screen started, and its first text is the generic
            // message.
            Activity failed = EnrollmentControllerTest.next(app, TalviLinFailureActivity.class);
            assertEquals("The device could not be enrolled.", StartLauncher.texts(failed.getWindow().getDecorView()).get(0));
            List<Integer> steps = console.enrollment.sessions.values().iterator().next().steps;
            // The last step the console recorded is the staging selector, so the failure happened
            // there and not earlier.
            assertEquals(Integer.valueOf(ConsoleEnrollmentStandIn.VALIDATE_STAGING_MODE_SELECTOR), steps.get(steps.size() - 1));
            // The failed wizard leaves the device not enrolled.
            assertFalse(ConfigurationManager.getInstance().isDeviceEnrolled());
        } finally {
            portal.stop();
            console.stop();
        }
    }
}
