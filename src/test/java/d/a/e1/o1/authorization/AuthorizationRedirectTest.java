package d.a.e1.o1.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.lanrilor.workspace.ui.LoginActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Where the sign-in web view's redirects lead (J2): a restart, the terms of use with their referer, or in place. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationRedirectTest {

    @Test
    public void loginRedirectsRestartTheSignInAndOtherPagesLoadInTheWebView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        AtomicInteger restarts = new AtomicInteger();
        // The client reports each restart through this callback, so the test can count them.
        AuthorizationWebViewClient client = new AuthorizationWebViewClient(login, restarts::incrementAndGet);
        WebView web = new WebView(login);
        ShadowWebView shadow = Shadows.shadowOf(web);

        // Each login URL below counts one restart and loads nothing into the web view, so no URL
        // has been loaded afterwards.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://idm/SAAS/auth/login?clearuserstore=true"));
        client.shouldOverrideUrlLoading(web, "https://idm/SAAS/login/0");
        client.shouldOverrideUrlLoading(web, "https://idm/SAAS/auth/login");
        assertEquals(3, restarts.get());
        assertEquals(null, shadow.getLastLoadedUrl());

        // The terms of use page is loaded with a Referer header that holds its own URL.
        String terms = "https://idm/SAAS/horizon/angular/app/termsofuse/1";
        client.shouldOverrideUrlLoading(web, terms);
        assertEquals(Collections.singletonMap("Referer", terms), shadow.getLastAdditionalHttpHeaders());
        // A longer path under auth/login does not restart the sign-in: it loads in place, and the
        // count stays at 3.
        client.shouldOverrideUrlLoading(web, "https://idm/SAAS/auth/login/next");
        assertEquals("https://idm/SAAS/auth/login/next", shadow.getLastLoadedUrl());
        assertEquals(3, restarts.get());
    }
}
