/*
 * Stand-in for the console's shared-device check-out endpoint (part of the console stand-in; the console itself can't
 * be had): the console's operator sets up the users of a shared device's group and the group's terms of use (EULA);
 * a check-out names the user, password and group, and is answered Success with the group's EULA when the user's
 * password matches, else Failure. What the device sent is kept. Not part of the product.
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

    /** The shared-device users (name to password) that the operator set up. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** The EULA text per group code, and the id that the console gives it. */
    public final Map<String, String> eulas = new ConcurrentHashMap<>();
    public volatile int eulaContentId = 1;

    /** The check-out requests' bodies, as the device sent them. */
    public final List<JSONObject> checkOuts = new CopyOnWriteArrayList<>();

    public SharedDeviceRoutes(StandInServer server) {
        server.route(CHECKOUT, this::checkOut);
    }

    private StandInServer.Response checkOut(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        checkOuts.add(body);
        String user = body.optString("Username");
        String password = users.get(user);
        boolean known = password != null && password.equals(body.optString("Password"));
        JSONObject answer = new JSONObject()
                .put("Status", known ? "Success" : "Failure")
                .put("Message", known ? "checked out to " + user : "invalid credentials for " + user)
                .put("TransactionIdentifier", body.optString("TransactionIdentifier"));
        String eula = eulas.get(body.optString("GroupCode"));
        if (known && eula != null) {
            answer.put("EulaContent", eula).put("EulaContentId", eulaContentId);
        }
        return new StandInServer.Response(200, "application/json", answer.toString());
    }
}
