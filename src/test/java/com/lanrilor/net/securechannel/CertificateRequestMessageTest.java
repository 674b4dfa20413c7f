package com.lanrilor.net.securechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import app.koin.KoinModule;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import app.securechannel.SignedPayload;
import standin.console.ConsoleServer;
import standin.console.TrustRoutes;

/**
 * The secure channel's first step: the device asks the console's connection end point for the channel certificate
 * and the check-in URL (the console stand-in answers from the request).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateRequestMessageTest {

    private ConsoleServer console;

    @Before
    public void setUp() throws Exception {
        console = new ConsoleServer();
        console.start();
        // the pinning manager that secure console requests take their trust from lives in the app's Koin module,
        // built on the app's own Application
        KoinModule.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        console.stop();
        ContextFunctionsKt.stopKoin();
    }

    private CertificateRequestMessage request(String uid) throws Exception {
        String host = console.url().substring("https://".length());
        CertificateRequestMessage request = new CertificateRequestMessage(console.url(), uid, host);
        request.send();
        return request;
    }

    @Test
    public void theChannelCertificateAndCheckInUrlComeBackForTheDevice() throws Exception {
        CertificateRequestMessage request = request("device-1");

        assertEquals(200, request.getResponseStatusCode());
        SignedPayload payload = request.getCertificateInfo();
        assertTrue(payload.isValid());
        assertTrue(payload.getName(), payload.getName().endsWith(TrustRoutes.CHECK_IN + "?uid=device-1"));
        // the data is the channel's DER certificate
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(payload.getData()));
        assertTrue(certificate.getSubjectX500Principal().getName().length() > 0);
        // the device type goes with the uid on the end point's query
        String query = console.receivedOn(TrustRoutes.CONNECTION_END_POINT).get(0).query;
        assertTrue(query, query.contains("uid=device-1") && query.contains("deviceType=5"));
    }

    @Test
    public void anIndentedPlistGivesTheSameCertificateAndCheckInUrl() throws Exception {
        console.route(TrustRoutes.CONNECTION_END_POINT, r -> new standin.StandInServer.Response(200, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
                        + "\t<key>certificate</key>\n\t<data>AQID</data>\n"
                        + "\t<key>checkInURL</key>\n\t<string>https://host/checkin</string>\n</dict>\n</plist>\n"));

        SignedPayload payload = request("device-1").getCertificateInfo();

        assertEquals("https://host/checkin", payload.getName());
        assertEquals(3, payload.getData().length);
    }

    @Test
    public void anEmptyCheckInUrlLeavesAnInvalidPayload() throws Exception {
        console.route(TrustRoutes.CONNECTION_END_POINT, r -> new standin.StandInServer.Response(200, "application/xml",
                "<plist version=\"1.0\"><dict><key>certificate</key><data>AQID</data>"
                        + "<key>checkInURL</key><string></string></dict></plist>"));

        SignedPayload payload = request("device-1").getCertificateInfo();

        assertEquals("", payload.getName());
        assertFalse(payload.isValid());
    }

    @Test
    public void anAnswerThatIsNoPlistLeavesTheEmptyPayload() throws Exception {
        console.route(TrustRoutes.CONNECTION_END_POINT, r -> new standin.StandInServer.Response(200, "text/html", "<html>"));

        SignedPayload payload = request("device-1").getCertificateInfo();

        assertFalse(payload.isValid());
        assertEquals(SignedPayload.EMPTY, payload);
    }
}
