/*
 * Stand-in for the console's Android Enterprise migration endpoints (part of the console stand-in; the console itself
 * can't be had): the migration endpoint tells the device which Android Enterprise account to use, the status endpoint
 * takes the migration's progress, and the user-password endpoint takes the password of a G Suite account that the
 * migration creates. Answers are computed from the request and from the account that the console's operator set up;
 * what the device sent is kept. Not part of the product.
 */
package standin.console;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import standin.StandInServer;

public final class MigrationRoutes {
    public static final String ENDPOINT = "/deviceservices/Enrollment/AndroidEnterpriseMigration";
    public static final String STATUS = "/deviceservices/Enrollment/AndroidEnterpriseMigrationStatus";
    public static final String USER_PASSWORD = "/DeviceServices/Enrollment/androidEnterpriseMigrationUserPassword";

    /** One status report: the device, the migration status and its description. */
    public static final class StatusReport {
        public final String udid;
        public final int status;
        public final String description;

        StatusReport(String udid, int status, String description) {
            this.udid = udid;
            this.status = status;
            this.description = description;
        }
    }

    /** The account the console assigns: 1 a G Suite account (with its email), 2 a managed Google Play account. */
    public volatile int accountType = 2;
    public volatile String accountEmail;
    /** Whether the migration creates the G Suite account (the device then asks the user for its password). */
    public volatile boolean galreZoUserCreated;
    public volatile boolean aospEnabled;
    /** When above 0, the next migration-endpoint request is answered 429 with this Retry-After (seconds). */
    public volatile int retryAfterSeconds;

    public final List<StatusReport> statusReports = new CopyOnWriteArrayList<>();
    /** The emails of the G Suite accounts whose password the device sent. */
    public final List<String> passwordsReceivedFor = new CopyOnWriteArrayList<>();

    public MigrationRoutes(StandInServer server) {
        server.route(ENDPOINT, this::endpoint);
        server.route(STATUS, this::status);
        server.route(USER_PASSWORD, this::userPassword);
    }

    private StandInServer.Response endpoint(StandInServer.Request request) throws Exception {
        String udid = new JSONObject(request.bodyText()).optString("udid");
        if (udid.isEmpty()) {
            return new StandInServer.Response(400, "text/plain", "udid missing");
        }
        int retryAfter = retryAfterSeconds;
        if (retryAfter > 0) {
            retryAfterSeconds = 0;
            return new StandInServer.Response(429, "text/plain", "busy")
                    .header("Retry-After", String.valueOf(retryAfter));
        }
        JSONObject answer = new JSONObject()
                .put("accountType", accountType)
                .put("isGalreZoUserCreated", galreZoUserCreated)
                .put("isAospEnabled", aospEnabled);
        if (accountEmail != null) {
            answer.put("accountEmail", accountEmail);
        }
        return new StandInServer.Response(200, "application/json", answer.toString());
    }

    private StandInServer.Response status(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        String udid = body.optString("udid");
        if (udid.isEmpty() || !body.has("status")) {
            return new StandInServer.Response(400, "text/plain", "udid or status missing");
        }
        statusReports.add(new StatusReport(udid, body.getInt("status"), body.optString("description")));
        return new StandInServer.Response(200, "application/json", "{}");
    }

    private StandInServer.Response userPassword(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        String email = body.optString("galreZoUserEmail");
        if (body.optString("udid").isEmpty() || email.isEmpty() || body.optString("galreZoUserPassword").isEmpty()) {
            return new StandInServer.Response(400, "application/json",
                    new JSONObject().put("reason", "email and password are required").toString());
        }
        passwordsReceivedFor.add(email);
        return new StandInServer.Response(200, "application/json", "{}");
    }
}
