package app.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.lanrilor.workspace.ui.PortalSignInTest;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import org.json.JSONArray;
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
 * assigns, runs them and reports the result to the console; a broken policy with the block action opens the
 * block screen over the main screen, and one with the wipe action starts the app's data wipe.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceCheckTest {

    @Test
    public void fetchedPoliciesAreReportedAndTheirBlockAndWipeActionsRun() throws Exception {
        ConsoleServer console = new ConsoleServer();
        // The group and user that the console accepts; the sign-in below types the same jdoe and
        // secret.
        console.enrollment.addGroup("e-ops");
        console.enrollment.addUser("jdoe", "secret");
        // Two policies, each broken by a device with an OS below 99. One blocks and one wipes app
        // data, so both actions fire in one check.
        console.compliance.policies = "{\"policies\":[" + policy("p1", "old os", "BLOCK") + ","
                + policy("p2", "wipe old os", "WIPE_APP_DATA") + "]}";
        console.start();
        PortalServer portal = new PortalServer();
        // The portal sends the app to this console as its device services URL.
        portal.mdmDeviceServicesUrl = console.url();
        // Two parent groups, and only east has the child e-ops, which the sign-in picks with
        // "east".
        portal.groups.parents.addAll(Arrays.asList("east", "west"));
        portal.groups.children.put("east", Collections.singletonMap("e-ops", "Operations"));
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            Application app = login.getApplication();
            PortalSignInTest.installAgent(app);
            // Binding to that action fails at once under Robolectric instead of hanging on a
            // missing service.
            shadowOf(app).declareActionUnbindable("com.vmware.apteligentAwService");
            // J2 to the SDK registration splash, then J3: the console user's sign-in; the app fetches the SDK profile
            ActivityController<? extends Activity> splash = start(PortalSignInTest.signIn(login, portal, "east"));
            Activity auth = start(shadowOf(app).getNextStartedActivity()).get();
            // The splash is paused while the sign-in screen is on top and resumed once it has the
            // result, as the system would do.
            splash.pause();
            ((AWInputField) auth.findViewById(R.id.awsdk_first)).getEditText().setText("jdoe");
            ((AWInputField) auth.findViewById(R.id.awsdk_second)).getEditText().setText("secret");
            ((AWNextActionView) auth.findViewById(R.id.awsdk_action_view)).action.performClick();
            idle();
            // The splash started the sign-in for a result; the sign-in's result intent is handed
            // back with RESULT_OK.
            Intent request = shadowOf(splash.get()).peekNextStartedActivityForResult().intent;
            shadowOf(splash.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
            splash.resume();
            // The report is sent off the main thread, so the main thread is idled up to 30 rounds
            // until the console has a sample.
            for (int i = 0; i < 30 && console.compliance.samples.isEmpty(); i++) {
                StartLauncher.idle();
            }

            assertFalse(console.receivedOn(ComplianceRoutes.POLICIES).isEmpty());
            assertFalse(console.compliance.samples.isEmpty());
            JSONArray reported = console.compliance.samples.get(0).getJSONArray("policies");
            // Both policies are reported, and each is NON_COMPLIANT because the OS is below 99.
            assertEquals(2, reported.length());
            for (int i = 0; i < reported.length(); i++) {
                assertEquals("NON_COMPLIANT", reported.getJSONObject(i).getString("compliance_status"));
            }
            // the registration opens the main screen; the block screen opens over it
            Intent blocked = null;
            // Drains every started activity. The main screen is started so its own work runs; the
            // block screen intent is kept for the check.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // An intent with no component counts as no match.
                String started = next.getComponent() == null ? "" : next.getComponent().getClassName();
                if (WorkspaceActivity.class.getName().equals(started)) {
                    start(next);
                } else if (ComplianceViolationActivity.class.getName().equals(started)) {
                    blocked = next;
                }
            }
            assertNotNull(blocked);
            // Once set up, the block screen must stay open and not finish itself.
            assertFalse(Robolectric.buildActivity(ComplianceViolationActivity.class, blocked).setup().get().isFinishing());
            // the broken policy with the wipe action starts the app's data wipe, for non-compliance
            Intent wipe = null;
            // The wipe is a started service whose message_type is clear_app_data; the last match
            // is kept.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if ("clear_app_data".equals(service.getStringExtra("message_type"))) {
                    wipe = service;
                }
            }
            assertNotNull(wipe);
            assertEquals(ClearReasonCode.NON_COMPLIANT, wipe.getSerializableExtra("clear_app_request_code"));
        } finally {
            // Both servers are stopped in finally, even when an assertion fails.
            console.stop();
            portal.stop();
        }
    }

    /** A policy that the device breaks (OS version below 99), with the given action. */
    private static String policy(String id, String name, String action) {
        // Rule, set and action ids are built from the id (p1 gives rp1, sp1 and ap1), so two
        // policies never share one.
        return "{\"policy_uuid\":\"" + id + "\",\"last_updated_on\":\"2024-01-01T00:00:00Z\",\"name\":\"" + name + "\","
                + "\"rule_set\":{\"rule_set_type\":\"ANY\",\"rules\":[{\"rule_uuid\":\"r" + id + "\","
                + "\"rule_type\":\"OsVersion\",\"operator_type\":\"LESS_THAN\",\"rule_values\":[{\"name\":"
                + "\"DeviceOperatingSystem\",\"value\":\"99\"}]}]},\"action_sets\":[{\"action_set_uuid\":\"s" + id + "\","
                + "\"actions\":[{\"action_uuid\":\"a" + id + "\",\"action_type\":\"" + action + "\"}]}]}";
    }

    /** Starts the activity of the intent, as the system does, and lets the app run. */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The intent must name its component. The class is loaded by that name and must be an
        // Activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return controller;
    }

    private static void idle() throws InterruptedException {
        // Five rounds, since work run in one round can post more.
        for (int i = 0; i < 5; i++) {
            StartLauncher.idle();
        }
    }
}
