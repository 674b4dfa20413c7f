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

import java.security.KeyStore;

import app.certificates.CertificateInstaller;

import standin.scep.ScepServer;

/** The SCEP fetch that certificate profiles run (J12): the code that each failed enrollment becomes for the profile. */
@RunWith(RobolectricTestRunner.class)
public class ScepCertFetcherTest {

    private ScepServer server;

    @Before
    public void setUp() throws Exception {
        server = new ScepServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        ContextFunctionsKt.stopKoin();
    }

    private CertificateFetchResult fetch(String url, String challenge) {
        return new ScepCertFetcher(new SCEPEnrollmentDataModel.Builder(url, challenge, "CN=device-9").build())
                .fetchCertificate();
    }

    @Test
    public void pendingAndUnreachableEnrollmentsGiveTheirCodes() {
        server.manualApproval = true;
        assertEquals(-4, fetch(server.enrollmentUrl(), server.challenge).getErrorCode());

        String url = server.enrollmentUrl();
        server.stop();
        assertEquals(-1, fetch(url, server.challenge).getErrorCode());
    }

    @Test
    public void aKeystoreHoldingTheCaCertificateIsCopiedForInstallWithThatCertificate() throws Exception {
        // a PKCS12 store with one trusted certificate (the SCEP CA) is copied with it under its install alias
        KeyStore source = KeyStore.getInstance("PKCS12");
        source.load(null, null);
        source.setCertificateEntry("ca", server.caCertificate);

        KeyStore copy = CertificateInstaller.copyKeyStore(source, "secret".toCharArray(), "ab12");
        assertEquals(server.caCertificate, copy.getCertificate("CACERT_ab12"));
    }
}
