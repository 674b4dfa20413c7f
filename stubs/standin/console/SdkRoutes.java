/*
 * Stand-in for the console's SDK endpoints (part of the console stand-in; the console itself can't be had): an SDK
 * app's user signs in with the user name and password of a console user, in the organization group that the app was
 * pointed at (AuthenticationRequest's XML). A good sign-in is answered with the HMAC token that the console issues to
 * the app on that device, which the trust routes then accept on signed requests; the console then knows the device
 * (its MDM status: enrolled, managed by the app catalog). The settings endpoint hands out the
 * group's SDK profile (a provisioning document: the app passcode policy, and the on-device compliance policies'
 * delivery and reporting endpoints, this console's compliance routes). Not part of the product.
 */
package standin.console;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import standin.ConsoleEnrollmentStandIn;
import standin.StandInServer;

public final class SdkRoutes {

    public static final String AUTHENTICATION_ENDPOINT = "/deviceservices/AuthenticationEndpoint.aws";
    public static final String SETTINGS_ENDPOINT = "/DeviceServices/android/SettingsEndpoint.aspx";

    /** The group's SDK profile: the app passcode (numeric, at least this long) that the SDK apps ask for. */
    public volatile int minimumPasscodeLength = 4;

    private final StandInServer server;
    private final ConsoleEnrollmentStandIn enrollment;
    private final TrustRoutes trust;

    private SdkRoutes(StandInServer server, ConsoleEnrollmentStandIn enrollment, TrustRoutes trust) {
        this.server = server;
        this.enrollment = enrollment;
        this.trust = trust;
    }

    public static SdkRoutes install(StandInServer server, ConsoleEnrollmentStandIn enrollment, TrustRoutes trust) {
        SdkRoutes routes = new SdkRoutes(server, enrollment, trust);
        server.route(AUTHENTICATION_ENDPOINT, routes::authenticate);
        server.route(SETTINGS_ENDPOINT, routes::settings);
        return routes;
    }

    /**
     * AUTH-0 with the user id and the issued HMAC token (AWHMACKey) for a known user with the right password in a
     * known group; AUTH-1001 (HTTP 401) otherwise. Only POST: the legacy login type check's GET finds no answer.
     */
    private StandInServer.Response authenticate(StandInServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return new StandInServer.Response(404, "text/plain", "no such endpoint: GET " + request.path);
        }
        String xml = request.bodyText();
        String user = field(xml, "Username");
        String password = field(xml, "Password");
        String group = field(xml, "ActivationCode");
        String uid = field(xml, "Udid");
        String bundle = field(xml, "BundleId");
        boolean known = user != null && password != null && group != null
                && enrollment.groups.containsKey(group.toLowerCase())
                && password.equals(enrollment.users.get(user.toLowerCase()));
        if (!known || uid == null || bundle == null) {
            return new StandInServer.Response(401, "application/json",
                    new JSONObject().put("StatusCode", "AUTH-1001").toString());
        }
        String token = UUID.randomUUID().toString();
        trust.registerToken(bundle, uid, token);
        enrollment.sdkDevices.add(uid);
        return new StandInServer.Response(200, "application/json", new JSONObject().put("StatusCode", "AUTH-0")
                .put("UserId", Math.abs((long) user.toLowerCase().hashCode())).put("AWHMACKey", token).toString());
    }

    /**
     * The SDK profile of the group named by the groupid parameter, its compliance endpoints on this server; 404 for
     * another group. (A device whose secure channel failed asks with an empty uid.)
     */
    private StandInServer.Response settings(StandInServer.Request request) throws Exception {
        String group = TrustRoutes.queryParameter(request.query, "groupid");
        if (group == null || !enrollment.groups.containsKey(group.toLowerCase())) {
            return new StandInServer.Response(404, "text/plain", "no SDK profile for group " + group);
        }
        String profile = "<wap-provisioningdoc id=\"" + UUID.nameUUIDFromBytes(group.getBytes()) + "\" name=\"SDK profile\">"
                + "<characteristic uuid=\"" + UUID.nameUUIDFromBytes((group + "/passcode").getBytes())
                + "\" type=\"PasscodePoliciesV2\">"
                + "<parm name=\"AuthenticationType\" value=\"1\"/>"
                + "<parm name=\"PasscodeMode\" value=\"1\"/>"
                + "<parm name=\"MinimumPasscodeLength\" value=\"" + minimumPasscodeLength + "\"/>"
                + "<parm name=\"EnableSingleSignOn\" value=\"false\"/></characteristic>"
                + "<characteristic uuid=\"" + UUID.nameUUIDFromBytes((group + "/compliance").getBytes())
                + "\" type=\"OnDeviceCompliancePolicies\">"
                + "<parm name=\"SdkComplianceDeliveryEndpoint\" value=\"" + server.url() + ComplianceRoutes.POLICIES + "\"/>"
                + "<parm name=\"SdkComplianceReportingEndpoint\" value=\"" + server.url() + ComplianceRoutes.REPORT + "\"/>"
                + "</characteristic></wap-provisioningdoc>";
        return new StandInServer.Response(200, "text/xml", profile);
    }

    /** The text of an element of the request, CDATA or plain. */
    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">", Pattern.DOTALL)
                .matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
