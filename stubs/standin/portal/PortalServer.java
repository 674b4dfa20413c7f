/*
 * Stand-in for the catalog portal (a sign-in and catalog server that can't be had here): a small HTTPS server on
 * 127.0.0.1 (the portal client opens only HTTPS connections; the host trusts the stand-in's certificate, see
 * TlsIdentity) that answers the endpoints the project's code calls, each answer computed from the request and from
 * what earlier requests did: the endpoint directory, the identity server's address, branding, the sign-in provider,
 * the sign-in page that hands out an authorization code, OAuth client activation and tokens, the session cookie,
 * the user (with the names that a test sets up), the catalog (as data and as the catalog page that the main
 * screen's web view shows), the catalog cache refresh, tenant customizations, notification registration and the
 * device registration of a tenant whose devices enroll with the console first (direct enrollment); the organization
 * groups of a tenant whose devices register in a console group are answered by GroupRoutes. Not part of the product.
 */
package standin.portal;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

public class PortalServer extends StandInServer {

    public static final String API = "/catalog-portal/services/api";
    public static final String SESSION_COOKIE = "HZN";

    /** One application in the catalog that the portal serves. */
    public static final class App {
        public final String appId;
        public final String name;
        public final String type;

        public App(String appId, String name, String type) {
            this.appId = appId;
            this.name = name;
            this.type = type;
        }
    }

    public final String companyName;
    public final String userName;
    public final List<App> catalog = new CopyOnWriteArrayList<>();
    /** The users' first and last names that the operator set up (none: empty names). */
    public final Map<String, String[]> names = new ConcurrentHashMap<>();
    /** Whether the tenant turned native navigation (the tabbed main screen) on. */
    public volatile boolean nativeNavigation;
    /** The sign-in provider that adaptersAndIdpInfo announces: WORKSPACE or MDM. */
    public volatile String authProviderType = "WORKSPACE";
    /** The MDM provider's device services (the console's URL) and organization group, for MDM sign-in. */
    public volatile String mdmDeviceServicesUrl;
    public volatile String mdmGroupId;
    /**
     * Whether the tenant has devices enroll with the console (mdmDeviceServicesUrl, mdmGroupId) first: the device
     * registration (offered only then) answers direct.enrollment.enabled with the console's enrollment URL.
     */
    public volatile boolean directEnrollment;
    /** The console's organization groups, for a tenant whose devices register in a console-managed group. */
    public final GroupRoutes groups = new GroupRoutes(this);

    private final AtomicInteger serial = new AtomicInteger();
    private final Map<String, String> codeByActivation = new ConcurrentHashMap<>();
    private final Map<String, String> secretByClient = new ConcurrentHashMap<>();
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private final Map<String, String> tokenBySession = new ConcurrentHashMap<>();
    private final Map<String, String> notificationDevices = new ConcurrentHashMap<>();

    public PortalServer() throws IOException {
        this("Stand-in Corp", "jdoe");
    }

    public PortalServer(String companyName, String userName) throws IOException {
        super(true);
        this.companyName = companyName;
        this.userName = userName;
        catalog.add(new App("web-expenses", "Expenses", "WEB"));
        catalog.add(new App("native-mail", "Mail", "NATIVE"));

        route(API, this::directory);
        route("/catalog-portal/services/auth/uri", r -> text(url()));
        route(API + "/branding", this::branding);
        route(API + "/adaptersAndIdpInfo", r -> json(new org.json.JSONObject().put("authProviderType", authProviderType)
                .putOpt("deviceServicesUrl", mdmDeviceServicesUrl).putOpt("groupId", mdmGroupId).toString()));
        route("/SAAS/API/1.0/GET/user/devices/register", this::signInPage);
        route("/SAAS/API/1.0/oauth2/activate", this::activateClient);
        route("/SAAS/auth/oauthtoken", this::token);
        route("/SAAS/auth/revoke", this::revoke);
        route(API + "/authenticate", this::authenticate);
        route(API + "/user", r -> signedIn(r, user -> {
            String[] name = names.getOrDefault(user, new String[] {"", ""});
            return json(new org.json.JSONObject().put("userName", user).put("firstName", name[0])
                    .put("lastName", name[1]).put("emailAddress", user + "@standin.example").toString());
        }));
        route(API + "/entitlements", r -> signedIn(r, user -> json(entitlements())));
        route(API + "/launcher", r -> signedIn(r, user -> json(launcher())));
        route(API + "/tenantCustomizations", r -> signedIn(r, user -> json("{\"nativenavEnabled\":" + nativeNavigation
                + ",\"hideSupportTab\":false,\"hidePeopleTab\":false,\"hideCustomTab\":true,\"customTabUrl\":null,"
                + "\"customTabLabel\":null,\"customTabPosition\":null,\"notificationsEnabled\":true}")));
        route(API + "/refreshCache", r -> signedIn(r, user -> json("{}")));
        route("/catalog-portal/ui", r -> signedIn(r, user -> new Response(200, "text/html", catalogPage(user))));
        route(API + "/devices/registration", r -> signedIn(r, user -> json(400, new org.json.JSONObject()
                .put("code", "direct.enrollment.enabled").put("addnlErrorInfo", new org.json.JSONObject()
                        .put("androidEnrollmentTargetMode", 3).put("mdmEnrollmentUrl", mdmDeviceServicesUrl + "?gid=" + mdmGroupId))
                .toString())));
        route("/ws1notifications/api/v1/client_devices", this::notificationRegistration);
        route("/ws1notifications/api/v1/client_applications/", this::notificationUnregistration);
    }

    /** The links that the app stores as its endpoints; every one points at this server. */
    private Response directory(Request request) {
        if (!request.path.equals(API)) {
            return new Response(404, "text/plain", "no such endpoint: " + request.path);
        }
        Map<String, String> links = new LinkedHashMap<>();
        links.put("self", API);
        links.put("authUri", "/catalog-portal/services/auth/uri");
        links.put("branding", API + "/branding");
        links.put("adaptersAndIdpInfo", API + "/adaptersAndIdpInfo");
        links.put("activateOauthToken", "/SAAS/API/1.0/oauth2/activate");
        links.put("getOauthToken", "/SAAS/auth/oauthtoken");
        links.put("revokeAccess", "/SAAS/auth/revoke");
        links.put("apiAuthentication", API + "/authenticate");
        links.put("user", API + "/user");
        links.put("entitlements", API + "/entitlements");
        links.put("launcher", API + "/launcher");
        links.put("tenantCustomizations", API + "/tenantCustomizations");
        links.put("refreshCache", API + "/refreshCache");
        links.put("ui", "/catalog-portal/ui");
        if (directEnrollment) {
            links.put("containedManagedDeviceRegistration", API + "/devices/registration");
        }
        groups.addLinks(links);
        StringBuilder json = new StringBuilder("{\"_links\":{");
        for (Map.Entry<String, String> link : links.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '{' ? "" : ",")
                    .append('"').append(link.getKey()).append("\":{\"href\":\"").append(url()).append(link.getValue())
                    .append("\"}");
        }
        return json(json.append("}}").toString());
    }

    /** Branding with an ETag of its content: an unchanged If-None-Match gets 304. */
    private Response branding(Request request) {
        String body = "{\"portalBranding\":{\"backgroundColor\":\"#fff\",\"foregroundColor\":\"#1a73e8\","
                + "\"mastheadBackgroundColor\":\"#1a73e8\",\"mastheadForegroundColor\":\"#fff\"},"
                + "\"signInScreenBranding\":{\"companyName\":\"" + companyName + "\",\"logoUrl\":\"" + url()
                + API + "/branding/logo\"},\"brandNameAndImages\":{\"companyName\":\"" + companyName + "\"}}";
        String etag = "\"" + digest(body).substring(0, 16) + "\"";
        if (etag.equals(request.header("If-None-Match"))) {
            return new Response(304, "application/json", new byte[0]).header("ETag", etag);
        }
        return json(body).header("ETag", etag);
    }

    /**
     * The identity server's sign-in page for a device: the user is taken to be signed in, and the page redirects to
     * the app's redirect URI with an authorization code and the activation code of an OAuth client for the device.
     */
    private Response signInPage(Request request) {
        Map<String, String> query = form(request.query);
        String redirect = query.getOrDefault("redirect_uri", "awgb://oauth2");
        String state = query.getOrDefault("state", "");
        String code = "code-" + digest(state + ":" + serial.incrementAndGet()).substring(0, 24);
        String activation = "act-" + digest(code).substring(0, 24);
        issuedCodes.put(code, userName);
        codeByActivation.put(activation, code);
        String location = redirect + "?code=" + code + "&activation_code=" + activation + "&state=" + state;
        return new Response(302, "text/html", "<html><body><a href=\"" + location + "\">Continue</a></body></html>")
                .header("Location", location);
    }

    /** The activation code (the request body) becomes an OAuth client whose id and secret derive from it. */
    private Response activateClient(Request request) {
        String activation = request.bodyText().trim();
        if (!codeByActivation.containsKey(activation)) {
            return json(400, "{\"code\":\"invalid.activation.code\",\"message\":\"unknown activation code\"}");
        }
        String clientId = "client-" + digest(activation).substring(0, 16);
        String secret = digest("secret:" + activation).substring(0, 32);
        secretByClient.put(clientId, secret);
        return json("{\"client_id\":\"" + clientId + "\",\"client_secret\":\"" + secret + "\"}");
    }

    /** Authorization code and refresh token grants, for a client that authenticates with Basic auth. */
    private Response token(Request request) {
        String client = basicClient(request.header("Authorization"));
        if (client == null) {
            return json(401, "{\"error\":\"invalid_client\"}");
        }
        Map<String, String> form = form(request.bodyText());
        String user;
        if ("authorization_code".equals(form.get("grant_type"))) {
            user = issuedCodes.remove(String.valueOf(form.get("code")));
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            user = userByToken.get("refresh:" + form.get("refresh_token"));
        } else {
            return json(400, "{\"error\":\"unsupported_grant_type\"}");
        }
        if (user == null) {
            return json(400, "{\"error\":\"invalid_grant\"}");
        }
        int n = serial.incrementAndGet();
        String access = digest(client + ":access:" + n).substring(0, 32);
        String refresh = digest(client + ":refresh:" + n).substring(0, 32);
        userByToken.put(access, user);
        userByToken.put("refresh:" + refresh, user);
        return json("{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
    }

    private Response revoke(Request request) {
        String token = bearer(request);
        if (token != null) {
            userByToken.remove(token);
            tokenBySession.values().removeIf(token::equals);
        }
        return new Response(200, "text/plain", "");
    }

    /** A valid access token gets a portal session, handed out as a cookie. */
    private Response authenticate(Request request) {
        String token = bearer(request);
        if (token == null || !userByToken.containsKey(token)) {
            return json(401, "{\"code\":\"invalid.access.token\"}");
        }
        String session = digest(token + ":session:" + serial.incrementAndGet()).substring(0, 32);
        tokenBySession.put(session, token);
        return json("{\"userName\":\"" + userByToken.get(token) + "\"}")
                .header("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
    }

    interface ForUser {
        Response answer(String user) throws Exception;
    }

    /** Runs the route for the user of the request's session cookie or bearer token; 401 without one. */
    Response signedIn(Request request, ForUser route) throws Exception {
        String token = bearer(request);
        String cookies = request.header("Cookie");
        if (token == null && cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && SESSION_COOKIE.equals(pair[0])) {
                    token = tokenBySession.get(pair[1]);
                }
            }
        }
        String user = token == null ? null : userByToken.get(token);
        if (user == null) {
            return json(401, "{\"code\":\"invalid.access.token\"}");
        }
        return route.answer(user);
    }

    private String entitlements() {
        StringBuilder json = new StringBuilder("{\"_embedded\":{\"entitlements\":[");
        for (App app : catalog) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"appId\":\"").append(app.appId).append("\",\"name\":\"").append(app.name)
                    .append("\",\"type\":\"").append(app.type).append("\",\"visible\":true,\"_links\":{")
                    .append("\"appDetails\":{\"href\":\"").append(url()).append(API).append("/apps/").append(app.appId)
                    .append("\"},\"icon\":{\"href\":\"").append(url()).append(API).append("/apps/").append(app.appId)
                    .append("/icon\"},\"install\":{\"href\":\"").append(url()).append(API).append("/apps/")
                    .append(app.appId).append("/install\"}}}");
        }
        return json.append("]}}").toString();
    }

    private String launcher() {
        StringBuilder json = new StringBuilder("{\"entitlementResourceList\":{\"_embedded\":{\"myapps\":[");
        for (App app : catalog) {
            String base = url() + API + "/apps/" + app.appId;
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"appId\":\"").append(app.appId).append("\",\"name\":\"").append(app.name)
                    .append("\",\"type\":\"").append(app.type).append("\",\"_links\":{")
                    .append("\"appVisibility\":{\"href\":\"").append(base).append("/visibility\"},")
                    .append("\"favorites\":{\"href\":\"").append(base).append("/favorite\"},")
                    .append("\"launch\":{\"href\":\"").append(base).append("/launch\"},")
                    .append("\"appDetails\":{\"href\":\"").append(base).append("\"},")
                    .append("\"icon\":{\"href\":\"").append(base).append("/icon\"}}}");
        }
        return json.append("]}}}").toString();
    }

    /** The catalog page for the signed-in user: one link per app, to the app's launch address. */
    private String catalogPage(String user) {
        StringBuilder html = new StringBuilder("<html><body><h1>Apps for " + user + "</h1><ul>");
        for (App app : catalog) {
            html.append("<li><a href=\"").append(url()).append(API).append("/apps/").append(app.appId)
                    .append("/launch\">").append(app.name).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** Registers a device's push token: the registration id derives from the device and the token. */
    private Response notificationRegistration(Request request) {
        if (!"POST".equals(request.method) || bearer(request) == null) {
            return json(401, "{\"code\":\"unauthorized\"}");
        }
        String body = request.bodyText();
        String device = field(body, "device_id");
        String id = "reg-" + digest(device + ":" + field(body, "push_token")).substring(0, 16);
        notificationDevices.put(device, id);
        return json("{\"id\":\"" + id + "\",\"device_id\":\"" + device + "\"}");
    }

    private Response notificationUnregistration(Request request) {
        String device = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (!"DELETE".equals(request.method) || notificationDevices.remove(device) == null) {
            return json(404, "{\"code\":\"not.registered\"}");
        }
        return new Response(204, "application/json", new byte[0]);
    }

    private String basicClient(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8).split(":", 2);
        return pair.length == 2 && pair[1].equals(secretByClient.get(pair[0])) ? pair[0] : null;
    }

    private static String bearer(Request request) {
        String authorization = request.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > 7
                ? authorization.substring(7).trim() : null;
    }

    /** The string value of a top-level field of a flat JSON object, or "". */
    private static String field(String json, String name) {
        int key = json.indexOf("\"" + name + "\"");
        int start = key < 0 ? -1 : json.indexOf('"', json.indexOf(':', key) + 1);
        int end = start < 0 ? -1 : json.indexOf('"', start + 1);
        return end < 0 ? "" : json.substring(start + 1, end);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return out;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Response json(String body) {
        return json(200, body);
    }

    private static Response json(int status, String body) {
        return new Response(status, "application/json", body);
    }

    private static Response text(String body) {
        return new Response(200, "text/plain", body);
    }
}
