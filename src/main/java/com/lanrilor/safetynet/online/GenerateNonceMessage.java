/*
 * Requests a nonce from the server's GenerateNonce endpoint as a signed JSON POST. The constructor
 * stores the device id, bundle id and host, and attaches an HMACHeader built from the secret key
 * and the same two ids. getContentType, getPostData and getServerAddress supply the request for
 * the HttpPostMessage base. onResponse fills nonce or errorMessage, which callers then read
 * through the getters.
 */
package com.lanrilor.safetynet.online;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import app.util2.ArrayUtils2;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateNonceMessage extends HttpPostMessage {

    public String deviceUid;
    public String bundleId;
    public String serverHost;

    public String nonce;
    public String errorMessage;


    public GenerateNonceMessage(@NonNull String deviceUid, @NonNull String bundleId, @NonNull String serverHost, @NonNull byte[] secretKey) {
        // The base receives an empty string; the endpoint itself is built in getServerAddress.
        super("");
        this.deviceUid = deviceUid;
        this.bundleId = bundleId;
        this.serverHost = serverHost;

        HMACHeader hmacHeader = new HMACHeader(secretKey, bundleId, deviceUid);
        this.setHMACHeader(hmacHeader);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getNonce() {
        return nonce;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // Stays null if building or encoding the JSON fails, so the caller receives null instead
        // of a partial body.
        byte[] jsonBytes = null;
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("deviceUid", deviceUid);
            requestData.put("bundleId", bundleId);
            // Example: device "d1" and bundle "b1" give the UTF-8 bytes of
            // {"deviceUid":"d1","bundleId":"b1"}.
            jsonBytes = requestData.toString().getBytes("UTF-8");
        }
        catch (JSONException | UnsupportedEncodingException e){
            Logger2.error("GenerateNonceMessage", "Error building JSON message payload.", e);
        }
        return jsonBytes;
    }

    @Override
    public ServerAddress getServerAddress() {
        String tenantCodeActionPath = "DeviceServices/SafetyNetAttestation/GenerateNonce";
        ServerAddress serverAddress = ServerAddress.create(serverHost, true);
        serverAddress.setPath(tenantCodeActionPath);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] response) {
        // An empty response returns without touching either field, so on a new instance both
        // getters still return null.
        if (ArrayUtils2.isEmpty(response)) {
            return;
        }
        // Decoded with the platform default charset, while the request body is encoded as UTF-8.
        String json = new String(response);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject responseJSON = new JSONObject(json);

                // optString returns an empty string, not null, for a missing key, so a reply
                // holding only ErrorMessage leaves nonce empty.
                this.nonce = responseJSON.optString("Nonce");
                this.errorMessage = responseJSON.optString("ErrorMessage");
            } catch (JSONException e) {
                // On malformed JSON the exception happens before either field is assigned, so
                // nonce keeps its earlier value.
                errorMessage = "Error in parsing JSON from response " + e.getMessage();
            }
        } else {
            errorMessage = "No response was received from server.";
        }
    }
}
