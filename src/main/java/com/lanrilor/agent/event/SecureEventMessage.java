/*
 * Sends the same event as EventMessage but as a flat JSON object, adding messageType "customEvent"
 * and action "fireCustomEvent" instead of nesting under customEvent. Endpoint and timeouts are
 * inherited, and through KeyNamed it reports "message" as its key name.
 */
package com.lanrilor.agent.event;

import app.util2.Reporter;
import app.securechannel.KeyNamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a device event to the LanriLor API securely.
 */
public class SecureEventMessage extends EventMessage implements KeyNamed {

    public SecureEventMessage(String message, String deviceUid) {
        super(message, deviceUid);
    }

    @Override
    public byte[] getPostData() {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("DeviceUid", deviceUid);
            jsonData.put("DeviceType", String.valueOf(5));
            jsonData.put("messageType", "customEvent");
            jsonData.put("action", "fireCustomEvent");
            jsonData.put("Message", message);
            jsonData.put("EventCode", "100");
            Reporter.info("SecureEventMessage", jsonData.toString());
            return jsonData.toString().getBytes();

        } catch (JSONException e) {
            // As in the parent, a JSONException yields an empty body.
            Reporter.error("SecureEventMessage", "Failed to build the custom event payload.", e);
        }

        return new byte[]{};
    }

    @Override
    public String getKeyName() {
        return "message";
    }
}
