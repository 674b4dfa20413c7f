/*
 * Stand-in for the console's compliance, integrity and privacy endpoints (part of the console stand-in; the console
 * itself can't be had): the compliance policy delivery and the compliance report of the SDK, the SafetyNet nonce and
 * verification, and the device management privacy web clip. Each answer is computed from the request; what the
 * device sent is kept so that a run can show it. Not part of the product.
 */
package standin.console;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

public final class ComplianceRoutes {

    /** The SDK settings name these two as OnDeviceCompliancePolicies' delivery and reporting endpoints. */
    public static final String POLICIES = "/compliance/policies";
    public static final String REPORT = "/compliance/report";
    public static final String NONCE = "/DeviceServices/SafetyNetAttestation/GenerateNonce";
    public static final String VERIFY = "/DeviceServices/SafetyNetAttestation/Verify";
    public static final String PRIVACY = "/DeviceManagement/Privacy";

    /** The compliance policies that the console assigns (the delivery payload); empty means none. */
    public volatile String policies = "";
    /** The compliance samples reported, oldest first. */
    public final List<JSONObject> samples = new CopyOnWriteArrayList<>();

    private final Map<String, String> nonces = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static ComplianceRoutes install(StandInServer server) {
        ComplianceRoutes routes = new ComplianceRoutes();
        server.route(POLICIES, routes::deliverPolicies);
        server.route(REPORT, routes::receiveReport);
        server.route(NONCE, routes::generateNonce);
        server.route(VERIFY, routes::verify);
        server.route(PRIVACY, routes::privacyWebClip);
        return routes;
    }

    /** 204 while no policy is assigned; else the payload with its ETag, and 304 when the device has it. */
    private StandInServer.Response deliverPolicies(StandInServer.Request request) throws Exception {
        String payload = policies;
        if (payload.isEmpty()) {
            return new StandInServer.Response(204, "application/json", "");
        }
        String etag = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(payload.getBytes("UTF-8")));
        if (etag.equals(request.header("If-None-Match"))) {
            return new StandInServer.Response(304, "application/json", "");
        }
        return new StandInServer.Response(200, "application/json", payload).header("ETag", etag);
    }

    /** 201 for a report whose samples each carry policies or an error; 400 otherwise. */
    private StandInServer.Response receiveReport(StandInServer.Request request) {
        try {
            JSONArray reported = new JSONObject(request.bodyText()).getJSONArray("sdk_samples");
            for (int i = 0; i < reported.length(); i++) {
                JSONObject sample = reported.getJSONObject(i);
                if (!sample.has("policies") && !sample.has("error")) {
                    return new StandInServer.Response(400, "text/plain", "sample " + i + " has no policies");
                }
            }
            for (int i = 0; i < reported.length(); i++) {
                samples.add(reported.getJSONObject(i));
            }
            return new StandInServer.Response(201, "application/json", "");
        } catch (Exception e) {
            return new StandInServer.Response(400, "text/plain", "not a compliance report: " + e.getMessage());
        }
    }

    private StandInServer.Response generateNonce(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        String device = body.optString("deviceUid");
        if (device.isEmpty() || body.optString("bundleId").isEmpty()) {
            return json(400, new JSONObject().put("Nonce", "").put("ErrorMessage", "deviceUid and bundleId are required"));
        }
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String nonce = Base64.getEncoder().encodeToString(bytes);
        nonces.put(device + "/" + body.optString("bundleId"), nonce);
        return json(200, new JSONObject().put("Nonce", nonce).put("ErrorMessage", ""));
    }

    /**
     * An attestation statement is checked against the nonce given to the app and its integrity verdicts; without one
     * the device reports why it could not attest (its error code), which tells nothing about compromise.
     */
    private StandInServer.Response verify(StandInServer.Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        String key = body.optString("deviceUid") + "/" + body.optString("bundleId");
        String statement = body.optString("AttestationStatement", "");
        if (statement.isEmpty()) {
            return json(200, verdict(false, body.optInt("ErrorCode"), ""));
        }
        String[] parts = statement.split("\\.");
        if (parts.length != 3) {
            return json(200, verdict(false, 9, "malformed attestation statement"));
        }
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), "UTF-8"));
        String expected = nonces.remove(key);
        if (expected == null || !expected.equals(claims.optString("nonce"))) {
            return json(200, verdict(false, 7, "nonce does not match"));
        }
        boolean intact = claims.optBoolean("ctsProfileMatch") && claims.optBoolean("basicIntegrity");
        return json(200, verdict(!intact, intact ? -1 : 90421, ""));
    }

    private static JSONObject verdict(boolean compromised, int code, String error) throws Exception {
        return new JSONObject().put("IsDeviceCompromised", compromised).put("CompromisedStatusCode", code)
                .put("ErrorMessage", error);
    }

    /**
     * What the device management sees on a device of the given ownership: on an employee-owned device (ed) less is
     * collected and more stays personal than on a corporate one (cd, cs).
     */
    private StandInServer.Response privacyWebClip(StandInServer.Request request) throws Exception {
        Map<String, String> query = query(request.query);
        String ownership = query.get("Ownership");
        if (query.get("identifier") == null || ownership == null) {
            return new StandInServer.Response(400, "text/plain", "identifier and Ownership are required");
        }
        boolean personal = "ed".equals(ownership);
        int mask = "cd".equals(ownership) ? 1 : personal ? 2 : "cs".equals(ownership) ? 4 : 0;
        JSONArray cannotSee = new JSONArray().put(item("PhotosPrivacyNotice", "PhotosPrivacyNoticeMessageLabel"))
                .put(item("PersonalEmailPrivacyNotice", "PersonalEmailPrivacyNoticeMessageLabel"))
                .put(item("TextMessagesPrivacyNotice", "TextMessagesPrivacyNoticeMessageLabel"));
        JSONArray collect = new JSONArray().put(item("UserDetailsPrivacyNotice", "UserDetailsPrivacyNoticeMessageLabel"))
                .put(item("WorkAppsPrivacyNotice", "WorkAppsPrivacyNoticeMessageLabel"))
                .put(item("SystemLogs", "SystemLogDeviceMessageLabelAny"));
        JSONArray protect = new JSONArray().put(item("LockDevice", "ClearPasscodeLockDeviceMessageLabelAny"))
                .put(item("UnEnrollDevicePrivacyNotice", "UnEnrollDevicePrivacyNoticeDescription"));
        if (personal) {
            cannotSee.put(item("PersonalApplicationDescription", "PersonalAppsNotCollected"));
        } else {
            collect.put(item("PersonalApplicationDescription", "PersonalAppsCollected"))
                    .put(item("Location", "LocationIsCollected"));
            protect.put(item("FullWipe", "FullWipeMessageLabelAny"))
                    .put(item("RemoteControlAccess", "RemoteControlAccessMessageLabelAny"));
        }
        JSONObject clip = new JSONObject().put("WhatWeCannotSee", cannotSee).put("WhatWeCollect", collect)
                .put("HowWeCanProtectYou", protect).put("OwnershipTypeMask", mask);
        return new StandInServer.Response(200, "application/json", clip.toString());
    }

    private static JSONObject item(String key, String message) throws Exception {
        return new JSONObject().put("ItemName", key).put("ItemImageLabel", key).put("ItemMainImageLabel", message)
                .put("SubItemsVisible", false);
    }

    private static Map<String, String> query(String query) throws Exception {
        Map<String, String> values = new ConcurrentHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static StandInServer.Response json(int status, JSONObject body) {
        return new StandInServer.Response(status, "application/json", body.toString());
    }
}
