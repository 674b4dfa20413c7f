/*
 * Stand-in for the console's SDK log upload endpoint (part of the console stand-in; the console itself can't be had):
 * a managed app's logs, sent by the agent for it, arrive as JSON (bundle id, app version, log type and level, the log
 * text) under the device's uid. Each upload is kept with the uid taken from its path, and answered 200 when it names
 * its bundle and carries log text, else 400. Not part of the product.
 */
package standin.console;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import standin.StandInServer;

public final class LogUploadRoutes {
    public static final String LOGGING = "/deviceservices/awmdmsdk/v2/platform/5/uid/";

    /** The uploads' bodies as the device sent them, each with "Uid" (from the path) added. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();

    public LogUploadRoutes(StandInServer server) {
        server.route(LOGGING, this::logging);
    }

    private StandInServer.Response logging(StandInServer.Request request) throws Exception {
        String rest = request.path.substring(LOGGING.length());
        if (!"POST".equals(request.method) || !rest.endsWith("/logging")) {
            return new StandInServer.Response(404, "text/plain", "no such endpoint: " + request.path);
        }
        JSONObject body = new JSONObject(request.bodyText());
        uploads.add(body.put("Uid", rest.substring(0, rest.length() - "/logging".length())));
        boolean complete = !body.optString("BundleId").isEmpty() && !body.optString("LogData").isEmpty();
        return new StandInServer.Response(complete ? 200 : 400, "application/json", "");
    }
}
