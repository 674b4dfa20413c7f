package app.solleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sdk.SdkContextWrapper;
import com.lanrilor.login.ui.settings.message.SupportSettingsMessage;
import d.a.i.pinning.TSPinnedPublicKeyHandler;
import d.a.i.pinning.TrustServiceHandler;
import host.StartLauncher;
import standin.console.ConsoleServer;

import java.io.FileInputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** Console pinning (J24): console requests are checked against the console's pins; a key that no longer matches is reported. */
@RunWith(RobolectricTestRunner.class)
public class ConsolePinningTest {

    private static final String REPORT = "/DeviceServices/CertificatePinningReportingEndpoint";

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void aConsoleKeyOtherThanItsPinsIsReported() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        try {
            StartLauncher.launch();
            // the console's address as the app keeps it (its trust service is the console's own)
            String url = "https://localhost:" + URI.create(console.url()).getPort();
            // commit writes synchronously, so the pinning lookups that follow already see the
            // host.
            SdkContextWrapper.getInstance().getDefaultStorage().edit().putString("host", url).commit();
            PinningState state = KoinJavaComponent.get(PinningState.class);
            // The console's pins are fetched from its trust service; handle returns true when they
            // were stored.
            assertTrue(new TrustServiceHandler(new TSPinnedPublicKeyHandler("localhost", null)).handle(state));

            new SupportSettingsMessage(url, "device-uid").send();
            StartLauncher.idle();
            // No report is expected; since an absence cannot be polled for, a fixed wait gives the
            // request time to finish.
            Thread.sleep(1000);
            assertTrue(console.receivedOn(REPORT).isEmpty());

            // the trust service now names another key for the console
            KeyStore system = KeyStore.getInstance(KeyStore.getDefaultType());
            // Any certificate from the JDK's CA store serves as a key other than the console's; a
            // null password loads the store without an integrity check.
            try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
                system.load(in, null);
            }
            Certificate other = system.getCertificate(Collections.list(system.aliases()).get(0));
            // The pins are fetched again, so the stored pin now belongs to a key the console does
            // not present.
            console.trust.registerHost("localhost", other);
            assertTrue(new TSPinnedPublicKeyHandler("localhost", null).handle(state));

            new SupportSettingsMessage(url, "device-uid").send();
            // This polls for up to 100 rounds of 100 ms for the pin-failure report.
            for (int i = 0; i < 100 && console.receivedOn(REPORT).isEmpty(); i++) {
                StartLauncher.idle();
                Thread.sleep(100);
            }
            // The report names the failing host in its query string.
            assertEquals("url=localhost", console.receivedOn(REPORT).get(0).query);
        } finally {
            console.stop();
        }
    }
}
