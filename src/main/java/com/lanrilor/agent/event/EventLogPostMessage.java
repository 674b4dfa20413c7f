/*
 * Builds a JSON event-log payload and posts it to the device event log path on the server address
 * taken from the configuration's pending token. The payload holds the device uid, a fixed device
 * type of 5, the event type and the description. send() first gates on the console version parsed
 * from configuration, then attaches an HMAC header computed over the payload and content type
 * before handing off to the inherited send. Any exception during that sequence is logged and
 * swallowed, and responses are only checked for a 401, which is logged.
 */
package com.lanrilor.agent.event;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogPostMessage extends HttpPostMessage {

    public int eventType;
    public String description;

    /**
     * @return content type of message data
     * 
     * @see com.lanrilor.net.HttpPostMessage#getContentType()
     */
    @Override
    public String getContentType() {
        return "application/json";
    }

    /**
     * Gets request method for message.
     * 
     * @see com.lanrilor.net.HttpPostMessage#getRequestMethod()
     */
    @Override
    public String getRequestMethod() {
        return "POST";
    }

    public EventLogPostMessage(int eventType, String description, long transId) {
        this(-1, eventType, description, transId);
    }

    public EventLogPostMessage(int identifier, int eventType, String description, long transId) {
        super(AfwApp.getUserAgentString());
        this.eventType = eventType;
        this.description = description;
    }

    /**
     * Converts a dotted version string to a float by keeping the first dot and joining all later
     * parts, e.g. "9.0.1" splits into 9, 0, 1 and becomes "9.01", giving 9.01f. A value with fewer
     * than three parts, like "9.1", is parsed as is. Null or empty yields 0, and a non-numeric
     * part makes Float.parseFloat throw NumberFormatException.
     */
    public final float getConsoleVersion() {
        float consoleVersion = 0;

        String version = ConfigurationManager.getInstance().getConsoleVersion();

        if (!TextUtils.isEmpty(version)) {
            String[] tokenz = version.split("\\.");

            if (tokenz.length < 3) {
                consoleVersion = Float.parseFloat(version);
            } else {
                String validVersionStr = tokenz[0] + ".";
                for (int i = 1; i < tokenz.length; i++) {
                    validVersionStr = validVersionStr + tokenz[i];
                }
                consoleVersion = Float.parseFloat(validVersionStr);
            }
        }

        return consoleVersion;
    }

    public final boolean isConsoleVersionSupported() {
        boolean isSupported = false;
        float consoleVersion = getConsoleVersion();
        // Under the encoding above, 9.01 is what "9.0.1" becomes, so "9.0.0" (9.00) fails while
        // "9.1" and "10.0.0" pass.
        if (consoleVersion >= 9.01f) {
            isSupported = true;
        }
        return isSupported;
    }

    @Override
    public byte[] getPostData() {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("DeviceIdentifier", LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
            jsonData.put("DeviceType", 5);
            jsonData.put("eventType", eventType);
            jsonData.put("Description", description);
            // Encodes with the platform default charset; on a JSONException the method falls
            // through to an empty body.
            return jsonData.toString().getBytes();
        } catch (JSONException e) {
            Reporter.error("Failed to build the custom event payload.", e);
        }
        return new byte[] {};
    }

    @Override
    public ServerAddress getServerAddress() {
        // Relies on the settings field, which is assigned by its initializer before any
        // constructor body runs, so it is set by the time this is called.
        ServerAddress serverAddress = settings.getPendingToken();
        serverAddress.setPath("/deviceservices/awmdmsdk/v3/DeviceEventLog.aws");
        return serverAddress;
    }

    @Override
    public int getResponseStatusCode() {
        return super.getResponseStatusCode();
    }

    @Override
    public void onResponse(byte[] responseData) {
        // Only a 401 is acted on, and only by logging; the response body is not read.
        if (getResponseStatusCode() == 401) {
            Reporter.info("Received HTTP 401.");
        }
    }

    @Override
    public void send() {
        try {
            if (isConsoleVersionSupported()) {
                // The header is signed over the current payload and content type and set before
                // super.send so it goes out with this request.
                HMACHeader hmacHeader = new HMACHeader(ConfigurationManager.getInstance().getCertificate(),
                        "com.lanrilor.androidagent",
                        LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
                hmacHeader.setBodyWithType(getPostData(), getContentType());
                setHMACHeader(hmacHeader);
                super.send();
            } else {
                Reporter.error(
                        "Not sending EventLogPostMessage Message because console version is less than 9.0.1");
            }
        } catch (Exception ex) {
            // Also catches a NumberFormatException thrown by the version check, so a malformed
            // console version only produces this log line.
            Reporter.error(String.format("Exception (%s) occurred sending the event log post message to the endpoint. (%s)", ex.getClass().getName(), ex.getMessage()), ex);
        }
    }

    public ConfigurationManager settings = ConfigurationManager.getInstance();
}
