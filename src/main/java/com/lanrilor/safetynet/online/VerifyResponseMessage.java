/*
 * Posts a SafetyNet attestation statement, or the error code reported in its place, to the
 * server's Verify endpoint and reads back whether the device is judged compromised. Like the nonce
 * request, it is signed with an HMACHeader built from the secret key, bundle id and device id.
 * getPostData, getServerAddress and onResponse supply the body, address and parsing for the
 * HttpPostMessage base, and the getters expose the parsed result afterward.
 */
package com.lanrilor.safetynet.online;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import app.util2.ArrayUtils2;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResponseMessage extends HttpPostMessage {

    public String deviceUid;
    public String bundleId;
    public String serverHost;
    public String attestationStatement;
    /**
     * -1 means no error: the body then carries the attestation statement instead of an error code.
     */
    public int errorCode;

    public boolean deviceCompromised;
    public int compromisedStatusCode;
    public String errorMessage;


    /**
     * attestationStatement may be null, and it is sent only when errorCode is -1.
     */
    public VerifyResponseMessage(@NonNull String deviceUid, @NonNull String bundleId, @Nullable String attestationStatement, int errorCode,  @NonNull String serverHost, @NonNull byte[] secretKey) {
        super("");
        this.deviceUid = deviceUid;
        this.bundleId = bundleId;
        this.attestationStatement = attestationStatement;
        this.errorCode = errorCode;
        this.serverHost = serverHost;

        HMACHeader hmacHeader = new HMACHeader(secretKey, bundleId, deviceUid);
        this.setHMACHeader(hmacHeader);
    }

    public int getCompromisedStatusCode() {
        return compromisedStatusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isDeviceCompromised() {
        return deviceCompromised;
    }


    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        byte[] jsonBytes = null;
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("deviceUid", deviceUid);
            requestData.put("bundleId", bundleId);
            // Example: errorCode -1 with statement "abc" sends both ids plus AttestationStatement
            // "abc"; -1 with a null statement sends only the two ids; errorCode 7 sends ErrorCode
            // 7 and omits the statement even if one is set.
            if(errorCode == -1) {
                if(null != attestationStatement) {
                    requestData.put("AttestationStatement", attestationStatement);
                }
            }
            else {
                requestData.put("ErrorCode", errorCode);
            }
            jsonBytes = requestData.toString().getBytes("UTF-8");
        }
        catch (JSONException | UnsupportedEncodingException e){
            Logger2.error("VerifyResponseMessage", "Error building JSON message payload.", e);
        }
        // Null when building or encoding the JSON failed.
        return jsonBytes;
    }

    @Override
    public ServerAddress getServerAddress() {
        String tenantCodeActionPath = "DeviceServices/SafetyNetAttestation/Verify";
        ServerAddress serverAddress = ServerAddress.create(serverHost, true);
        serverAddress.setPath(tenantCodeActionPath);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] response) {
        // An empty response returns without setting anything, so deviceCompromised stays false,
        // compromisedStatusCode 0 and errorMessage null on a new instance.
        if (ArrayUtils2.isEmpty(response)) {
            return;
        }
        String json = new String(response);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject responseJSON = new JSONObject(json);

                // Missing keys fall back to the opt defaults: IsDeviceCompromised gives false,
                // CompromisedStatusCode gives 0, and ErrorMessage gives an empty string.
                this.deviceCompromised = responseJSON.optBoolean("IsDeviceCompromised");
                this.compromisedStatusCode = responseJSON.optInt("CompromisedStatusCode");
                this.errorMessage = responseJSON.optString("ErrorMessage");
            } catch (JSONException e) {
                // Parsing fails before any field is assigned, so the compromise flag and code keep
                // their earlier values.
                errorMessage = "Error in parsing JSON from response " + e.getMessage();
            }
        } else {
            errorMessage = "No response was received from server.";
        }
    }
}
