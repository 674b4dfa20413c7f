package com.lanrilor.net;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Asks the console's device services for the device's MDM status (version 2), signed with the
 * HMAC header: a GET for the device uid on the given host. The answer is a JSON object (with the
 * device's customer organization group, CustomerOrganizationGroupUuId); SSLPinningChecker and
 * NetworkReachability use the status code alone, to see whether the console answers.
 */
public class MDMStatusV2Message extends HttpGetMessage {

    /**
     * The trailing slash lets the device uid follow directly as the last path segment.
     */
    static final String PATH = "/deviceservices/mdm/v2/status/";

    private final String deviceUid;
    private final String host;

    public MDMStatusV2Message(String userAgent, String deviceUid, String host, HMACHeader header) {
        super(userAgent);
        this.deviceUid = deviceUid;
        this.host = host;
        setHMACHeader(header);
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress address = ServerAddress.fromUrl(host, true);
        // The uid is appended as given, so uid "abc" asks for /deviceservices/mdm/v2/status/abc on
        // the host.
        address.setPath(PATH + deviceUid);
        return address;
    }

    /** The status as JSON; null when the console sent none or it isn't a JSON object. */
    public JSONObject getResponse() {
        byte[] body = getServerResponse();
        // Only a 200 with a non-empty body is parsed; any other status or an empty body gives null
        // without a report.
        if (getResponseStatusCode() != 200 || body == null || body.length == 0) {
            return null;
        }
        try {
            // Decoded as UTF-8 whatever the response declares; a JSON array or other non-object
            // text throws and ends in the null below.
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Reporter.error("MDMStatusV2Message", "status is not JSON", e);
            return null;
        }
    }
}
