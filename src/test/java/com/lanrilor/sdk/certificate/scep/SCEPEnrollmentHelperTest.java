package com.lanrilor.sdk.certificate.scep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.scep.ScepServer;

/** J12: a certificate from a SCEP server, through the enrollment helper that the certificate fetchers run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SCEPEnrollmentHelperTest {

    private ScepServer server;

    /**
     * Runs before each test. The default SSL socket factory is process-wide, so it has to be
     * replaced before the helper opens its HTTPS connection. Both trust store system properties
     * must be set, or this setup throws.
     */
    @Before
    public void setUp() throws Exception {
        server = new ScepServer();
        server.start();
        // the device trusts the SCEP server's TLS certificate (the stand-ins' trust store)
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            trust.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        }
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers means no client certificate is offered. A null random source selects the
        // default one.
        context.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /**
     * Stopping after every test lets the next setUp start a fresh server.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every call builds a new request with the same subject, alternative names and key usage. Only
     * the challenge varies.
     */
    private SCEPEnrollmentDataModel request(String challenge) {
        return new SCEPEnrollmentDataModel.Builder(server.enrollmentUrl(), challenge, "CN=device-42, O=Lanrilor")
                .setSubjectAlternativeName("user@example.com, dns:device-42.example.com")
                .setKeyUsageFlags(0xA0)
                .build();
    }

    @Test
    public void aPendingRequestIsPolledWithItsPendingInfoAndIssuedOnceApproved() throws Exception {
        server.manualApproval = true;
        SCEPEnrollmentHelper helper = new SCEPEnrollmentHelper();

        // With manual approval on, the first enroll cannot finish and stays PENDING.
        helper.enroll(request(server.challenge), "p1".toCharArray());
        assertEquals(SCEPEnrollmentStatus.PENDING, helper.getEnrollmentStatus());
        SCEPPendingInfo pending = helper.getSCEPPendingInfo();
        assertEquals(1, pending.getCertificateChain().size());

        // Polling before approval leaves the status at PENDING.
        helper.poll(request(server.challenge), "p2".toCharArray(), pending);
        assertEquals(SCEPEnrollmentStatus.PENDING, helper.getEnrollmentStatus());

        server.approve(server.waitingTransactions().get(0));
        // A fresh helper resumes with nothing but the saved pending info, so that info alone must
        // be enough to collect the certificate.
        SCEPEnrollmentHelper later = new SCEPEnrollmentHelper();
        later.poll(request(server.challenge), "p3".toCharArray(), pending);

        assertEquals(SCEPEnrollmentStatus.SUCCESS, later.getEnrollmentStatus());
        KeyStore store = later.getSCEPKeyStore().getKeyStore();
        String alias = store.aliases().nextElement();
        assertEquals(server.issued.get(0), store.getCertificate(alias));
        // The key is protected by the password of the poll that succeeded ("p3"), not by the
        // earlier "p1" or "p2".
        assertNotNull(store.getKey(alias, "p3".toCharArray()));
    }

}
