/*
 * Stand-in for the console's trust endpoints (part of the console stand-in; the console itself can't be had): the
 * trust service's pinned keys of a host and the auto-discovery host registry's pins. Pins are computed from the certificates that the stand-ins present (the trust
 * store set up for them) or that a run registers for a host; HMAC-signed requests are checked against the token that
 * the console issued to the device. The secure channel's connection end point hands out the certificate of the
 * console's channel (the stand-ins' own) and the check-in URL. Not part of the product.
 */
package standin.console;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

public final class TrustRoutes {

    /** The trust service's pinned keys of one host (TSPinnedPublicKeyMessage, HMAC-signed). */
    public static final String TRUST_SERVICE = "/SSLPinning/Settings";
    /** The auto-discovery host registry (ADPinnedPublicKeyMessage). */
    public static final String HOST_REGISTRY = "/autodiscovery/HostRegistry.aws";
    /** The secure channel's connection end point (CertificateRequestMessage). */
    public static final String CONNECTION_END_POINT = "/deviceservices/ConnectionEndPoint.aws";
    /** Where the connection end point sends the device to check in. */
    public static final String CHECK_IN = "/deviceservices/SecureChannel/CheckIn.aws";

    /** Pins registered for hosts other than the stand-ins' own. */
    private final Map<String, List<String>> hostPins = new ConcurrentHashMap<>();
    /** The HMAC token that the console issued, by app id and device uid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static TrustRoutes install(StandInServer server) {
        TrustRoutes routes = new TrustRoutes();
        server.route(TRUST_SERVICE, routes::trustService);
        server.route(HOST_REGISTRY, routes::hostRegistry);
        server.route(CONNECTION_END_POINT, routes::connectionEndPoint);
        return routes;
    }

    /** The console issued this HMAC token to the app on the device. */
    public void registerToken(String appId, String deviceUid, String token) {
        tokens.put(appId + ";" + deviceUid, token);
    }

    /** The certificates that a host other than the stand-ins presents. */
    public void registerHost(String host, Certificate... certificates) {
        List<String> pins = new ArrayList<>();
        for (Certificate certificate : certificates) {
            pins.add(pin(certificate));
        }
        hostPins.put(host.toLowerCase(Locale.ROOT), pins);
    }

    /** The pin of a certificate as the device compares it: upper-case hex of its encoded public key. */
    public static String pin(Certificate certificate) {
        StringBuilder hex = new StringBuilder();
        for (byte b : certificate.getPublicKey().getEncoded()) {
            hex.append(String.format(Locale.ROOT, "%02X", b));
        }
        return hex.toString();
    }

    private StandInServer.Response trustService(StandInServer.Request request) throws Exception {
        if (!signedByKnownDevice(request)) {
            return new StandInServer.Response(401, "text/plain", "HMAC signature not accepted");
        }
        return pinsOf(request);
    }

    private StandInServer.Response hostRegistry(StandInServer.Request request) throws Exception {
        return pinsOf(request);
    }

    /**
     * A plist with the channel's certificate (DER, as data) and the check-in URL on the host the device asked; 400
     * without the device's uid, 406 when the Accept header names no secure channel version.
     */
    private StandInServer.Response connectionEndPoint(StandInServer.Request request) throws Exception {
        String uid = queryParameter(request.query, "uid");
        if (uid == null || uid.isEmpty()) {
            return new StandInServer.Response(400, "text/plain", "uid parameter missing");
        }
        String accept = request.header("Accept");
        if (accept == null || !accept.contains("application/vnd.securechannel.")) {
            return new StandInServer.Response(406, "text/plain", "no secure channel version accepted");
        }
        List<Certificate> certificates = standInCertificates();
        if (certificates.isEmpty()) {
            return new StandInServer.Response(503, "text/plain", "no channel certificate");
        }
        String checkIn = "https://" + request.header("Host") + CHECK_IN + "?uid=" + URLEncoder.encode(uid, "UTF-8");
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>certificate</key><data>" + Base64.getEncoder().encodeToString(certificates.get(0).getEncoded()) + "</data>"
                + "<key>checkInURL</key><string>" + checkIn.replace("&", "&amp;") + "</string></dict></plist>";
        return new StandInServer.Response(200, "application/xml", plist);
    }

    /** {"hosts":[{"name":host,"pins":[...]}]} for the host named by the URL parameter; 404 for an unknown host. */
    private StandInServer.Response pinsOf(StandInServer.Request request) throws Exception {
        String host = queryParameter(request.query, "URL");
        if (host == null || host.isEmpty()) {
            return new StandInServer.Response(400, "text/plain", "URL parameter missing");
        }
        host = hostName(host);
        List<String> pins = hostPins.get(host);
        if (pins == null && (host.equals("127.0.0.1") || host.equals("localhost"))) {
            pins = standInPins();
        }
        if (pins == null || pins.isEmpty()) {
            return new StandInServer.Response(404, "text/plain", "no pins for " + host);
        }
        JSONObject entry = new JSONObject().put("name", host).put("pins", new JSONArray(pins));
        return new StandInServer.Response(200, "application/json",
                new JSONObject().put("hosts", new JSONArray().put(entry)).toString());
    }

    /** The pins of the certificates in the trust store that the stand-ins set up for this process. */
    private static List<String> standInPins() throws Exception {
        List<String> pins = new ArrayList<>();
        for (Certificate certificate : standInCertificates()) {
            pins.add(pin(certificate));
        }
        return pins;
    }

    /** The certificates in the trust store that the stand-ins set up for this process. */
    private static List<Certificate> standInCertificates() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null) {
            return Collections.emptyList();
        }
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "");
        KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password.toCharArray());
        }
        List<Certificate> certificates = new ArrayList<>();
        for (String alias : Collections.list(store.aliases())) {
            Certificate certificate = store.getCertificate(alias);
            if (certificate != null) {
                certificates.add(certificate);
            }
        }
        return certificates;
    }

    /**
     * Checks the Authorization header ({@code HMAC <app id>;uid=<device uid>;<signature>}): the signature is the
     * Base64 HMAC-SHA256 of the issued token, keyed by the signed lines: app id, device uid, content type (only with
     * a body), Date, body hash (x-aw-content-sha256) and resource (none).
     */
    private boolean signedByKnownDevice(StandInServer.Request request) throws Exception {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("HMAC ")) {
            return false;
        }
        String[] parts = authorization.substring(5).split(";", 3);
        if (parts.length != 3 || !parts[1].startsWith("uid=")) {
            return false;
        }
        String appId = parts[0];
        String uid = parts[1].substring(4);
        String token = tokens.get(appId + ";" + uid);
        if (token == null) {
            return false;
        }
        String bodyHash = request.header("x-aw-content-sha256");
        if (request.body.length > 0) {
            String actual = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(request.body));
            if (!actual.equals(bodyHash)) {
                return false;
            }
        }
        String contentType = bodyHash != null && request.header("Content-Type") != null ? request.header("Content-Type") : "";
        String date = request.header("Date") != null ? request.header("Date") : "";
        String signed = appId + "\n" + uid + "\n" + contentType + "\n" + date + "\n" + (bodyHash != null ? bodyHash : "") + "\n";
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signed.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(token.getBytes(StandardCharsets.UTF_8)));
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), parts[2].getBytes(StandardCharsets.UTF_8));
    }

    static String queryParameter(String query, String name) throws Exception {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    /** The host of a URL or of a bare host name (with or without a port). */
    private static String hostName(String value) {
        String host = value.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = host.length();
        for (char c : new char[] {'/', ':', '?'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return host.substring(0, end).toLowerCase(Locale.ROOT);
    }
}
