package app.elritor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lanrilor.agent.hub.interfaces.IVIDMAuthLoadingHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The identity manager's sign-in page of the enrollment wizard (J4, VIDM): the app's redirect hands
 * the code and activation code on, wrong console redirects reload the sign-in or end it, and an
 * SSL error blanks the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VidmWebViewClientTest {

    /**
     * Each callback appends a tag, so the tests can assert both which paths ran and in what order.
     */
    private final List<String> events = new ArrayList<>();
    private VidmWebViewClient client;
    private WebView webView;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        // The loading handler does nothing, and every other callback records the path the client
        // took.
        client = new VidmWebViewClient(
                (code, activationCode) -> events.add("auth " + code + " " + activationCode),
                new IVIDMAuthLoadingHandler() {
                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public void hideLoading() {
                    }
                },
                view -> events.add("ssl"),
                () -> events.add("refresh"),
                () -> events.add("invalid"));
    }

    @Test
    public void appRedirectHandsOnCodeAndActivationCodeWithoutLoading() {
        // A true result means the client handled the URL itself, and nothing is loaded in the
        // view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "awgb://oauth2?code=c0de&activation_code=ac7"));
        assertEquals(List.of("auth c0de ac7"), events);
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void wrongConsoleRedirectsReloadTheSignInOrEndIt() {
        // The first three login forms each ask for a refresh, and the catalog page ends the
        // sign-in as invalid. None of them is loaded in the view.
        client.shouldOverrideUrlLoading(webView, "https://idm.example/SAAS/auth/login?clearuserstore=true");
        client.shouldOverrideUrlLoading(webView, "https://idm.example/SAAS/login/0");
        client.shouldOverrideUrlLoading(webView, "https://idm.example/SAAS/auth/login");
        client.shouldOverrideUrlLoading(webView, "https://idm.example/catalog-portal/ui#/apps");
        assertEquals(List.of("refresh", "refresh", "refresh", "invalid"), events);
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void termsOfUseLoadWithRefererAndOtherPagesLoadInTheView() {
        String terms = "https://idm.example/SAAS/horizon/angular/app/termsofuse?x=1";
        // The client loads the terms-of-use page itself and sends the page's own URL as the
        // Referer header.
        client.shouldOverrideUrlLoading(webView, terms);
        assertEquals(terms, shadowOf(webView).getLastLoadedUrl());
        assertEquals(terms, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

        // Any other console page is loaded unchanged and fires no callback.
        client.shouldOverrideUrlLoading(webView, "https://idm.example/SAAS/auth/authenticatedUserDispatcher");
        assertEquals("https://idm.example/SAAS/auth/authenticatedUserDispatcher", shadowOf(webView).getLastLoadedUrl());
        assertTrue(events.isEmpty());
    }

    @Test
    public void sslErrorBlanksThePageAndTellsTheScreen() {
        // Only cancel is overridden, and the error is passed as null, so this path never reads it.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                events.add("cancel");
            }
        }, null);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // The request is cancelled before the screen is told.
        assertEquals(List.of("cancel", "ssl"), events);
    }
}
