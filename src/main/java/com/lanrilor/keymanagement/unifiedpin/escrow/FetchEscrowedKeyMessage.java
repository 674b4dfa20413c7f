/*
 * Requests an escrowed base64 key from a console server and keeps it for the caller. The
 * constructor chooses between a legacy endpoint, sent as POST with a JSON body, and a newer
 * endpoint, sent as GET with the device uid in its path. The choice depends on the console version
 * and the enrollment user id. send attaches an HMAC header before calling the superclass send, and
 * the overridden methods supply the address, method, content type and body. onResponse stores the
 * key field, which getEncodedKey returns.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import d.a.i.net.ServerAddress;
import app.util2.Logger2;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the escrowed base64 key from the console to return to the caller.
 * See PostEscrowKeyMessage
 */
public class FetchEscrowedKeyMessage extends HttpGetMessage {
    // HTTP response field to get our key from
    private static final String FIELD_KEY = "Base64EncodedKey";
    // old endpoint to get key
    private static final String LEGACY_REQUEST_URI_PATH = "/deviceservices/keystore.svc/RetrieveKey";
    // newer endpoint to get key
    private static final String CURRENT_REQUEST_URI_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%1$s/keystore/retrievekey/devicekeyusage/2";
    // url path extension for an optional enrollment user id (EUID)
    private static final String REQUEST_URI_PATH_EUID_SUFFIX = "/enrollmentuserid/";
    public String serverUrl;
    public final Context context;
    public final byte[] hmacKey;
    public String encodedKey;
    public final String deviceUid;
    public final long enrollmentUserId;
    public boolean legacyEndpoint = false;

    public FetchEscrowedKeyMessage(Context context, @NonNull long enrollmentUserId, @NonNull String clientId, @NonNull byte[] hmacKey,
                            @NonNull String serverUrl, @NonNull String consoleVersion) {
        super(clientId);
        this.context = context;
        this.hmacKey = hmacKey;
        this.serverUrl = serverUrl;
        this.deviceUid = LanriLorDevice.getAwDeviceUid(this.context);
        // The legacy endpoint is used when the console version is below 6.4 or the id is -1. For
        // example, "6.3" or an id of -1 gives legacy, while "6.4.1" with an id of 7 gives the
        // current path.
        if (!isVersionAtLeast(6.4f, consoleVersion) || (enrollmentUserId == -1)) {
            legacyEndpoint = true;
        }
        this.enrollmentUserId = enrollmentUserId;
    }

    public static boolean isVersionAtLeast(float f, String version) {
        boolean yes = false;

        // An empty version string yields false, so the message falls back to the legacy endpoint.
        if (!version.equals("")) {
            float currentVersion;
            // Only the first three characters are parsed, so "6.4.1" becomes 6.4 and passes a 6.4
            // check. "10.2" becomes "10.", which parses as 10.0.
            if (version.length() > 2) {
                currentVersion = Float.parseFloat(version.substring(0, 3));
            } else {
                currentVersion = Float.parseFloat(version);
            }
            if (currentVersion >= f) {
                yes = true;
            }
        }

        return yes;
    }

    public final String getRequestPath() {
        String format;
        if (legacyEndpoint) {
            format = LEGACY_REQUEST_URI_PATH;
        } else {
            format = String.format(CURRENT_REQUEST_URI_PATH, deviceUid);
            // The suffix is appended only for positive ids. An id of 0 leaves the bare uid path,
            // and -1 never reaches here because it forces legacy.
            if (enrollmentUserId > 0) {
                format += REQUEST_URI_PATH_EUID_SUFFIX + enrollmentUserId;
            }
        }
        return format;
    }

    /**
     * Get the encoded key or null if no key is available.
     *
     * @return the encodedKey
     */
    public String getEncodedKey() {
        return !TextUtils.isEmpty(encodedKey) ? encodedKey : null;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // The current endpoint carries its parameters in the path, so it sends an empty body
        // rather than null.
        if (!legacyEndpoint) {
            return new byte[0];
        }
        JSONObject jsonObject = new JSONObject();
        byte[] data = null;

        try {
            jsonObject.put("DeviceType", 5);
            jsonObject.put("Uid", deviceUid);
            jsonObject.put("EnrollmentUserId", enrollmentUserId);
            jsonObject.put("DeviceKeyUsage", 2);

            JSONObject reqObj = new JSONObject();
            reqObj.put("req", jsonObject);

            // The body is {"req":{...}}, with the four fields nested under "req".
            data = reqObj.toString().getBytes();

        } catch (JSONException e) {
            Logger2.error("Unable to put json");
        }
        // This is null if building the JSON failed.
        return data;
    }

    @Override
    public String getRequestMethod() {
        return legacyEndpoint ? "POST" : "GET";
    }

    @Override
    public ServerAddress getServerAddress() {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https")) {
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress address = ServerAddress.create(serverUrl, true);
        address.setPath(getRequestPath());
        return address;
    }

    @Override
    public void onResponse(byte[] resp) {
        try {
            JSONObject response = new JSONObject(new String(resp).trim());
            // If parsing fails or the field is absent, encodedKey keeps its previous value, and
            // getEncodedKey then reports null when no key was ever set.
            this.encodedKey = response.getString(FIELD_KEY);
        } catch (JSONException e) {
            Logger2.error("Null values returned from Autodiscovery endpoint.");
        }
    }

    @Override
    public void send() {
        try {
            // The header is rebuilt on every send from the HMAC key, the app's package name and
            // the device uid. A MalformedURLException is only logged, so the caller sees no error
            // and the key stays unset.
            setHMACHeader(new HMACHeader(hmacKey, context.getPackageName(), deviceUid));
            super.send();
        } catch (MalformedURLException e) {
            Logger2.error("Exception", e);
        }
    }
}
