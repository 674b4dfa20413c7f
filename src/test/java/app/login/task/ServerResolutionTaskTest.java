package app.login.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server address a user types in the SDK registration wizard becomes an https base URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerResolutionTaskTest {

    /**
     * Normalising happens in the constructor; url is read right after it.
     */
    private static String normalized(String typed) {
        return new ServerResolutionTask(RuntimeEnvironment.getApplication(), typed).url;
    }

    @Test
    public void aTypedAddressBecomesAnHttpsHostOnlyUrl() {
        // Trims, lowercases, forces https and drops the path and query; port 80 goes too. An empty
        // input stays empty, with no scheme added.
        assertEquals("https://console.example.com", normalized("  Console.Example.COM "));
        assertEquals("https://console.example.com", normalized("http://console.example.com:80/path?x=1"));
        assertEquals("", normalized(""));
    }

    @Test
    public void onlyANonDefaultPortIsKept() {
        // 8443 is kept, while 443, the https default, is dropped.
        assertEquals("https://console.example.com:8443", normalized("console.example.com:8443"));
        assertEquals("https://console.example.com", normalized("https://console.example.com:443"));
    }
}
