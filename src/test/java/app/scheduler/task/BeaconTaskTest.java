package app.scheduler.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanrilor.net.securechannel.SecurityLevel;

import org.json.JSONObject;
import org.junit.After;
import org.koin.core.context.ContextFunctionsKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import standin.StandInServer;
import standin.console.ConsoleServer;

/** The scheduled beacon (J18): an enrolled device's BeaconTask checks in with the console's beacon service. */
@RunWith(RobolectricTestRunner.class)
public class BeaconTaskTest {

    private static final String BEACON = "/DeviceServices/airwatchbeacon.svc";

    private ConsoleServer console;

    @Before
    public void setUp() throws Exception {
        console = new ConsoleServer();
        console.start();
    }

    @After
    public void tearDown() {
        console.stop();
        // the application started Koin for the process; the next test's application starts its own
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void enrolledDeviceChecksInWithItsIdentifier() throws Exception {
        ConfigurationManager config = ConfigurationManager.getInstance();
        ServerAddress endpoint = ServerAddress.create(console.url(), true);
        endpoint.setPath("");
        config.setDeviceServicesEndpoint(endpoint);
        config.supportsSecurityLevel(SecurityLevel.NONE);
        config.setDeviceEnrolled(true);

        new BeaconTask().process();

        List<StandInServer.Request> received = console.receivedOn(BEACON);
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(100);
            received = console.receivedOn(BEACON);
        }
        assertEquals(1, received.size());
        assertEquals(BEACON + "/checkin", received.get(0).path);
        JSONObject payload = new JSONObject(received.get(0).bodyText()).getJSONObject("payLoad");
        assertFalse(payload.optString("DeviceIdentifier").isEmpty());
    }
}
