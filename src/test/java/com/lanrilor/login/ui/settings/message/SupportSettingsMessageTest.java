package com.lanrilor.login.ui.settings.message;

import static org.junit.Assert.assertEquals;


import app.sdk.model.StringPair;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import app.koin.KoinModule;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The support contact that the SDK settings' support screen shows (J16): the device's uid is posted
 * to the console's GetSupportInfo, whose answer carries the support e-mail and telephone.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportSettingsMessageTest {

    private StandInServer server;
    private int status;
    private String answer;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(true) {
        };
        server.route("/deviceservices/DeviceInfo.svc/GetSupportInfo", request ->
                new StandInServer.Response(status, "application/json", answer));
        server.start();
        // the pinning manager that secure console requests take their trust from lives in the app's Koin module,
        // built on the app's own Application
        KoinModule.load(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        ContextFunctionsKt.stopKoin();
    }

    private StringPair fetch() throws Exception {
        SupportSettingsMessage message = new SupportSettingsMessage(server.url(), "device-uid");
        message.send();
        return message.getSupportInfo();
    }

    @Test
    public void supportContactComesFromTheConsoleForThisDevice() throws Exception {
        status = 200;
        answer = "{\"d\":{\"Email\":\"help@example.com\",\"Telephone\":\"+1 555 0100\"}}";

        StringPair support = fetch();

        assertEquals("help@example.com", support.first);
        assertEquals("+1 555 0100", support.second);
        JSONObject request = new JSONObject(server.receivedOn("/deviceservices").get(0).bodyText()).getJSONObject("request");
        assertEquals("device-uid", request.getString("Uid"));
        assertEquals(5, request.getInt("DeviceType"));
    }

    @Test
    public void aFailedAnswerLeavesAnEmptyContactNotNull() throws Exception {
        status = 500;
        answer = "{\"Message\":\"internal error\"}";

        StringPair support = fetch();

        assertEquals("", support.first);
        assertEquals("", support.second);
    }
}
