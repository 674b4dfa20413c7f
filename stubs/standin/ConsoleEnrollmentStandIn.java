/*
 * Stand-in for the management console's enrollment service (the wizard's JSON protocol under
 * /deviceservices/enrollment/examplecoenroll.aws/<command>), for the host here: the console can't
 * be had, so each answer is computed from the request and from the console set-up below (group
 * ids, users, terms of use, device details, messages). Not part of the product.
 *
 * Request: {"Header": {"SessionId", "Mode", ...}, <the step's fields>} (the first-version messages
 * add "Device": {...}; the step requests of the single-screen wizard send the header and answers).
 * Answer:  {"Header": {"SessionId", "Mode": 2}, "Status": {"Code": 1 success | 2 fail,
 *           "Notification"}, "NextStep": {"Type": <EnrollmentRequestType value>, <its fields>}}.
 *
 * Completion: the install URL answers {"EnrollUrl", "Token"}; the enroll URL takes the agent's
 * plist (first with the token as CHALLENGE, then without) and answers the second post with the
 * device's first profile (a wap-provisioningdoc) and the console version (x-aw-version); the
 * device's group code is at /deviceservices/awmdmsdk/v1/platform/5/uid/<uid>/status/groupcode, its MDM status at
 * .../uid/<uid>/status (the agent's devices are managed by MDM, those whose app registered through the SDK sign-in by
 * the app catalog).
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConsoleEnrollmentStandIn {

    /** Where the enrollment service listens (the default service path). */
    public static final String ENROLLMENT_PATH = "/deviceservices/enrollment/examplecoenroll.aws";

    // EnrollmentRequestType values
    public static final int VALIDATE_GROUP_IDENTIFIER = 1;
    public static final int VALIDATE_GROUP_IDENTIFIER_SELECTOR = 2;
    public static final int DO_SAML_AUTHENTICATION = 3;
    public static final int VALIDATE_LOGIN_CREDENTIALS = 4;
    public static final int VALIDATE_ON_BEHALF_OF_USERNAME = 5;
    public static final int CONFIRM_ON_BEHALF_OF_USERNAME = 6;
    public static final int CREATE_NEW_ENROLLMENT_USER = 7;
    public static final int VALIDATE_AUTHENTICATION_TOKEN = 8;
    public static final int VALIDATE_DEVICE_DETAILS = 9;
    public static final int VALIDATE_EULA_ACCEPTANCE = 10;
    public static final int CREATE_MDM_INSTALL_URL = 13;
    public static final int ENROLLMENT_BLOCKED = 20;
    public static final int DISPLAY_WELCOME_MESSAGE = 21;
    public static final int DISPLAY_MDM_INSTALLATION_MESSAGE = 22;
    public static final int VALIDATE_STAGING_MODE_SELECTOR = 23;
    public static final int ENROLLMENT_COMPLETE = 27;

    // staging modes (EnrollmentStagingMode values)
    public static final int STAGING_SINGLE_KNOWN_USER = 1;
    public static final int STAGING_MULTI_USER = 4;

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;

    /** How the users of a group sign in. */
    public enum Authentication { CREDENTIALS, TOKEN, SAML }

    /** One organization group of the console. */
    public static final class Group {
        public final String groupId;
        public final Map<String, Integer> children = new LinkedHashMap<>();
        public Authentication authentication = Authentication.CREDENTIALS;
        /** A staging group: the staging user enrolls the device for another user. */
        public boolean staging;
        public String blockedMessage;
        /** The group's Android enrollment target, sent with the sign-in step (0 unknown, 1 the agent, 3 Android Enterprise). */
        public int androidEnrollmentTarget;

        public Group(String groupId) {
            this.groupId = groupId;
        }
    }

    /** The state of one enrollment session (one device walking the wizard). */
    public static final class Session {
        public final String id;
        public String groupId;
        public String user;
        public String onBehalfOf;
        public int failedLogins;
        public boolean eulaAccepted;
        public Integer ownershipType;
        public String assetNumber;
        /** The HMAC key that the console issued to the enrolled device (its first profile's AuthenticationToken). */
        public String hmacKey;
        public final List<Integer> steps = new CopyOnWriteArrayList<>();

        Session(String id) {
            this.id = id;
        }
    }

    public final StandInServer server;
    public final Map<String, Group> groups = new ConcurrentHashMap<>();
    /** Users by name, with their passwords. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** Authentication tokens the console sent to users (token -> user). */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();

    public int eulaId = 12;
    /** The terms of use; null when the console asks for none. */
    public String eulaText = "Terms of use of the example organization's workspace.";
    public boolean promptDeviceOwnership = true;
    public boolean promptAssetNumber = true;
    /** Ownership ids by console code ("1" corporate dedicated, "2" employee owned, "3" corporate shared). */
    public final Map<String, Integer> ownershipValues = new LinkedHashMap<>();
    public int defaultOwnershipId = 2;
    /** Messages shown before the device management service is set up; null for none. */
    public String welcomeMessage;
    public String mdmInstallationMessage;
    /** Failed sign-ins after which a captcha is asked for. */
    public int captchaAfterFailures = 3;
    public String captchaValue = "Q4ZT";
    public String consoleVersion = "23.10.0.0";

    /** Install tokens handed out by createmdminstallurl (token -> session). */
    public final Map<String, Session> installTokens = new ConcurrentHashMap<>();
    /** Enrollment challenges handed out by the install URL (challenge -> session). */
    public final Map<String, Session> challenges = new ConcurrentHashMap<>();
    /** Devices (their UDID) that finished the agent enrollment, with their session. */
    public final Map<String, Session> enrolledDevices = new ConcurrentHashMap<>();
    /** The uids of the devices whose app registered through the SDK sign-in (SdkRoutes). */
    public final Set<String> sdkDevices = ConcurrentHashMap.newKeySet();

    public ConsoleEnrollmentStandIn() throws IOException {
        this(new StandInServer());
    }

    public ConsoleEnrollmentStandIn(StandInServer server) {
        this.server = server;
        ownershipValues.put("1", 1);
        ownershipValues.put("2", 2);
        ownershipValues.put("3", 3);
        server.route(ENROLLMENT_PATH + "/", this::handle);
        server.route(MDM_INSTALL_PATH, this::installUrl);
        server.route(AGENT_ENROLL_PATH, this::agentEnroll);
        server.route(GROUP_CODE_PATH, this::groupCode);
        server.route(AUTHENTICATION_TYPE_PATH, this::authenticationType);
        server.route("/", this::root);
    }

    /** How the users of the group named by the ActivationCode header sign in to the SDK apps (404: no such group). */
    public static final String AUTHENTICATION_TYPE_PATH = "/deviceservices/authenticationtype";

    private StandInServer.Response authenticationType(StandInServer.Request request) throws JSONException {
        Group group = request.header("ActivationCode") == null ? null : groups.get(request.header("ActivationCode"));
        if (group == null) {
            return new StandInServer.Response(404, "text/plain", "unknown group");
        }
        String type = group.authentication == Authentication.TOKEN ? "Token"
                : group.authentication == Authentication.SAML ? "Saml" : "UnKnown";
        return json(new JSONObject().put("authenticationType", type));
    }

    /** The server's root: the connection test that the wizard runs first only asks whether it answers. */
    private StandInServer.Response root(StandInServer.Request request) {
        return "/".equals(request.path) ? new StandInServer.Response(200, "text/plain", "device services")
                : new StandInServer.Response(404, "text/plain", "no such endpoint: " + request.path);
    }

    public static final String MDM_INSTALL_PATH = "/deviceservices/enrollment/mdminstall.aws";
    public static final String AGENT_ENROLL_PATH = "/deviceservices/enrollment/agentenroll.aws";
    public static final String GROUP_CODE_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/";

    public ConsoleEnrollmentStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    /** The enrollment URL of this console (what the device is pointed at). */
    public String enrollmentUrl() {
        return server.url() + ENROLLMENT_PATH;
    }

    public Group addGroup(String groupId) {
        Group group = new Group(groupId);
        groups.put(groupId.toLowerCase(), group);
        return group;
    }

    public ConsoleEnrollmentStandIn addUser(String user, String password) {
        users.put(user.toLowerCase(), password);
        return this;
    }

    private StandInServer.Response handle(StandInServer.Request request) throws JSONException {
        if (!"POST".equals(request.method)) {
            return new StandInServer.Response(405, "text/plain", "POST only");
        }
        String command = request.path.substring((ENROLLMENT_PATH + "/").length()).toLowerCase();
        JSONObject body;
        try {
            body = new JSONObject(request.bodyText());
        } catch (JSONException e) {
            return new StandInServer.Response(400, "text/plain", "not JSON: " + e.getMessage());
        }
        JSONObject header = body.optJSONObject("Header");
        if (header == null) {
            return new StandInServer.Response(400, "text/plain", "Header is required");
        }
        String sessionId = header.optString("SessionId", "");
        Session session = sessionId.isEmpty() ? null : sessions.get(sessionId);
        if (!"validategroupidentifier".equals(command) && session == null) {
            return json(fail(sessionId, "The enrollment session has expired. Start again."));
        }
        switch (command) {
            case "validategroupidentifier":
                return json(validateGroupIdentifier(body));
            case "validategroupidentifierselector":
                return json(selectGroup(session, body));
            case "validatelogincredentials":
                return json(validateLogin(session, body));
            case "validateauthenticationtoken":
                return json(validateToken(session, body));
            case "getpostsamlenrollmentstep":
                return json(afterSignIn(session, session.user == null ? "saml.user" : session.user));
            case "validatestagingmodeselector":
                // a single known user's device is enrolled on behalf of that user; otherwise for the staging user
                return json(body.optInt("StagingMode", -1) == STAGING_SINGLE_KNOWN_USER
                        ? next(session, VALIDATE_ON_BEHALF_OF_USERNAME, new JSONObject()) : afterUser(session));
            case "validateonbehalfofusername":
                return json(validateOnBehalfOf(session, body));
            case "confirmonbehalfofusername":
                return json(afterUser(session));
            case "displaywelcomemessage":
                return json(afterWelcome(session));
            case "validateeulaacceptance":
                return json(validateEula(session, body));
            case "validatedevicedetails":
                return json(validateDeviceDetails(session, body));
            case "displaymdminstallationmessage":
                return json(next(session, CREATE_MDM_INSTALL_URL, new JSONObject()));
            case "createmdminstallurl":
                return json(createMdmInstallUrl(session));
            default:
                return new StandInServer.Response(404, "text/plain", "no such enrollment command: " + command);
        }
    }

    private JSONObject validateGroupIdentifier(JSONObject body) throws JSONException {
        String groupId = body.optString("GroupId", "").trim();
        if (groupId.isEmpty()) {
            // an enrollment link's group token (its gid, which the portal hands on) comes as the password
            groupId = body.optString("Password", "").trim();
        }
        if (groupId.isEmpty()) {
            return fail("", "Enter your group ID.");
        }
        Group group = groups.get(groupId.toLowerCase());
        if (group == null) {
            return fail("", "The group ID is not valid. Check it and try again.");
        }
        Session session = new Session(UUID.randomUUID().toString());
        session.groupId = group.groupId;
        sessions.put(session.id, session);
        if (group.blockedMessage != null) {
            return next(session, ENROLLMENT_BLOCKED, new JSONObject().put("EnrollmentBlockedMessage", group.blockedMessage));
        }
        if (!group.children.isEmpty()) {
            return next(session, VALIDATE_GROUP_IDENTIFIER_SELECTOR, new JSONObject().put("Groups", new JSONObject(group.children)));
        }
        return signInStep(session, group);
    }

    private JSONObject signInStep(Session session, Group group) throws JSONException {
        JSONObject fields = new JSONObject();
        if (group.androidEnrollmentTarget != 0) {
            fields.put("AndroidEnrollmentTarget", group.androidEnrollmentTarget);
        }
        switch (group.authentication) {
            case TOKEN:
                return next(session, VALIDATE_AUTHENTICATION_TOKEN, fields);
            case SAML:
                return next(session, DO_SAML_AUTHENTICATION,
                        fields.put("InitiateSamlUrl", server.url() + "/saml/initiate?session=" + session.id));
            default:
                return next(session, VALIDATE_LOGIN_CREDENTIALS, fields.put("EnableEmailPrompt", false));
        }
    }

    private JSONObject selectGroup(Session session, JSONObject body) throws JSONException {
        Group parent = groups.get(session.groupId.toLowerCase());
        String name = body.optString("GroupName", "");
        if (parent == null || !parent.children.containsKey(name)) {
            return retry(session, VALIDATE_GROUP_IDENTIFIER_SELECTOR, "Select a group from the list.",
                    new JSONObject().put("Groups", new JSONObject(parent == null ? Collections.emptyMap() : parent.children)));
        }
        session.groupId = name;
        return signInStep(session, parent);
    }

    private JSONObject validateLogin(Session session, JSONObject body) throws JSONException {
        String user = body.optString("Username", "").trim();
        String password = body.optString("Password", "");
        if (user.isEmpty() || password.isEmpty()) {
            return retry(session, VALIDATE_LOGIN_CREDENTIALS, "Enter your username and password.", loginFields(session));
        }
        if (session.failedLogins >= captchaAfterFailures && !captchaValue.equalsIgnoreCase(body.optString("CaptchaValue", ""))) {
            session.failedLogins++;
            return retry(session, VALIDATE_LOGIN_CREDENTIALS, "Enter the characters shown in the image.", loginFields(session));
        }
        String expected = users.get(user.toLowerCase());
        if (expected == null || !expected.equals(password)) {
            session.failedLogins++;
            return retry(session, VALIDATE_LOGIN_CREDENTIALS, "Invalid username or password.", loginFields(session));
        }
        return afterSignIn(session, user);
    }

    private JSONObject loginFields(Session session) throws JSONException {
        JSONObject fields = new JSONObject().put("EnableEmailPrompt", false);
        if (session.failedLogins >= captchaAfterFailures) {
            fields.put("IsCaptchaRequired", true);
            fields.put("CaptchaValue", java.util.Base64.getEncoder().encodeToString(captchaValue.getBytes()));
        }
        return fields;
    }

    private JSONObject validateToken(Session session, JSONObject body) throws JSONException {
        String token = body.optString("AuthenticationToken", "").trim();
        if (token.isEmpty()) {
            return retry(session, VALIDATE_AUTHENTICATION_TOKEN, "Enter the token that you received.", new JSONObject());
        }
        String user = tokens.get(token);
        if (user == null) {
            return retry(session, VALIDATE_AUTHENTICATION_TOKEN, "The token is not valid.", new JSONObject());
        }
        return afterSignIn(session, user);
    }

    private JSONObject afterSignIn(Session session, String user) throws JSONException {
        session.user = user;
        Group group = groups.get(rootGroupOf(session).toLowerCase());
        if (group != null && group.staging) {
            return next(session, VALIDATE_STAGING_MODE_SELECTOR,
                    new JSONObject().put("StagingList", new JSONObject().put("Single user", STAGING_SINGLE_KNOWN_USER)
                            .put("Multi user", STAGING_MULTI_USER)));
        }
        return afterUser(session);
    }

    private String rootGroupOf(Session session) {
        for (Group group : groups.values()) {
            if (group.groupId.equalsIgnoreCase(session.groupId) || group.children.containsKey(session.groupId)) {
                return group.groupId;
            }
        }
        return session.groupId;
    }

    private JSONObject validateOnBehalfOf(Session session, JSONObject body) throws JSONException {
        String user = body.optString("Username", "").trim();
        if (user.isEmpty() || !users.containsKey(user.toLowerCase())) {
            return retry(session, VALIDATE_ON_BEHALF_OF_USERNAME, "The user is not in the directory.", new JSONObject());
        }
        session.onBehalfOf = user;
        return next(session, CONFIRM_ON_BEHALF_OF_USERNAME, new JSONObject().put("Username", user)
                .put("EmailUserAccount", user).put("EmailAddress", user + "@example.com"));
    }

    private JSONObject afterUser(Session session) throws JSONException {
        if (welcomeMessage != null) {
            return next(session, DISPLAY_WELCOME_MESSAGE, new JSONObject().put("WelcomeMessageHeader", "Welcome")
                    .put("WelcomeMessage", welcomeMessage));
        }
        return afterWelcome(session);
    }

    private JSONObject afterWelcome(Session session) throws JSONException {
        if (eulaText != null && !session.eulaAccepted) {
            return next(session, VALIDATE_EULA_ACCEPTANCE, eulaFields());
        }
        return afterEula(session);
    }

    private JSONObject eulaFields() throws JSONException {
        return new JSONObject().put("EulaId", eulaId).put("EulaText", eulaText);
    }

    private JSONObject validateEula(Session session, JSONObject body) throws JSONException {
        if (body.optInt("EulaId", -1) != eulaId) {
            return retry(session, VALIDATE_EULA_ACCEPTANCE, "Accept the terms of use to continue.", eulaFields());
        }
        session.eulaAccepted = true;
        return afterEula(session);
    }

    private JSONObject afterEula(Session session) throws JSONException {
        if (promptDeviceOwnership || promptAssetNumber) {
            return next(session, VALIDATE_DEVICE_DETAILS, deviceDetailsFields());
        }
        return afterDeviceDetails(session);
    }

    private JSONObject deviceDetailsFields() throws JSONException {
        JSONObject owners = new JSONObject();
        owners.put("Corporate - Dedicated", ownershipValues.get("1"));
        owners.put("Employee Owned", ownershipValues.get("2"));
        owners.put("Corporate - Shared", ownershipValues.get("3"));
        return new JSONObject().put("OwnerList", owners).put("OwnershipValueList", new JSONObject(ownershipValues))
                .put("PromptDeviceOwnership", promptDeviceOwnership).put("DefaultDeviceOwnershipId", defaultOwnershipId)
                .put("PromptDeviceAssetNumber", promptAssetNumber);
    }

    private JSONObject validateDeviceDetails(Session session, JSONObject body) throws JSONException {
        int ownership = body.optInt("OwnershipType", -1);
        if (promptDeviceOwnership && !ownershipValues.containsValue(ownership)) {
            return retry(session, VALIDATE_DEVICE_DETAILS, "Select who owns the device.", deviceDetailsFields());
        }
        session.ownershipType = ownership;
        session.assetNumber = body.optString("AssetNumber", "");
        return afterDeviceDetails(session);
    }

    private JSONObject afterDeviceDetails(Session session) throws JSONException {
        if (mdmInstallationMessage != null) {
            return next(session, DISPLAY_MDM_INSTALLATION_MESSAGE, new JSONObject()
                    .put("MdmInstallationMessageHeader", "Device management").put("MdmInstallationMessage", mdmInstallationMessage));
        }
        return next(session, CREATE_MDM_INSTALL_URL, new JSONObject());
    }

    private JSONObject createMdmInstallUrl(Session session) throws JSONException {
        if (eulaText != null && !session.eulaAccepted) {
            return retry(session, VALIDATE_EULA_ACCEPTANCE, "Accept the terms of use to continue.", eulaFields());
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        installTokens.put(token, session);
        return next(session, ENROLLMENT_COMPLETE, new JSONObject()
                .put("InstallUrl", server.url() + MDM_INSTALL_PATH + "?token=" + token)
                .put("StagingRequired", false));
    }

    // ----- completion

    private StandInServer.Response installUrl(StandInServer.Request request) throws JSONException {
        String token = queryValue(request.query, "token");
        Session session = token == null ? null : installTokens.remove(token);
        if (session == null) {
            return new StandInServer.Response(404, "text/plain", "unknown install token");
        }
        String challenge = UUID.randomUUID().toString();
        challenges.put(challenge, session);
        return json(new JSONObject().put("EnrollUrl", server.url() + AGENT_ENROLL_PATH).put("Token", challenge));
    }

    /** The agent's plist: first with the challenge (accepted or refused), then without it (the profile). */
    private StandInServer.Response agentEnroll(StandInServer.Request request) {
        String plist = request.bodyText();
        String udid = plistValue(plist, "UDID");
        if (udid == null) {
            return new StandInServer.Response(400, "text/plain", "UDID is required");
        }
        String challenge = plistValue(plist, "CHALLENGE");
        if (challenge != null) {
            Session session = challenges.remove(challenge);
            if (session == null) {
                return new StandInServer.Response(403, "text/plain", "the enrollment token is not valid");
            }
            enrolledDevices.put(udid, session);
            return new StandInServer.Response(200, "text/plain", "");
        }
        Session session = enrolledDevices.get(udid);
        if (session == null) {
            return new StandInServer.Response(403, "text/plain", "the device has not presented its token");
        }
        return new StandInServer.Response(200, "text/xml", firstProfile(session)).header("x-aw-version", consoleVersion);
    }

    /** The device's first profile: the agent's settings (the console's address, the device's HMAC key) for its group. */
    public String firstProfile(Session session) {
        java.net.URI console = java.net.URI.create(server.url());
        if (session.hmacKey == null) {
            session.hmacKey = UUID.randomUUID().toString();
        }
        return "<wap-provisioningdoc id=\"" + UUID.nameUUIDFromBytes(session.id.getBytes()) + "\" name=\"Agent settings\""
                + " allowRemoval=\"false\">"
                + "<characteristic uuid=\"" + UUID.nameUUIDFromBytes((session.id + "/agent").getBytes())
                + "\" type=\"com.lanrilor.android.agent.settings\">"
                + "<parm name=\"BeaconHost\" value=\"" + console.getHost() + "\"/>"
                + "<parm name=\"BeaconPort\" value=\"" + console.getPort() + "\"/>"
                + "<parm name=\"BeaconUseSSL\" value=\"" + "https".equals(console.getScheme()) + "\"/>"
                + "<parm name=\"BeaconInterval\" value=\"60\"/>"
                + "<parm name=\"AuthenticationToken\" value=\"" + session.hmacKey + "\"/>"
                + "</characteristic></wap-provisioningdoc>";
    }

    private StandInServer.Response groupCode(StandInServer.Request request) throws JSONException {
        String rest = request.path.substring(GROUP_CODE_PATH.length());
        int slash = rest.indexOf('/');
        String udid = slash < 0 ? rest : rest.substring(0, slash);
        Session session = enrolledDevices.get(udid);
        if (rest.equals(udid + "/status")) {
            // the device's MDM status (version 1): enrolled by the agent here, registered by an SDK app, or not known
            boolean known = session != null || sdkDevices.contains(udid);
            return json(new JSONObject().put("EnrollmentStatus", known ? "Enrolled" : "DeviceNotFound")
                    .put("ManagedBy", session != null ? "MDM" : known ? "AppCatalog" : "Unknown"));
        }
        if (session == null || !rest.endsWith("/status/groupcode")) {
            return new StandInServer.Response(404, "text/plain", "unknown device");
        }
        return json(new JSONObject().put("SettingValue", session.groupId));
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** The string after <key>name</key> in a plist dict. */
    static String plistValue(String plist, String key) {
        int k = plist.indexOf("<key>" + key + "</key>");
        if (k < 0) {
            return null;
        }
        int start = plist.indexOf("<string>", k);
        int end = plist.indexOf("</string>", start);
        return start < 0 || end < 0 ? null : plist.substring(start + "<string>".length(), end);
    }

    // ----- answers

    private JSONObject next(Session session, int type, JSONObject fields) throws JSONException {
        session.steps.add(type);
        JSONObject answer = base(session.id, STATUS_SUCCESS, "");
        fields.put("Type", type);
        answer.put("NextStep", fields);
        return answer;
    }

    /** The step failed: the same step again, with the console's message. */
    private JSONObject retry(Session session, int type, String notification, JSONObject fields) throws JSONException {
        JSONObject answer = base(session.id, STATUS_FAIL, notification);
        fields.put("Type", type);
        answer.put("NextStep", fields);
        return answer;
    }

    private JSONObject fail(String sessionId, String notification) throws JSONException {
        JSONObject answer = base(sessionId, STATUS_FAIL, notification);
        answer.put("NextStep", new JSONObject().put("Type", VALIDATE_GROUP_IDENTIFIER));
        return answer;
    }

    private static JSONObject base(String sessionId, int status, String notification) throws JSONException {
        return new JSONObject()
                .put("Header", new JSONObject().put("SessionId", sessionId).put("Mode", 2))
                .put("Status", new JSONObject().put("Code", status).put("Notification", notification));
    }

    private static StandInServer.Response json(JSONObject answer) {
        return new StandInServer.Response(200, "application/json", answer.toString());
    }

    /** The steps the console asked a session for, in order. */
    public List<Integer> stepsOf(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? Collections.emptyList() : session.steps;
    }
}
