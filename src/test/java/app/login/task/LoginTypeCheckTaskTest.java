package app.login.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrilor.core.task.TaskResult;

import app.koin.KoinModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The login type check that the SDK login chain runs before it picks the login screen (J10): the
 * console's authenticationtype endpoint names the type (SAML with the identity provider's redirect);
 * a console without that endpoint gets the legacy check; a type the chain doesn't know leaves the
 * login type unresolved.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTypeCheckTaskTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(true) {
        };
        server.start();
        // the pinning manager that secure console requests take their trust from lives in the app's Koin module,
        // built on the app's own Application
        KoinModule.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin is stopped so the next test loads the module again on a fresh context.
        ContextFunctionsKt.stopKoin();
    }

    private TaskResult check() {
        // "group" goes out as the ActivationCode header; execute runs the check synchronously, so
        // no test polls.
        return new LoginTypeCheckTask(RuntimeEnvironment.getApplication(), server.url(), "group",
                "device-uid", "com.example.app").execute();
    }

    @Test
    public void tokenTypeFromTheAuthenticationTypeEndpoint() {
        // Routes are set per test after start, and only the ones a test names answer with a body.
        server.route("/deviceservices/authenticationtype", request ->
                new StandInServer.Response(200, "application/json", "{\"authenticationType\":\"token\"}"));

        TaskResult result = check();

        assertTrue(result.isSuccess());
        assertEquals(3, result.getResultCode());
        // The group id travels in the ActivationCode header, not in the body.
        assertEquals("group", server.receivedOn("/deviceservices/authenticationtype").get(0).header("ActivationCode"));
    }

    @Test
    public void samlTypeCarriesTheIdentityProviderRedirect() {
        server.route("/deviceservices/authenticationtype", request ->
                new StandInServer.Response(200, "application/json",
                        "{\"authenticationType\":\"Saml\",\"redirectUrl\":\"https://idp.example/saml\"}"));

        TaskResult result = check();

        assertTrue(result.isSuccess());
        assertEquals(4, result.getResultCode());
        // For SAML the payload carries the identity provider's redirect URL.
        assertEquals("https://idp.example/saml", result.getPayload());
    }

    @Test
    public void missingEndpointFallsBackToTheLegacyCheck() {
        // the v2 endpoint isn't routed: the stand-in answers 404 with a body, which must not count as an answer
        server.route("/deviceservices/AuthenticationEndpoint.aws", request ->
                new StandInServer.Response(401, "application/json", "{\"RedirectUrl\":\"https://idp.example/legacy\"}"));

        // The check must fall back after the 404, and a 401 from the legacy endpoint still counts
        // as an answer when it carries a RedirectUrl.
        TaskResult result = check();

        assertTrue(result.isSuccess());
        assertEquals(4, result.getResultCode());
        assertEquals("https://idp.example/legacy", result.getPayload());
        // The legacy endpoint is asked exactly once.
        assertEquals(1, server.receivedOn("/deviceservices/AuthenticationEndpoint.aws").size());
    }

    @Test
    public void unknownTypeIsReportedUnresolved() {
        server.route("/deviceservices/authenticationtype", request ->
                new StandInServer.Response(200, "application/json", "{\"authenticationType\":\"Kerberos\"}"));

        TaskResult result = check();

        assertFalse(result.isSuccess());
        // An unrecognised type fails with result code 19.
        assertEquals(19, result.getResultCode());
    }
}
