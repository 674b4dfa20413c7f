package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/**
 * The server resolution that the login screens start: the server address is resolved by the login
 * ServerResolutionTask and the outcome is broadcast as CONNECTION_TEST_COMPLETE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerResolutionTaskTest {

    private StandInServer server;
    /**
     * Read by the route when a request arrives, so each test sets it before calling resolve().
     */
    private int status;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(true) {
        };
        // Every request to "/" gets the current status and an empty body.
        server.route("/", request -> new StandInServer.Response(status, "text/plain", ""));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the task on the test thread, so its broadcast has already been sent when doInBackground
     * returns.
     */
    private Intent resolve() {
        Application app = RuntimeEnvironment.getApplication();
        new ServerResolutionTask(app).doInBackground(server.url());
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The latest broadcast is this resolution's outcome; if none was sent, get(-1) throws
        // IndexOutOfBoundsException.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.lanrilor.intent.action.CONNECTION_TEST_COMPLETE", result.getAction());
        return result;
    }

    @Test
    public void reachableServerIsBroadcastWithItsHttpsAddress() {
        status = 200;
        Intent result = resolve();
        assertTrue(result.getBooleanExtra("succeeded", false));
        assertEquals("127.0.0.1", result.getStringExtra("host"));
        assertEquals("https", result.getStringExtra("scheme"));
        // A missing port extra gives ":-1", which fails the comparison.
        assertEquals(server.url(), "https://127.0.0.1:" + result.getIntExtra("port", -1));
    }

    @Test
    public void serverThatAnswersAnErrorIsReportedUnresolved() {
        status = 500;
        // The default is true, so a missing extra reads as success and fails the test.
        assertFalse(resolve().getBooleanExtra("succeeded", true));
    }
}
