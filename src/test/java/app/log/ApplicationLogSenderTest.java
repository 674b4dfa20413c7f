package app.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import standin.console.ConsoleServer;

import java.io.BufferedReader;
import java.io.StringReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app's log file goes to the console under its package, headed; a Wi-Fi-only log is dropped off Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationLogSenderTest {

    @Test
    public void theLogIsSentHeadedAndAWifiOnlyLogIsDroppedOffWifi() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ConfigurationManager config = ConfigurationManager.getInstance();
            // The console endpoint is set in the shared configuration before sending, since
            // readAndSend takes its address from config.
            ServerAddress endpoint = ServerAddress.create(console.url(), true);
            endpoint.setPath("");
            config.setDeviceServicesEndpoint(endpoint);

            ApplicationLogSender.readAndSend(app, config, "com.example.mail",
                    new BufferedReader(new StringReader("line one\nline two")), false);
            // The upload arrives asynchronously: this polls up to 200 × 50 ms, about 10 s, then
            // falls through and get(0) fails the test.
            for (int i = 0; i < 200 && console.logUpload.uploads.isEmpty(); i++) {
                Thread.sleep(50);
            }
            JSONObject upload = console.logUpload.uploads.get(0);
            assertEquals("com.example.mail", upload.getString("BundleId"));
            assertEquals(1, upload.getInt("LogType"));
            // A header line naming the package comes first, and every line, the last one too, ends
            // in \r\n.
            assertEquals(" ##### Starting Application Logs for package : com.example.mail #####\r\n"
                    + "line one\r\nline two\r\n", upload.getString("LogData"));

            // Robolectric's device is on a mobile network, not Wi-Fi
            ApplicationLogSender.wifiOnly = true;
            // With wifiOnly set and no Wi-Fi, sendNow must drop the text, so the count stays at
            // the one earlier upload.
            ApplicationLogSender.sendNow(new StringBuilder("later"));
            assertEquals(1, console.logUpload.uploads.size());
        } finally {
            console.stop();
        }
    }
}
