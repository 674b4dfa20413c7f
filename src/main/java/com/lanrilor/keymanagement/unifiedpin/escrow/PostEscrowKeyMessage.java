/*
 * Builds the HTTP POST that sends a key to the console as JSON. The constructor chooses between
 * the legacy and the current endpoint, and getRequestPath, getPostData and getServerAddress all
 * follow that choice. send attaches an HMAC header, built from hmacKey, the package name and the
 * device uid, before delegating to HttpPostMessage.send. A MalformedURLException is logged rather
 * than thrown.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import d.a.i.net.ServerAddress;
import app.util2.Logger2;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a base64 encoded key to the console.
 *
 * @see com.lanrilor.keymanagement.unifiedpin.escrow.FetchEscrowedKeyMessage
 */
public class PostEscrowKeyMessage extends HttpPostMessage {
    /**
     * %1$s is filled with the device uid by getRequestPath.
     */
    private static final String CURRENT_REQUEST_URI_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%1$s/keystore/storekey";
    // path for old endpoint
    private static final String LEGACY_REQUEST_URI_PATH = "/deviceservices/keystore.svc/StoreKey";
    public String serverUrl;
    public final Context context;
    public final byte[] escrowKey;
    public final byte[] hmacKey;
    public boolean legacyEndpoint = false;
    public final String deviceUid;
    public final long enrollmentUserId;


    public PostEscrowKeyMessage(Context context, @NonNull long enrollmentUserId, @NonNull String clientId, @NonNull byte[] wrappedKey, @NonNull byte[] hmacKey, @NonNull String serverUrl, @NonNull String consoleVersion) {
        super(clientId);
        this.context = context;
        this.escrowKey = wrappedKey;
        this.hmacKey = hmacKey;
        this.serverUrl = serverUrl;
        this.deviceUid = LanriLorDevice.getAwDeviceUid(this.context);
        // Example: console version "6.3" selects the legacy endpoint; "7.0" with enrollment user
        // id 12 selects the current path; any version with id -1 falls back to legacy.
        if (!FetchEscrowedKeyMessage.isVersionAtLeast(6.4f, consoleVersion) || (enrollmentUserId == -1)) {
            legacyEndpoint = true;
        }
        this.enrollmentUserId = enrollmentUserId;
    }

    public final String getRequestPath() {
        if (legacyEndpoint) {
            return LEGACY_REQUEST_URI_PATH;
        } else {
            return String.format(CURRENT_REQUEST_URI_PATH, deviceUid);
        }
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        byte[] data = null;
        //if this is being called before we have key we have to bail since we can't make a payload
        if (escrowKey == null || escrowKey.length <= 0) {
            Logger2.error("Escrow key is not available");
            return data;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Base64.DEFAULT inserts line breaks, so the encoded string may contain newlines.
            // KeySize below is the raw byte count, e.g. 32 for a 32-byte key.
            String keyString = Base64.encodeToString(escrowKey, Base64.DEFAULT);
            jsonObject.put("Base64EncodedKey", keyString);

            jsonObject.put("DeviceKeyUsage", 2);

            // encoding algo
            jsonObject.put("Algorithm", "PBKDF2");

            // keysize
            jsonObject.put("KeySize", escrowKey.length);

            // optional euid
            if (enrollmentUserId > 0) {
                // Only positive ids are sent; 0 is omitted, and -1 has already forced the legacy
                // endpoint.
                jsonObject.put("EnrollmentUserId", enrollmentUserId);
            }

            // The legacy body also carries Uid and DeviceType and is wrapped as {"req": {...}};
            // the current body is the flat object.
            if (legacyEndpoint) {
                // udid
                jsonObject.put("Uid", deviceUid);

                // deviceType
                jsonObject.put("DeviceType", 5);

                JSONObject reqObj = new JSONObject();
                reqObj.put("req", jsonObject);
                data = reqObj.toString().getBytes();
            } else {
                data = jsonObject.toString().getBytes();
            }
        } catch (JSONException e) {
            Logger2.error("Unable to format json");
        }
        return data;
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
    public void send() {
        try {
            // The header must be set before super.send so the request is signed.
            setHMACHeader(new HMACHeader(hmacKey, context.getPackageName(), deviceUid));
            super.send();
        } catch (MalformedURLException e) {
            Logger2.error("Exception", e);
        }
    }
}
