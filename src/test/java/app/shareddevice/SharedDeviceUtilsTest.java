package app.shareddevice;

import static org.junit.Assert.assertEquals;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;

import java.net.URL;

import org.json.JSONObject;
import org.koin.core.context.KoinContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Shared-device check-out (J22), as the SDK service binder runs it: the user's credentials and the
 * enrolled group go to the console's check-out endpoint for this device, and the console's answer
 * (EULA, status) comes back to the SDK app.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedDeviceUtilsTest {

    private static final String CHECKOUT = "/deviceservices/awmdmsdk/v3/shareddevice/checkout/authenticate";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(true) {
        };
        server.route(CHECKOUT, request -> {
            JSONObject body = new JSONObject(request.bodyText());
            JSONObject answer = new JSONObject()
                    .put("Status", "Success")
                    .put("Message", "checked out to " + body.getString("Username"))
                    .put("EulaContent", "terms for " + body.getString("GroupCode"))
                    .put("EulaContentId", 7)
                    .put("TransactionIdentifier", body.getString("TransactionIdentifier"));
            return new StandInServer.Response(200, "application/json", answer.toString());
        });
        server.start();
        URL url = new URL(server.url());
        ServerAddress address = new ServerAddress();
        address.setHost(url.getHost());
        address.setPort(url.getPort());
        ConfigurationManager config = ConfigurationManager.getInstance();
        config.setDeviceServicesEndpoint(address);
        config.setAuthGroup("shared-og");
    }

    @After
    public void tearDown() {
        server.stop();
        // the start loads Koin process-wide; later tests start their own
        KoinContextHandler.INSTANCE.stop();
    }

    @Test
    public void checkOutSendsTheUserToTheConsoleAndReturnsItsEula() throws Exception {
        JSONObject result = new JSONObject(SharedDeviceUtils.checkOutDevice("alice", "secret", null));

        assertEquals("Success", result.getString("Status"));
        assertEquals("checked out to alice", result.getString("Message"));
        assertEquals("terms for shared-og", result.getString("EulaContent"));
        assertEquals(7, result.getInt("EulaContentId"));
        JSONObject sent = new JSONObject(server.receivedOn(CHECKOUT).get(0).bodyText());
        assertEquals("secret", sent.getString("Password"));
        assertEquals(5, sent.getInt("DeviceType"));
    }
}
