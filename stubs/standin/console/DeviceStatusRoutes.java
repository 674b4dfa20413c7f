/*
 * Stand-in for the console's device status endpoint (version 2; part of the console stand-in, the console itself
 * can't be had): a GET for a device uid, signed with the HMAC Authorization header, answers the device's status with
 * its customer organization group (a UUID made from the app id that signed the request), with the console version
 * header. Unsigned requests get 401.
 * Not part of the product.
 */
package standin.console;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

import standin.StandInServer;

public final class DeviceStatusRoutes {

    public static final String PATH = "/deviceservices/mdm/v2/status/";

    public DeviceStatusRoutes(StandInServer server) {
        server.route(PATH, this::status);
    }

    /** The organization group UUID that the console gives the devices of an app id. */
    public static String organizationGroupUuid(String appId) {
        return UUID.nameUUIDFromBytes(("og:" + appId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private StandInServer.Response status(StandInServer.Request request) throws Exception {
        String uid = request.path.substring(PATH.length());
        String authorization = request.header("Authorization");
        if (uid.isEmpty() || authorization == null || !authorization.startsWith("HMAC ")) {
            return new StandInServer.Response(401, "text/plain", "");
        }
        String appId = authorization.substring(5).split(";", 2)[0];
        JSONObject answer = new JSONObject()
                .put("DeviceUid", uid)
                .put("Enrolled", true)
                .put("CustomerOrganizationGroupUuId", organizationGroupUuid(appId));
        return new StandInServer.Response(200, "application/json", answer.toString())
                .header("x-aw-version", TelemetryRoutes.CONSOLE_VERSION);
    }
}
