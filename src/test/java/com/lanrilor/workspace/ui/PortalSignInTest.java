package com.lanrilor.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.privacy.AWPrivacyResultType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;
import com.lanrilor.privacy.ui.AWPrivacyMainActivity;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.workspace.WS1SplashActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import app.config.ConfigurationManager;
import app.privacy.PrivacyManager2;
import app.privacy.PrivacyResult;
import app.resources.ViewIds;
import host.StartLauncher;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * Portal sign-in (J2): the portal's address typed on the first screen walks the sign-in to the main screen; for a tenant
 * whose devices register in a console group, through the group selection (parent group, then child group).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalSignInTest {

    @Test
    public void thePortalAddressTypedOnTheFirstScreenSignsInThroughTheConsoleGroupsSelection() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        PortalServer portal = new PortalServer();
        portal.mdmDeviceServicesUrl = console.url();
        // a tenant whose devices register in a console group: two parent groups; the one picked has one child group,
        // which is taken without asking
        portal.groups.parents.addAll(Arrays.asList("east", "west"));
        portal.groups.children.put("east", Collections.singletonMap("e-ops", "Operations"));
        // A TreeMap fixes the order of the two children, since Map.of has no defined iteration
        // order. Only "east" is picked, so the "west" children are never offered.
        portal.groups.children.put("west", new TreeMap<>(Map.of("w-sales", "Sales", "w-eng", "Engineering")));
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            // The agent must be installed before sign-in, because the portal registers the device
            // only when it is present.
            installAgent(login.getApplication());
            // Only the parent group is typed. The single child of "east" is taken without a second
            // entry.
            Intent next = signIn(login, portal, "east");

            // registered in the console's group, the app goes on to the SDK registration with the console (J3)
            assertEquals(WS1SplashActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(AuthState.State.AUTH_OK,
                    GreenboxClient.instance(RuntimeEnvironment.getApplication()).getAuthState().getNextState());
            // The latest registration is the one checked.
            JSONObject registered = portal.groups.registrations.get(portal.groups.registrations.size() - 1);
            assertEquals("east", registered.getString("parentGroupId"));
            assertEquals("e-ops", registered.getString("groupId"));
            // the device is registered with the console whose address the registration returned
            assertTrue(ConfigurationManager.getInstance().isDeviceRegistered());
        } finally {
            // Both servers stop in finally, so a failed assertion does not leave them running into
            // later tests.
            portal.stop();
            console.stop();
        }
    }

    /**
     * Types the portal's address on the sign-in screen, presses Next and plays the user's and the web view's part
     * (allows the phone permission, accepts the privacy notice, follows the sign-in page's redirect) until the
     * main screen is started; returns its intent (null when the sign-in ends on the enrollment screen, J4; the SDK
     * registration splash's, J3, when the device registered in a console group). On the group selection screen the
     * user types the next of the groups and proceeds.
     */
    public static Intent signIn(Activity login, PortalServer portal, String... groups) throws Exception {
        Application app = login.getApplication();
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        ((HubInputField) login.findViewById(ViewIds.edit_email_server)).setText(portal.url());
        ((Button) login.findViewById(ViewIds.next_button)).performClick();
        // top is the most recently built screen. Permission results and the web view lookup go to
        // it.
        Activity top = login;
        // The last URL followed, kept so the same page is not fetched again on every round.
        String loaded = null;
        int picked = 0;
        // The loop is bounded at 20 rounds. A sign-in that never reaches the main screen fails
        // with the name of the screen on top.
        for (int round = 0; round < 20; round++) {
            StartLauncher.idle();
            if (login.findViewById(ViewIds.proceedWithEnrollment) != null) {
                return null;
            }
            EditText group = login.findViewById(ViewIds.searchedittext);
            // A group is typed only into an empty, enabled field and only while groups remain.
            // Otherwise the round falls through to the other checks.
            if (group != null && group.isEnabled() && group.getText().length() == 0 && picked < groups.length) {
                group.setText(groups[picked++]);
                login.findViewById(ViewIds.button_proceed).performClick();
                continue;
            }
            Intent next = shadowApp.getNextStartedActivity();
            // This is null when nothing was started or the intent names no component, such as the
            // permission request.
            String started = next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
            // The permission request is an implicit intent, not a screen. The permission is
            // granted, and the result is delivered to the top screen as granted.
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE);
                top.onRequestPermissionsResult(11, new String[] {Manifest.permission.READ_PHONE_STATE},
                        new int[] {PackageManager.PERMISSION_GRANTED});
            } else if (AWPrivacyMainActivity.class.getName().equals(started)) {
                // the privacy notice (J15) hands back what the user chose
                PrivacyManager2.instance.notifyResult(new PrivacyResult(AWPrivacyResultType.SUCCESS,
                        AWPrivacyUserOptInStatus.ENABLE_ANALYTICS));
            } else if (WorkspaceActivity.class.getName().equals(started)
                    || WS1SplashActivity.class.getName().equals(started)) {
                return next;
            } else if (started != null) {
                // Any other started screen is built and becomes the new top.
                top = Robolectric.buildActivity(Class.forName(started).asSubclass(Activity.class), next).setup().get();
            }
            WebView web = top.findViewById(ViewIds.authorization_webview);
            String url = web == null ? null : Shadows.shadowOf(web).getLastLoadedUrl();
            // Only a newly loaded URL is followed, once.
            if (url != null && !url.equals(loaded)) {
                // the web view loads the sign-in page, which redirects; the web view asks its client about the target
                loaded = url;
                HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
                // Redirects are not followed, so the Location header can be read and handed to the
                // web view's client as the web view would.
                page.setInstanceFollowRedirects(false);
                Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
            }
        }
        throw new AssertionError("the sign-in did not reach the main screen; shown: " + top.getClass().getName());
    }

    /** The device management agent installed beside the app (the portal registers devices only then). */
    public static void installAgent(Application app) {
        // One signature is attached, so code that reads the agent's signatures finds a non-empty
        // array.
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.lanrilor.androidagent";
        agent.signatures = new Signature[] {new Signature(new byte[] {1})};
        Shadows.shadowOf(app.getPackageManager()).installPackage(agent);
    }
}
