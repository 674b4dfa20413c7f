package app.shareddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.lanrilor.afw.lib.AfwApp;

import app.agent.sdk.ISdkService;
import app.appwrapper2.SdkServiceBinder;
import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import host.StartLauncher;
import standin.console.ConsoleServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared-device check-out (J22) from the start: a managed app asks the agent's SDK service to check the device out to
 * a user; the user's credentials and the enrolled group go to the console, and the console's answer (status, EULA to
 * accept) comes back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedDeviceUtilsTest {

    @After
    public void tearDown() {
        // Koin is stopped so that the next test can start its own graph.
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void checkOutSendsTheUserToTheConsoleAndReturnsItsAnswer() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the console and group that enrollment (J4) stores, seeded through its store
            ConfigurationManager config = ConfigurationManager.getInstance();
            ServerAddress endpoint = ServerAddress.create(console.url(), true);
            endpoint.setPath("");
            config.setDeviceServicesEndpoint(endpoint);
            config.setAuthGroup("shared-og");
            console.sharedDevice.users.put("alice", "secret");
            // The EULA is keyed by the group code, which has to match the auth group set above.
            console.sharedDevice.eulas.put("shared-og", "terms of the shared devices");

            // a managed app binds the SDK service by its action; the binder's proxy lets only the maker's signed
            // apps through (this test's package is not), so the check-out goes on to the binder behind that check
            Intent bind = new Intent("com.lanrilor.sdk.ILanriLorSDKService");
            ServiceInfo found = app.getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo;
            bind.setComponent(new ComponentName(found.packageName, found.name));
            // The service is built with the same intent a managed app binds with, so onBind sees
            // that intent.
            Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), bind)
                    .create().get();
            ISdkService proxied = ISdkService.Stub.asInterface(service.onBind(bind));
            // The proxy refuses before any request is made, so the console records no check-out.
            assertThrows(RemoteException.class, () -> proxied.checkOutDevice("alice", "secret", null));
            assertTrue(console.sharedDevice.checkOuts.isEmpty());
            // The binder is built directly, going past the proxy's signature check.
            ISdkService sdk = new SdkServiceBinder(app, ((AfwApp) app).getClient());

            JSONObject result = new JSONObject(sdk.checkOutDevice("alice", "secret", null));
            // Status 1 is a granted check-out, with the group's EULA returned for the app to
            // accept.
            assertEquals(1, result.getInt("Status"));
            assertEquals("terms of the shared devices", result.getString("EulaContent"));
            // The group code sent is the one from setAuthGroup.
            assertEquals("shared-og", console.sharedDevice.checkOuts.get(0).getString("GroupCode"));
            // the app accepts the EULA: the console takes it only with the id that alice's check-out issued
            assertEquals(1, new JSONObject(sdk.getTokenFor("alice", true)).getInt("Status"));
            // Once the EULA is accepted, the device reports itself checked out to alice.
            JSONObject status = new JSONObject(sdk.getDeviceInfo());
            assertEquals(1, status.getInt("CheckedOut"));
            assertEquals("alice", status.getString("UserName"));

            // a wrong password: the console's refusal reaches the app, with no EULA to accept
            result = new JSONObject(sdk.checkOutDevice("alice", "wrong", null));
            assertEquals(0, result.getInt("Status"));
            // A refusal still carries EulaContent, as an empty string; getString would throw if
            // the key were absent.
            assertEquals("", result.getString("EulaContent"));
        } finally {
            console.stop();
        }
    }
}
