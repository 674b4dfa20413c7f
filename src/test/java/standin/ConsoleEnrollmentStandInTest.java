package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The console stand-in's enrollment service answers the wizard's steps from what the requests
 * carry, with the console's messages on the missing-field and wrong-credential paths (J4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConsoleEnrollmentStandInTest {

    private ConsoleEnrollmentStandIn console;

    @Before
    public void setUp() throws Exception {
        console = new ConsoleEnrollmentStandIn().start();
        console.addGroup("EXAMPLECO");
        console.addUser("jdoe", "s3cret");
    }

    @After
    public void tearDown() {
        console.stop();
    }

    private JSONObject post(String command, String sessionId, JSONObject fields) throws Exception {
        JSONObject body = new JSONObject(fields.toString());
        body.put("Header", new JSONObject().put("ProtocolRevision", 9).put("SessionId", sessionId).put("Mode", 2));
        body.put("Device", new JSONObject().put("Identifier", "udid-1").put("Type", 5));
        HttpURLConnection connection = (HttpURLConnection) new URL(console.enrollmentUrl() + "/" + command).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static int status(JSONObject answer) throws Exception {
        return answer.getJSONObject("Status").getInt("Code");
    }

    private static int nextStep(JSONObject answer) throws Exception {
        return answer.getJSONObject("NextStep").getInt("Type");
    }

    private static String session(JSONObject answer) throws Exception {
        return answer.getJSONObject("Header").getString("SessionId");
    }

    @Test
    public void wizardWalksFromGroupIdToTheInstallUrl() throws Exception {
        JSONObject answer = post("validategroupidentifier", "", new JSONObject().put("GroupId", "exampleco"));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_SUCCESS, status(answer));
        assertEquals(ConsoleEnrollmentStandIn.VALIDATE_LOGIN_CREDENTIALS, nextStep(answer));
        String sessionId = session(answer);

        answer = post("validatelogincredentials", sessionId, new JSONObject().put("Username", "jdoe").put("Password", "s3cret"));
        assertEquals(ConsoleEnrollmentStandIn.VALIDATE_EULA_ACCEPTANCE, nextStep(answer));
        int eulaId = answer.getJSONObject("NextStep").getInt("EulaId");

        answer = post("validateeulaacceptance", sessionId, new JSONObject().put("EulaId", eulaId));
        assertEquals(ConsoleEnrollmentStandIn.VALIDATE_DEVICE_DETAILS, nextStep(answer));
        assertTrue(answer.getJSONObject("NextStep").getJSONObject("OwnerList").has("Employee Owned"));

        answer = post("validatedevicedetails", sessionId, new JSONObject().put("OwnershipType", 2).put("AssetNumber", "A-7"));
        assertEquals(ConsoleEnrollmentStandIn.CREATE_MDM_INSTALL_URL, nextStep(answer));

        answer = post("createmdminstallurl", sessionId, new JSONObject().put("Oem", ""));
        assertEquals(ConsoleEnrollmentStandIn.ENROLLMENT_COMPLETE, nextStep(answer));
        assertTrue(answer.getJSONObject("NextStep").getString("InstallUrl").startsWith(console.server.url()));
        assertEquals("jdoe", console.sessions.get(sessionId).user);
    }

    @Test
    public void missingOrUnknownGroupIdFailsWithTheConsoleMessage() throws Exception {
        JSONObject answer = post("validategroupidentifier", "", new JSONObject().put("GroupId", ""));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_FAIL, status(answer));
        assertEquals("Enter your group ID.", answer.getJSONObject("Status").getString("Notification"));

        answer = post("validategroupidentifier", "", new JSONObject().put("GroupId", "nope"));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_FAIL, status(answer));
        assertTrue(answer.getJSONObject("Status").getString("Notification").contains("not valid"));
    }

    @Test
    public void wrongCredentialsStayOnTheStepAndAskForACaptchaAfterThreeTries() throws Exception {
        String sessionId = session(post("validategroupidentifier", "", new JSONObject().put("GroupId", "EXAMPLECO")));
        for (int i = 0; i < 3; i++) {
            JSONObject answer = post("validatelogincredentials", sessionId,
                    new JSONObject().put("Username", "jdoe").put("Password", "wrong"));
            assertEquals(ConsoleEnrollmentStandIn.STATUS_FAIL, status(answer));
            assertEquals(ConsoleEnrollmentStandIn.VALIDATE_LOGIN_CREDENTIALS, nextStep(answer));
            assertEquals("The username or password is not correct.", answer.getJSONObject("Status").getString("Notification"));
        }
        JSONObject answer = post("validatelogincredentials", sessionId,
                new JSONObject().put("Username", "jdoe").put("Password", "s3cret"));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_FAIL, status(answer));
        assertTrue(answer.getJSONObject("NextStep").getBoolean("IsCaptchaRequired"));

        answer = post("validatelogincredentials", sessionId, new JSONObject().put("Username", "jdoe")
                .put("Password", "s3cret").put("CaptchaValue", console.captchaValue));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_SUCCESS, status(answer));
    }

    @Test
    public void emptyCredentialsAndAWrongEulaIdAreRefused() throws Exception {
        String sessionId = session(post("validategroupidentifier", "", new JSONObject().put("GroupId", "EXAMPLECO")));
        JSONObject answer = post("validatelogincredentials", sessionId, new JSONObject().put("Username", "").put("Password", ""));
        assertEquals("Enter your username and password.", answer.getJSONObject("Status").getString("Notification"));

        post("validatelogincredentials", sessionId, new JSONObject().put("Username", "JDOE").put("Password", "s3cret"));
        answer = post("validateeulaacceptance", sessionId, new JSONObject().put("EulaId", 999));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_FAIL, status(answer));
        assertEquals(ConsoleEnrollmentStandIn.VALIDATE_EULA_ACCEPTANCE, nextStep(answer));
        assertFalse(console.sessions.get(sessionId).eulaAccepted);
    }

    @Test
    public void blockedGroupAndGroupListAreNextSteps() throws Exception {
        console.addGroup("CLOSED").blockedMessage = "Enrollment is closed.";
        JSONObject answer = post("validategroupidentifier", "", new JSONObject().put("GroupId", "closed"));
        assertEquals(ConsoleEnrollmentStandIn.ENROLLMENT_BLOCKED, nextStep(answer));
        assertEquals("Enrollment is closed.", answer.getJSONObject("NextStep").getString("EnrollmentBlockedMessage"));

        console.addGroup("PARENT").children.put("Sales", 31);
        answer = post("validategroupidentifier", "", new JSONObject().put("GroupId", "PARENT"));
        assertEquals(ConsoleEnrollmentStandIn.VALIDATE_GROUP_IDENTIFIER_SELECTOR, nextStep(answer));
        answer = post("validategroupidentifierselector", session(answer), new JSONObject().put("GroupName", "Sales").put("SelectedGroupId", 31));
        assertEquals(ConsoleEnrollmentStandIn.VALIDATE_LOGIN_CREDENTIALS, nextStep(answer));
    }

    private static HttpURLConnection open(String url, String method, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String plist(String udid, String challenge) {
        return "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><plist><dict><key>UDID</key><string>" + udid
                + "</string>" + (challenge == null ? "" : "<key>CHALLENGE</key><string>" + challenge + "</string>")
                + "<key>PLATFORM</key><string>5</string></dict></plist>";
    }

    @Test
    public void completionHandsOutTheEnrollUrlTheProfileAndTheGroupCode() throws Exception {
        String sessionId = session(post("validategroupidentifier", "", new JSONObject().put("GroupId", "EXAMPLECO")));
        post("validatelogincredentials", sessionId, new JSONObject().put("Username", "jdoe").put("Password", "s3cret"));
        post("validateeulaacceptance", sessionId, new JSONObject().put("EulaId", console.eulaId));
        post("validatedevicedetails", sessionId, new JSONObject().put("OwnershipType", 1).put("AssetNumber", ""));
        String installUrl = post("createmdminstallurl", sessionId, new JSONObject()).getJSONObject("NextStep").getString("InstallUrl");

        JSONObject enroll = new JSONObject(read(open(installUrl, "GET", null)));
        String enrollUrl = enroll.getString("EnrollUrl");
        String challenge = enroll.getString("Token");

        assertEquals(403, open(enrollUrl, "POST", plist("udid-9", null)).getResponseCode());
        assertEquals(403, open(enrollUrl, "POST", plist("udid-9", "not-the-token")).getResponseCode());
        assertEquals(200, open(enrollUrl, "POST", plist("udid-9", challenge)).getResponseCode());
        HttpURLConnection begin = open(enrollUrl, "POST", plist("udid-9", null));
        assertEquals(200, begin.getResponseCode());
        assertEquals(console.consoleVersion, begin.getHeaderField("x-aw-version"));
        assertTrue(read(begin).startsWith("<wap-provisioningdoc"));

        JSONObject groupCode = new JSONObject(read(open(console.server.url()
                + ConsoleEnrollmentStandIn.GROUP_CODE_PATH + "udid-9/status/groupcode", "GET", null)));
        assertEquals("EXAMPLECO", groupCode.getString("SettingValue"));
    }

    @Test
    public void unknownSessionIsRefused() throws Exception {
        JSONObject answer = post("validatelogincredentials", "no-such-session", new JSONObject().put("Username", "jdoe"));
        assertEquals(ConsoleEnrollmentStandIn.STATUS_FAIL, status(answer));
    }
}
