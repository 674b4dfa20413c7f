package app.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.lanrilor.agent.ui.activity.SAMLWebViewActivity;
import com.lanrilor.agent.ui.activity.ValidateEulaAcceptanceAutoEnrollment;
import com.lanrilor.agent.ui.activity.ValidatePostSaml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.strings.ViewIds;
import host.StartLauncher;
import standin.ConsoleEnrollmentStandIn;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/** J4 from the start, SAML branch: a group whose users sign in at their identity provider, with a welcome message, reaches the terms. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentSamlTest {

    @Test
    public void samlSignInThenWelcomeReachTheTerms() throws Exception {
        ConsoleServer console = new ConsoleServer();
        // A SAML group sends the wizard to web sign-in instead of asking for credentials. No user
        // is added, because the session's user comes from the console's SAML flow.
        console.enrollment.addGroup("samlgroup").authentication = ConsoleEnrollmentStandIn.Authentication.SAML;
        // Setting a welcome message adds a welcome step before the terms.
        console.enrollment.welcomeMessage = "Welcome to the example organization.";
        console.start();
        PortalServer portal = new PortalServer();
        portal.mdmDeviceServicesUrl = console.url();
        portal.mdmGroupId = "samlgroup";
        portal.directEnrollment = true;
        portal.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            EnrollmentControllerTest.startEnrollment(portal);

            // the web view opens the console's SAML start page; the identity provider ends on the app's aw:// address
            Activity saml = EnrollmentControllerTest.next(app, SAMLWebViewActivity.class);
            WebView web = saml.findViewById(ViewIds.saml_webview);
            // The web view starts at the console's SAML initiate page for this session.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(console.url() + "/saml/initiate?session="));
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "aw://samlcomplete"));

            // the post-SAML step asks the console for the next step; the welcome step is passed and the terms are shown
            EnrollmentControllerTest.next(app, ValidatePostSaml.class);
            Activity eula = EnrollmentControllerTest.next(app, ValidateEulaAcceptanceAutoEnrollment.class);
            assertEquals(console.enrollment.eulaText, StartLauncher.texts(eula.getWindow().getDecorView()).get(0));
            // Only one session exists, so the first one is the session this test made.
            ConsoleEnrollmentStandIn.Session session = console.enrollment.sessions.values().iterator().next();
            assertEquals("saml.user", session.user);
            // The welcome step is recorded even though the test never waited for a screen for it.
            assertTrue(session.steps.contains(ConsoleEnrollmentStandIn.DISPLAY_WELCOME_MESSAGE));
        } finally {
            // The servers are stopped even when an assertion fails.
            portal.stop();
            console.stop();
        }
    }
}
