package com.lanrilor.keymanagement.unifiedpin.escrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import app.sdk.context.SdkContextHolder;

import escrow.data.TokenRecord;

import org.json.JSONObject;
import org.junit.Test;
import app.koin.KoinModule;
import org.koin.core.context.ContextFunctionsKt;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Key escrow (J10): the app passcode's key that the manager keeps is posted to the console, and
 * only the console's acceptance marks the key as escrowed.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultEscrowKeyManagerTest {

    @Before
    public void setUp() {
        // the pinning manager that secure console requests take their trust from lives in the app's Koin module,
        // built on the app's own Application
        KoinModule.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theKeptKeyIsPostedAndMarkedEscrowedOnceTheConsoleTakesIt() throws Exception {
        StandInServer server = new StandInServer(true) {
        };
        server.route("/", request -> new StandInServer.Response(200, "text/plain", ""));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SdkContextHolder.getContext().initialize(app);
            DefaultEscrowKeyManager manager = new DefaultEscrowKeyManager(app);
            byte[] key = {1, 2, 3, 4, 5, 6, 7, 8};
            manager.storeEscrowKey(key.clone());
            assertFalse(manager.isEscrowComplete());

            DefaultEscrowKeyManager.Result result = manager.escrowData(app,
                    new TokenRecord(server.url(), new byte[]{9, 9, 9}, "23.10", "client", 7));

            assertEquals(DefaultEscrowKeyManager.Result.SUCCESS, result);
            assertTrue(manager.isEscrowComplete());
            StandInServer.Request posted = server.receivedOn("/deviceservices/awmdmsdk/v1/platform/5/uid/").get(0);
            JSONObject body = new JSONObject(posted.bodyText());
            assertArrayEquals(key, Base64.decode(body.getString("Base64EncodedKey"), Base64.DEFAULT));
            assertEquals(7, body.getLong("EnrollmentUserId"));
        } finally {
            server.stop();
            SdkContextHolder.reset();
        }
    }

    @Test
    public void aConsoleOlderThan64GivesTheEscrowedKeyBackFromItsRetrieveEndpoint() throws Exception {
        StandInServer server = new StandInServer(true) {
        };
        server.route("/", request -> new StandInServer.Response(200, "text/plain", ""));
        server.route("/deviceservices/keystore.svc/RetrieveKey",
                request -> new StandInServer.Response(200, "application/json", "{\"Base64EncodedKey\":\"AQIDBA==\"}"));
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SdkContextHolder.getContext().initialize(app);

            String key = new DefaultEscrowKeyManager(app).fetchEscrowKey(app,
                    new TokenRecord(server.url(), new byte[]{9, 9, 9}, "6.3", "client", 7));

            assertEquals("AQIDBA==", key);
        } finally {
            server.stop();
            SdkContextHolder.reset();
        }
    }
}
