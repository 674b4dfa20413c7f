package app.certificate.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

import standin.scep.ScepServer;

/** The SCEP fetch that certificate profiles run (J12): the code that each failed enrollment becomes for the profile. */
@RunWith(RobolectricTestRunner.class)
public class ScepCertFetcherTest {

    /**
     * A new server is started before each test and stopped after it, so one test's approval
     * setting never carries into the next.
     */
    private ScepServer server;

    @Before
    public void setUp() throws Exception {
        server = new ScepServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's context is global and outlives the test; it is stopped so the next test can start
        // one again.
        ContextFunctionsKt.stopKoin();
    }

    private CertificateFetchResult fetch(String url, String challenge) {
        return new ScepCertFetcher(new SCEPEnrollmentDataModel.Builder(url, challenge, "CN=device-9").build())
                .fetchCertificate();
    }

    @Test
    public void pendingAndUnreachableEnrollmentsGiveTheirCodes() {
        // With manual approval the server leaves the request pending, which the fetch reports as
        // -4.
        server.manualApproval = true;
        assertEquals(-4, fetch(server.enrollmentUrl(), server.challenge).getErrorCode());

        // The URL is read before the stop, so the second fetch goes to a port nothing listens on,
        // which gives -1.
        String url = server.enrollmentUrl();
        server.stop();
        assertEquals(-1, fetch(url, server.challenge).getErrorCode());
    }
}
