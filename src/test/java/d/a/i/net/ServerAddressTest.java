package d.a.i.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The URL that a console message is sent to, from the server address the user or the console gave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerAddressTest {

    @Test
    public void aBareHostGoesOverHttpsOnItsDefaultPort() {
        // A host without a scheme gets https, port 443 and a root path of "/".
        ServerAddress address = ServerAddress.parse("console.example.test", false);
        assertEquals("https://console.example.test/", address.toString());
        assertEquals(443, address.getPort());
        assertTrue(address.isUseSsl());
    }

    @Test
    public void theSchemeIsAlwaysHttpsAndACustomPortAndQueryAreKept() {
        // The http scheme is replaced by https, the custom port 8443 is kept, and the space in the
        // query is encoded as %20.
        ServerAddress address = ServerAddress.parse("http://console.example.test:8443/ds?uid=a b", true);
        assertEquals("https://console.example.test:8443/ds?uid=a%20b", address.toString());
        // The base URL is the scheme, host and port, without the path or the query.
        assertEquals("https://console.example.test:8443", address.getBaseUrl());
    }

    @Test
    public void anEndpointIsAppendedToTheServerPathOnce() {
        ServerAddress address = ServerAddress.create("https://console.example.test/", false);
        // The endpoint's leading slash meets the server's "/" path, and the result has a single
        // slash between them.
        address.appendPath("/DeviceServices/CertificatePinningReportingEndpoint?url=pin.example.test");
        assertEquals("https://console.example.test/DeviceServices/CertificatePinningReportingEndpoint?url=pin.example.test",
                address.toString());
        assertFalse(address.isIgnoreSslErrors());
    }
}
