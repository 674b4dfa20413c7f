package com.lanrilor.workspace.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import app.credentials.SecurityCredentials;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.GarnetPrefs;
import app.passcode.lock.PasscodePreferences;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.server.config2.ServerConfig;
import host.StartLauncher;
import standin.portal.PortalServer;

/**
 * J16 from the start: on the main screen, the portal's settings page links to the app's About screen
 * (awjade://about, RedirectHandler), which shows the app's version and build and offers the privacy policy, the
 * licenses and the log export.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void thePortalsAboutLinkOnTheMainScreenOpensTheAboutScreen() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            Application app = RuntimeEnvironment.getApplication();
            // the server screen: the portal's address, Next (the app fetches and stores the portal's endpoints)
            ((EditText) find(login.findViewById(ViewIds.edit_email_server), EditText.class)).setText(portal.url());
            login.findViewById(ViewIds.next_button).performClick();
            // The endpoints fetched by Next must be stored before the cookie below, which looks up
            // the authentication endpoint.
            StartLauncher.idle();
            shadowOf(app).clearNextStartedActivities(); // the system's permission request, not an app screen
            // Until J2 and J10 run from the start: what the portal sign-in stores (server, tokens, session cookie,
            // registration, privacy answered) and the app passcode, seeded through the app's own stores.
            GreenboxClient greenbox = GreenboxClient.instance(app);
            AuthState auth = greenbox.getAuthState();
            // Both the Greenbox server and the app server point at the portal.
            ServerConfig server = new ServerConfig();
            server.setGreenboxServer(new URL(portal.url()));
            server.setAppServer(new URL(portal.url()));
            auth.getCredentialStore().save(server);
            SecurityCredentials tokens = SecurityCredentials.create(app);
            tokens.setAccessToken("access");
            tokens.setRefreshToken("refresh");
            auth.getTokenStore().save(tokens);
            // The session cookie is set on the stored authentication endpoint's URL.
            CookieManager.getInstance().setCookie(new EndpointStorage(greenbox.getDatabase())
                    .getEndpointUrl(Endpoint.API_AUTHENTICATION).toExternalForm(), PortalServer.SESSION_COOKIE + "=s");
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putLong("registration.time", System.currentTimeMillis()).commit();
            GarnetPrefs prefs = new GarnetPrefs(app);
            // No privacy dialog is left to show, so launch goes straight to the main screen.
            prefs.setDisplayPrivacyDialog(false);
            prefs.setRegistrationState(RegistrationState.GreenboxOnly);
            PasscodePreferences passcode = new PasscodePreferences(app);
            // A passcode hash and recent activity are both seeded. The launch below must then
            // reach WorkspaceActivity, as the next assertion checks.
            passcode.setWs1OnlyHash("c2VlZA==");
            passcode.recordActivity();

            Activity main = StartLauncher.launch();
            assertEquals(WorkspaceActivity.class, main.getClass());
            WebView page = (WebView) find(main.getWindow().getDecorView(), WebView.class);
            // Earlier starts are cleared, so the next started activity read is the one the link
            // opens.
            shadowOf(app).clearNextStartedActivities();
            // true means the client handled the link itself instead of loading it in the page.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "awjade://about"));

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
            // Resolving proves AboutActivity is declared, not only named in the intent.
            assertNotNull(app.getPackageManager().resolveActivity(opened, 0));
            Activity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
            String shown = StartLauncher.texts(about.getWindow().getDecorView()).toString();
            assertTrue(shown, shown.contains("Version, " + ((WorkspaceApplication) app).getVersionName()));
            assertTrue(shown, shown.contains("Send Logs"));

            // Open Source Licenses opens the licenses screen, which loads the license text
            about.findViewById(ViewIds.open_source_licenses).performClick();
            Intent licenses = shadowOf(app).getNextStartedActivity();
            assertNotNull(app.getPackageManager().resolveActivity(licenses, 0));
            OpenSourceLicenseActivity license = Robolectric.buildActivity(OpenSourceLicenseActivity.class, licenses)
                    .setup().get();
            // The licenses screen loads exactly the URL it reports.
            assertEquals(license.getLicenseUrl(), shadowOf(license.webView).getLastLoadedUrl());

            // Send Logs: with no mail app the app says so; with one, it shares the log file through its provider
            about.findViewById(ViewIds.submit_logs).performClick();
            // No activity handles mailto yet, so Send Logs shows the error toast instead of
            // starting anything.
            assertEquals(app.getString(StringIds.email_error), ShadowToast.getTextOfLatestToast());
            ComponentName mail = new ComponentName("example.mail", "example.mail.Compose");
            IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
            // Implicit intents resolve only to filters with the DEFAULT category.
            mailto.addCategory(Intent.CATEGORY_DEFAULT);
            mailto.addDataScheme("mailto");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, mailto);
            about.findViewById(ViewIds.submit_logs).performClick();
            // The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
            Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("example.mail", share.getPackage());
            Uri log = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The log is shared through the app's file provider, and the URI must open.
            assertEquals("com.lanrilor.workspace.fileProvider", log.getAuthority());
            assertNotNull(app.getContentResolver().openInputStream(log));
        } finally {
            portal.stop();
        }
    }

    /**
     * Depth-first search that checks the view before its children. It returns the first match, or
     * null if none matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
