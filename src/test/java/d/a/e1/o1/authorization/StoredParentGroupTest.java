package d.a.e1.o1.authorization;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanrilor.workspace.WS1SplashActivity;
import com.lanrilor.workspace.ui.PortalSignInTest;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.greenbox.storage.GroupPreferences;
import host.StartLauncher;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * J2's group selection with a parent group stored by an earlier sign-in: when its child groups can't be fetched, the
 * user chooses the parent group again from the tenant's parent groups.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredParentGroupTest {

    @Test
    public void aStoredParentGroupWhoseChildGroupsCannotBeFetchedIsChosenAgain() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        PortalServer portal = new PortalServer();
        portal.mdmDeviceServicesUrl = console.url();
        portal.groups.parents.addAll(Arrays.asList("east", "west"));
        portal.groups.children.put("east", Collections.singletonMap("e-ops", "Operations"));
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            PortalSignInTest.installAgent(login.getApplication());
            // the parent group that an earlier sign-in chose, which the portal no longer has
            new GroupPreferences(login).setParentGroupId("north");

            assertEquals(WS1SplashActivity.class.getName(),
                    PortalSignInTest.signIn(login, portal, "east").getComponent().getClassName());
            JSONObject registered = portal.groups.registrations.get(portal.groups.registrations.size() - 1);
            assertEquals("east", registered.getString("parentGroupId"));
            assertEquals("e-ops", registered.getString("groupId"));
        } finally {
            portal.stop();
            console.stop();
        }
    }
}
