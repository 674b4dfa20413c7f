package d.a.e1.o1.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lanrilor.workspace.WS1SplashActivity;
import com.lanrilor.workspace.ui.PortalSignInTest;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.resources.StringIds;
import host.StartLauncher;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * J2's group selection without parent groups: the tenant's top-level child groups are listed for the user to pick
 * one; a group name that the console doesn't know is refused by the registration, which shows the list again with the
 * invalid-group message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSelectionTest {

    @Test
    public void anUnknownGroupIsRefusedAndTheListOfferedAgain() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        PortalServer portal = new PortalServer();
        portal.mdmDeviceServicesUrl = console.url();
        // The "" key holds the top-level groups, which have no parent, mapped from id to name; the
        // TreeMap keeps their order fixed.
        portal.groups.children.put("", new TreeMap<>(Map.of("g-sales", "Sales", "g-eng", "Engineering")));
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            PortalSignInTest.installAgent(login.getApplication());

            // "Marketing" is not a group the console knows, so it is refused; "Sales" is then
            // picked from the list, and sign-in goes on to the splash screen.
            assertEquals(WS1SplashActivity.class.getName(),
                    PortalSignInTest.signIn(login, portal, "Marketing", "Sales").getComponent().getClassName());

            assertEquals(login.getString(StringIds.invalid_child_group), ShadowToast.getTextOfLatestToast());
            // The refused registration and the accepted one are the last two, in that order.
            JSONObject refused = portal.groups.registrations.get(portal.groups.registrations.size() - 2);
            JSONObject registered = portal.groups.registrations.get(portal.groups.registrations.size() - 1);
            assertEquals("Marketing", refused.getString("groupId"));
            assertEquals("g-sales", registered.getString("groupId"));
            // A top-level group is registered without a parent group id.
            assertFalse(registered.has("parentGroupId"));
        } finally {
            // The servers are stopped even when an assertion fails, so they do not stay running
            // into later tests.
            portal.stop();
            console.stop();
        }
    }
}
