package d.a.e1.o1.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.workspace.ui.LoginActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import app.resources.ViewIds;
import host.StartLauncher;
import standin.portal.PortalServer;

/**
 * Where the sign-in web view's redirects lead (J2): a restart, the terms of use with their referer, or in place; after
 * a rotation, the sign-in page drives the new screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationRedirectTest {

    @Test
    public void loginRedirectsRestartTheSignInAndOtherPagesLoadInTheWebView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        AtomicInteger restarts = new AtomicInteger();
        AuthorizationWebViewClient client = new AuthorizationWebViewClient(login, restarts::incrementAndGet);
        WebView web = new WebView(login);
        ShadowWebView shadow = Shadows.shadowOf(web);

        assertTrue(client.shouldOverrideUrlLoading(web, "https://idm/SAAS/auth/login?clearuserstore=true"));
        client.shouldOverrideUrlLoading(web, "https://idm/SAAS/login/0");
        client.shouldOverrideUrlLoading(web, "https://idm/SAAS/auth/login");
        assertEquals(3, restarts.get());
        assertEquals(null, shadow.getLastLoadedUrl());

        String terms = "https://idm/SAAS/horizon/angular/app/termsofuse/1";
        client.shouldOverrideUrlLoading(web, terms);
        assertEquals(Collections.singletonMap("Referer", terms), shadow.getLastAdditionalHttpHeaders());
        client.shouldOverrideUrlLoading(web, "https://idm/SAAS/auth/login/next");
        assertEquals("https://idm/SAAS/auth/login/next", shadow.getLastLoadedUrl());
        assertEquals(3, restarts.get());
    }

    @Test
    public void afterARotationTheSignInPageDrivesTheNewScreen() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            // the phone permission that the sign-in asks for is granted
            Shadows.shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            ((HubInputField) login.findViewById(ViewIds.edit_email_server)).setText(portal.url());
            ((Button) login.findViewById(ViewIds.next_button)).performClick();
            AuthorizationFragment signIn = null;
            for (int round = 0; round < 20 && signIn == null; round++) {
                StartLauncher.idle();
                signIn = (AuthorizationFragment) login.getFragmentManager().findFragmentByTag(AuthorizationFragment.TAG);
            }

            // a rotation: the activity is made again, the sign-in fragment is kept
            login.recreate();
            StartLauncher.idle();
            Activity rotated = signIn.getActivity();
            assertNotSame(login, rotated);
            WebView web = rotated.findViewById(ViewIds.authorization_webview);
            Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, portal.url(), null);
            assertEquals(View.VISIBLE, rotated.findViewById(ViewIds.loading_layout_auth).getVisibility());
        } finally {
            portal.stop();
        }
    }
}
