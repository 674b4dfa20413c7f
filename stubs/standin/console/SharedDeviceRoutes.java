/*
 * Stand-in for the console's shared-device check-out endpoints (part of the console stand-in; the console itself can't
 * be had): the console's operator sets up the users of a shared device's group and the group's terms of use (EULA);
 * a check-out names the user, password and group, and is answered Status 1 (its message saying Success) with the
 * group's EULA when the user's password matches, else Status 0. The EULA acceptance and the check-out status are
 * answered from the device's last check-out that succeeded: the EULA is accepted (Status 1) only with the id that
 * the check-out issued, and the status names the check-out's user and group. What the device sent is kept. Not part
 * of the product.
 */
package standin.console;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import standin.StandInServer;

public final class SharedDeviceRoutes {
    public static final String CHECKOUT = "/deviceservices/awmdmsdk/v3/shareddevice/checkout/authenticate";
    public static final String ACCEPT_EULA = "/deviceservices/awmdmsdk/v3/shareddevice/checkout/accepteula";
    public static final String STATUS = "/deviceservices/AssetManagement.aws/status";

    /** The shared-device users (name to password) that the operator set up. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** The EULA text per group code, and the id that the console gives it. */
    public final Map<String, String> eulas = new ConcurrentHashMap<>();
    public volatile int eulaContentId = 1;

    /** The check-out requests' bodies, as the device sent them. */
    public final List<JSONObject> checkOuts = new CopyOnWriteArrayList<>();

    public SharedDeviceRoutes(StandInServer server) {
        server.route(CHECKOUT, this::checkOut);
        server.route(ACCEPT_EULA, this::acceptEula);
        server.route(STATUS, this::status);
    }

    private StandInServer.Response checkOut(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        checkOuts.add(body);
        String user = body.optString("Username");
        String password = users.get(user);
        boolean known = password != null && password.equals(body.optString("Password"));
        JSONObject answer = new JSONObject()
                .put("Status", known ? 1 : 0)
                .put("Message", known ? "Success: checked out to " + user : "invalid credentials for " + user)
                .put("TransactionIdentifier", body.optString("TransactionIdentifier"));
        String eula = eulas.get(body.optString("GroupCode"));
        if (known && eula != null) {
            answer.put("EulaContent", eula).put("EulaContentId", eulaContentId);
        }
        return new StandInServer.Response(200, "application/json", answer.toString());
    }

    /** The device's last check-out whose password matched, or null. */
    private JSONObject checkedOut(String device) {
        for (int i = checkOuts.size() - 1; i >= 0; i--) {
            JSONObject body = checkOuts.get(i);
            if (body.optString("DeviceIdentifier").equals(device)
                    && body.optString("Password").equals(users.get(body.optString("Username")))) {
                return body;
            }
        }
        return null;
    }

    private StandInServer.Response acceptEula(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        JSONObject checkOut = checkedOut(body.optString("DeviceIdentifier"));
        String eula = checkOut == null ? null : eulas.get(checkOut.optString("GroupCode"));
        boolean accepted = eula != null && body.optBoolean("EulaAccepted")
                && body.optInt("EulaContentId") == eulaContentId;
        JSONObject answer = new JSONObject()
                .put("EulaContent", eula == null ? "" : eula)
                .put("EulaContentId", eula == null ? -1 : eulaContentId)
                .put("Status", accepted ? 1 : 0)
                .put("Message", accepted ? "EULA accepted" : "EULA " + body.optInt("EulaContentId") + " not accepted");
        return new StandInServer.Response(200, "application/json", answer.toString());
    }

    private StandInServer.Response status(StandInServer.Request request) throws Exception {
        JSONObject checkOut = checkedOut(new JSONObject(request.bodyText()).optString("DeviceIdentifier"));
        JSONObject answer = new JSONObject()
                .put("CheckedOut", checkOut == null ? 0 : 1)
                .put("Status", 1)
                .put("UserName", checkOut == null ? "" : checkOut.optString("Username"))
                .put("GroupCode", checkOut == null ? "" : checkOut.optString("GroupCode"));
        return new StandInServer.Response(200, "application/json", answer.toString());
    }
}
