package app.catalog.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.lanrilor.workspace.ui.PortalSignInTest;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.config.ConfigurationManager;
import app.resources.ViewIds;
import host.StartLauncher;
import standin.portal.PortalServer;

/** App catalog and main screen tabs (J13): after sign-in the main screen's tabs show the catalog that the portal serves. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenCatalogTest {

    @Test
    public void theMainScreenShowsThePortalsCatalogForTheSignedInUser() throws Exception {
        PortalServer portal = new PortalServer();
        // This flag turns on the tabbed main screen that the tab assertions below depend on.
        portal.nativeNavigation = true;
        portal.start();
        try {
            Intent main = PortalSignInTest.signIn(StartLauncher.launch(), portal);
            // a catalog-only tenant registers no device with a console
            assertFalse(ConfigurationManager.getInstance().isDeviceRegistered());
            Activity workspace = Robolectric.buildActivity(WorkspaceActivity.class, main).setup().get();
            // Idling runs the posted work, so the tabs and the web view are loaded before the
            // asserts.
            StartLauncher.idle();

            // the tenant turned the tabbed main screen on; the Apps tab shows the catalog
            assertEquals(List.of("Apps", "People", "Support", "Settings"),
                    StartLauncher.texts(workspace.getWindow().getDecorView()));
            // the tabs take the company's branding that the sign-in fetched: the selected label has its colour
            TabLayout tabs = workspace.findViewById(ViewIds.tab_layout);
            TextView selected = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(ViewIds.tab_image_label);
            // The label colour must equal the branding colour the portal serves at sign-in.
            assertEquals(Color.parseColor("#1a73e8"), selected.getCurrentTextColor());
            WebView catalog = workspace.findViewById(ViewIds.webview);
            String url = Shadows.shadowOf(catalog).getLastLoadedUrl();
            // The url is the failure message, so a mismatch shows the actual address.
            assertTrue(url, url.startsWith(portal.url() + "/catalog-portal/ui?deviceUdid="));
            // the web view opens the page with the portal session that the app keeps in the web view's cookies
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            // A plain connection does not share the web view's cookies, so the session cookie is
            // copied by hand; without it the page is not the signed-in catalog.
            page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
            String html;
            try (InputStream in = page.getInputStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Expenses and Mail are the apps the portal's catalog lists for this user.
            assertTrue(html, html.contains(">Expenses<") && html.contains(">Mail<"));
        } finally {
            // The portal is stopped even when an assertion fails.
            portal.stop();
        }
    }
}
