package com.lanrilor.net;

import app.command.contract.DeviceSettings;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON post to the console's shared-device (staging) endpoints: the subclass builds the body and
 * the address from the device settings; the answer is kept as JSON in responseJson.
 */
public abstract class BaseStagingMessage extends HttpPostMessage {
    public final String deviceIdentifierKey = "DeviceIdentifier";
    public final String deviceTypeKey = "DeviceType";
    /**
     * The device type that the staging endpoints expect for this platform.
     */
    public final int maxRetries = 5;

    /**
     * Mutable, and getCustomHttpHeaders() returns it as it is, so entries put here before send()
     * go out with the request.
     */
    public final Map<String, String> customHeaders = new HashMap<>();
    public final DeviceSettings settings;
    public String deviceType;
    public JSONObject responseJson = new JSONObject();

    public BaseStagingMessage(String uid, String bundleId, DeviceSettings settings) {
        // A null bundle id or uid becomes an empty string, never null.
        super(bundleId == null ? "" : bundleId);
        this.deviceType = uid == null ? "" : uid;
        this.settings = settings;
    }

    /**
     * The last path segment of the staging endpoint.
     */
    public abstract String getCommand();

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        return customHeaders;
    }

    @Override
    public void onResponse(byte[] response) {
        super.onResponse(response);
        try {
            // A null or empty answer gives an empty object. new String uses the platform charset,
            // which is UTF-8 on Android.
            responseJson = response == null || response.length == 0 ? new JSONObject() : new JSONObject(new String(response));
        } catch (JSONException e) {
            Logger2.error("BaseStagingMessage", "the staging answer is not JSON", e);
            // Bad JSON also leaves an empty object, so responseJson is never null.
            responseJson = new JSONObject();
        }
    }
}
