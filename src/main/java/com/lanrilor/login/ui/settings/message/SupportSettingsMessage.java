/*
 * Asks the server for a device's helpdesk contact details and keeps the answer as an email and
 * phone pair. getServerAddress appends a fixed path to serverUrl, and getPostData wraps DeviceType
 * 5 and the uid in a "request" JSON object. onResponse reads Email and Telephone from the reply's
 * "d" object into supportInfo, which getSupportInfo returns.
 */
package com.lanrilor.login.ui.settings.message;

import androidx.annotation.NonNull;

import com.lanrilor.net.HttpPostMessage;

import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;
import app.sdk.model.StringPair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message to retrieve the support settings data from the server.
 */

public class SupportSettingsMessage extends HttpPostMessage implements KeyNamed {

    public final String serverUrl;
    public final String uid;
    /**
     * Stays null until a reply parses; a later reply that fails to parse keeps the previous value.
     */
    public StringPair supportInfo;

    public SupportSettingsMessage(@NonNull String serverUrl, @NonNull String uid) {
        super("");
        this.serverUrl = serverUrl;
        this.uid = uid;
    }

    @Override
    public String getKeyName() {
        return "supportInfo";
    }

    public StringPair getSupportInfo() {
        // Never returns null: first is the email and second the telephone, both empty before a
        // successful reply.
        return supportInfo == null ? new StringPair("", "") : supportInfo;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        JSONObject outObj = new JSONObject();
        JSONObject request = new JSONObject();

        try {
            request.put("DeviceType", 5);
            request.put("Uid", uid);
            outObj.put("request", request);
        } catch (JSONException e) {
            Logger2.error("SupportSettingsMessage", "failed to generate the support details request message");
            // Rethrown unchecked, so the caller gets an exception instead of a request body.
            throw new RuntimeException(e);
        }

        // getBytes without a charset uses the platform default encoding for the JSON text.
        return outObj.toString().getBytes();
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress address = ServerAddress.parse(serverUrl, false);

        address.setPath("/deviceservices/DeviceInfo.svc/GetSupportInfo");

        return address;
    }

    @Override
    public void onResponse(byte[] data) {
        String responseJson = new String(data);

        try {
            JSONObject root = new JSONObject(responseJson).getJSONObject("d");
            // getString throws when a key is missing, so a reply lacking either field leaves
            // supportInfo unchanged.
            String email = root.getString("Email");
            String phone = root.getString("Telephone");

            supportInfo = new StringPair(email, phone);
        } catch (JSONException e) {
            Logger2.error("SupportSettingsMessage", "failed to parse the json response from server", e);
        }
    }
}
