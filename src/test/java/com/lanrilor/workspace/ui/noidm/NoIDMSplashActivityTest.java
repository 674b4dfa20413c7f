package com.lanrilor.workspace.ui.noidm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.lanrilor.login.ui.activity.SDKAuthenticationActivity;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.res.R;
import app.resources.ViewIds;
import host.StartLauncher;
import standin.ConsoleEnrollmentStandIn;
import standin.StandInServer;
import standin.console.ConsoleServer;
import standin.console.SdkRoutes;
import standin.portal.PortalServer;

/**
 * J3 from the start: the portal names an MDM sign-in (the console and group); the SDK registration splash takes them,
 * a wrong password is refused with its own message, the user's console credentials are accepted, the group's SDK profile is fetched and the chain runs to its end; the
 * console then knows the device, so its enrollment status check wipes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NoIDMSplashActivityTest {

    @Test
    public void consoleCredentialsRegisterTheAppInThePortalsGroup() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("standin-group");
        console.enrollment.addUser("jdoe", "secret");
        console.start();
        PortalServer portal = new PortalServer();
        // An MDM auth type with the console's URL and group makes the portal name an MDM sign-in.
        portal.authProviderType = "MDM";
        portal.mdmDeviceServicesUrl = console.url();
        portal.mdmGroupId = "standin-group";
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            Application app = RuntimeEnvironment.getApplication();
            // The phone permission is granted up front, so no permission request comes between the
            // started screens.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // no crash-reporting service is installed with the app: binding it fails, as on a device
            shadowOf(app).declareActionUnbindable("com.vmware.apteligentAwService");
            ((HubInputField) login.findViewById(ViewIds.edit_email_server)).getEditText().setText(portal.url());
            login.findViewById(ViewIds.next_button).performClick();

            // The splash starts first. The authentication screen it starts comes next.
            ActivityController<? extends Activity> splash = startNext(app);
            assertEquals(NoIDMSplashActivity.class, splash.get().getClass());
            Activity auth = startNext(app).get();
            // The splash is paused while authentication covers it, as the system does, and resumed
            // only after its result arrives.
            splash.pause();
            assertEquals(SDKAuthenticationActivity.class, auth.getClass());
            ((AWInputField) auth.findViewById(R.id.awsdk_first)).getEditText().setText("jdoe");
            // a wrong password first: the console's 401 answer tells the user so
            ((AWInputField) auth.findViewById(R.id.awsdk_second)).getEditText().setText("wrong");
            ((AWNextActionView) auth.findViewById(R.id.awsdk_action_view)).action.performClick();
            // The credential check makes a round trip to the console, so several idle rounds are
            // needed.
            idle();
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(StartLauncher.texts(error.getWindow().getDecorView()).contains(auth.getString(R.string.awsdk_invalid_creds)));
            // The error dialog is dismissed before the retry.
            error.dismiss();
            ((AWInputField) auth.findViewById(R.id.awsdk_second)).getEditText().setText("secret");
            ((AWNextActionView) auth.findViewById(R.id.awsdk_action_view)).action.performClick();
            idle();
            assertTrue(auth.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

            // The result goes back against the splash's own request, so the request code matches
            // what it asked for.
            Intent request = shadowOf(splash.get()).peekNextStartedActivityForResult().intent;
            shadowOf(splash.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
            splash.resume();
            idle();

            assertTrue(console.receivedOn(SdkRoutes.AUTHENTICATION_ENDPOINT).get(0).bodyText()
                    .contains("<ActivationCode><![CDATA[standin-group]]></ActivationCode>"));
            List<StandInServer.Request> settings = console.receivedOn(SdkRoutes.SETTINGS_ENDPOINT);
            assertFalse(settings.isEmpty());
            assertTrue(settings.get(0).query.contains("groupid=standin-group"));
            // the chain's end: the app's main screen
            assertEquals(WorkspaceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // the registration's enrollment status check finds the device known to the console: no wipe follows
            for (int i = 0; i < 30 && console.receivedOn(ConsoleEnrollmentStandIn.GROUP_CODE_PATH).isEmpty(); i++) {
                StartLauncher.idle();
            }
            idle();
            assertFalse(console.receivedOn(ConsoleEnrollmentStandIn.GROUP_CODE_PATH).isEmpty());
            // Drains every started service. None of them may carry the clear_app_data message.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                assertNotEquals("clear_app_data", service.getStringExtra("message_type"));
            }
        } finally {
            console.stop();
            portal.stop();
        }
    }

    /**
     * One idle round can post more work, so several rounds run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            StartLauncher.idle();
        }
    }

    /** Starts the activity that the app started last (pausing the one below it, as the system does). */
    private static ActivityController<? extends Activity> startNext(Application app) throws Exception {
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }
}
