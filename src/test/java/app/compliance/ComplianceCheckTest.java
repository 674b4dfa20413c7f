package app.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.lanrilor.workspace.ui.PortalSignInTest;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import app.res.R;
import host.StartLauncher;
import standin.console.ComplianceRoutes;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * J8 from the start: the app signs in to the portal in a console group (J2) and registers with the console (J3), whose
 * SDK profile names the console's compliance endpoints; the registration fetches the policies that the console
 * assigns, runs them and reports the result to the console, and a broken policy with the block action opens the
 * block screen over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceCheckTest {

    @Test
    public void fetchedPolicyIsReportedAndItsBlockOpensTheBlockScreen() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("e-ops");
        console.enrollment.addUser("jdoe", "secret");
        console.compliance.policies = "{\"policies\":[{\"policy_uuid\":\"p1\",\"last_updated_on\":\"2024-01-01T00:00:00Z\","
                + "\"name\":\"old os\",\"rule_set\":{\"rule_set_type\":\"ANY\",\"rules\":[{\"rule_uuid\":\"r1\","
                + "\"rule_type\":\"OsVersion\",\"operator_type\":\"LESS_THAN\",\"rule_values\":[{\"name\":"
                + "\"DeviceOperatingSystem\",\"value\":\"99\"}]}]},\"action_sets\":[{\"action_set_uuid\":\"s1\","
                + "\"actions\":[{\"action_uuid\":\"a1\",\"action_type\":\"BLOCK\"}]}]}]}";
        console.start();
        PortalServer portal = new PortalServer();
        portal.mdmDeviceServicesUrl = console.url();
        portal.groups.parents.addAll(Arrays.asList("east", "west"));
        portal.groups.children.put("east", Collections.singletonMap("e-ops", "Operations"));
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            Application app = login.getApplication();
            PortalSignInTest.installAgent(app);
            shadowOf(app).declareActionUnbindable("com.vmware.apteligentAwService");
            // J2 to the SDK registration splash, then J3: the console user's sign-in; the app fetches the SDK profile
            ActivityController<? extends Activity> splash = start(PortalSignInTest.signIn(login, portal, "east"));
            Activity auth = start(shadowOf(app).getNextStartedActivity()).get();
            splash.pause();
            ((AWInputField) auth.findViewById(R.id.awsdk_first)).getEditText().setText("jdoe");
            ((AWInputField) auth.findViewById(R.id.awsdk_second)).getEditText().setText("secret");
            ((AWNextActionView) auth.findViewById(R.id.awsdk_action_view)).action.performClick();
            idle();
            Intent request = shadowOf(splash.get()).peekNextStartedActivityForResult().intent;
            shadowOf(splash.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
            splash.resume();
            for (int i = 0; i < 30 && console.compliance.samples.isEmpty(); i++) {
                StartLauncher.idle();
            }

            assertFalse(console.receivedOn(ComplianceRoutes.POLICIES).isEmpty());
            assertFalse(console.compliance.samples.isEmpty());
            JSONObject reported = console.compliance.samples.get(0).getJSONArray("policies").getJSONObject(0);
            assertEquals("old os", reported.getString("policy_name"));
            assertEquals("NON_COMPLIANT", reported.getString("compliance_status"));
            // the registration opens the main screen; the block screen opens over it
            Intent blocked = null;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                String started = next.getComponent() == null ? "" : next.getComponent().getClassName();
                if (WorkspaceActivity.class.getName().equals(started)) {
                    start(next);
                } else if (ComplianceViolationActivity.class.getName().equals(started)) {
                    blocked = next;
                }
            }
            assertNotNull(blocked);
            assertFalse(Robolectric.buildActivity(ComplianceViolationActivity.class, blocked).setup().get().isFinishing());
        } finally {
            console.stop();
            portal.stop();
        }
    }

    /** Starts the activity of the intent, as the system does, and lets the app run. */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return controller;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            StartLauncher.idle();
        }
    }
}
