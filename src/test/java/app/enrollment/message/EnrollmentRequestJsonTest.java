package app.enrollment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A wizard step's request (J4, create new user): the console's step data fills it, and what goes
 * back to the console is the header (with the console's session id) and the user's answers only (the fields marked Persisted), not
 * the lists the console offered nor the wizard's own URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnrollmentRequestJsonTest {

    @Test
    public void consoleStepFillsTheRequestAndOnlyTheAnswersGoBack() throws Exception {
        CreateEnrollmentUser request = new CreateEnrollmentUser(RuntimeEnvironment.getApplication(), null);
        // The lists map names to codes, for example Directory to 2. Username arrives empty from
        // the step data.
        request.parseJson(new JSONObject("{\"Header\":{\"SessionId\":\"s-1\"},\"SecurityTypeList\":{\"Basic\":1,\"Directory\":2},"
                + "\"MessageTypeList\":{\"Email\":0},\"Username\":\"\"}"));
        assertEquals(Integer.valueOf(2), request.getSecurityTypes().get("Directory"));
        assertEquals(Integer.valueOf(0), request.getMessageTypes().get("Email"));

        // The wizard's URL is kept locally and NativeUrl is absent from what is sent.
        request.setEnrollmentUrl("https://console.example/enroll");
        request.setUserName("jdoe");
        request.setEmailAddress("jdoe@example.com");
        request.setSecurityType(1);
        // The password is set, but its text never appears in the sent JSON.
        request.setPassword("secret");

        JSONObject sent = new JSONObject(request.toJsonString());
        assertEquals("jdoe", sent.getString("Username"));
        assertEquals("jdoe@example.com", sent.getString("EmailAddress"));
        assertEquals(1, sent.getInt("SecurityType"));
        // MessageType is never set, so it goes out as -99.
        assertEquals(-99, sent.getInt("MessageType"));
        // The header carries this app's protocol revision while keeping the console's session id
        // s-1.
        assertEquals(Header.PROTOCOL_REVISION, sent.getJSONObject("Header").getInt("ProtocolRevision"));
        assertFalse(sent.has("SecurityTypeList"));
        assertFalse(sent.has("MessageTypeList"));
        assertFalse(sent.has("NativeUrl"));
        assertFalse(sent.toString().contains("secret"));
        assertEquals("s-1", sent.getJSONObject("Header").getString("SessionId"));
    }
}
