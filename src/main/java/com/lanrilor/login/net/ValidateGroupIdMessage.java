/*
 * Asks the enrollment service whether a group id is valid and records the numeric status it
 * reports. getPostData sends the group id, with empty Header and Device objects, to a fixed path
 * under the given base URL. onResponse parses the body into responseJson and saves the console
 * version from the x-aw-version response header. It then reads Status.Code into statusCode, which
 * stays 0 when the response carries no usable code.
 */
package com.lanrilor.login.net;

import android.text.TextUtils;

import com.lanrilor.net.HttpPostMessage;

import app.util2.AppInfoUtils;
import app.util2.Reporter;
import app.init.Preconditions;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateGroupIdMessage extends HttpPostMessage {

    public String validateUrl;
    public int statusCode = 0;
    public String groupId;
    /**
     * Marked transient, so the parsed response is left out of Java serialisation of the message.
     * It is null until a body parses as JSON.
     */
    public transient JSONObject responseJson;

    public ValidateGroupIdMessage(String baseUrl, String groupId) {
        super("");
        this.validateUrl = buildValidateUrl(baseUrl);
        this.groupId = groupId;
    }

    public final String buildValidateUrl(String baseUrl) {
        // The fixed path is concatenated to baseUrl with no separator handling, so baseUrl is used
        // exactly as given.
        return baseUrl + "/deviceservices/enrollment/airwatchenroll.aws/" + "validategroupidentifier";
    }

    public final void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns status code
     */
    public int getStatusCode()
    {
        return this.statusCode;
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public byte[] getPostData()
    {
        byte[] enRegPostData = null;
        JSONObject deviceRegistrationJsonObject = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();

        try
        {
            // Header and Device stay empty and only GroupId carries data. getBytes below uses the
            // platform default charset.
            deviceRegistrationJsonObject.put("Header", header);
            deviceRegistrationJsonObject.put("Device", body);
            deviceRegistrationJsonObject.put("GroupId", groupId);
            enRegPostData = deviceRegistrationJsonObject.toString().getBytes();
        }
        catch (JSONException e)
        {
            Reporter.error("ValidateGroupIdMessage: There was an error in forming the base JSON request message.", e);
        }

        return enRegPostData;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        return ServerAddress.create(validateUrl, true);
    }

    @Override
    public void onResponse(byte[] resultByte) {
        Reporter.info("ValidateGroupIdMessage", "Json.translate start");
        Preconditions.requireNonNull(resultByte);
        String responseStr = new String(resultByte);

        if (!TextUtils.isEmpty(responseStr))
        {
            Reporter.info("ValidateGroupIdMessage", "response received from server.");
            try {
                // A body that is not JSON is logged, and responseJson is not assigned, so a first
                // response like this reads no status code.
                responseJson = new JSONObject(responseStr);
            } catch (JSONException e) {
                Reporter.error("ValidateGroupIdMessage",  "There was an error in parsing the JSON from the response from Examplesoft.", e);
            }
        }
        else {
            Reporter.warn("ValidateGroupIdMessage", "No response was received from the server.");
        }
        Reporter.info("ValidateGroupIdMessage", "Json.translate end");

        Reporter.info("ValidateGroupIdMessage", "getStatus and notification end");

        try {
            // The version is saved whether or not the body parsed. getServerVersion passes null
            // when the header is absent.
            AppInfoUtils.saveConsoleVersion(getServerVersion());
            if (responseJson != null) {
                // getJSONObject throws when Status is missing or not an object, and the catch
                // leaves statusCode at its previous value. The same happens when Code is missing
                // or not an integer.
                JSONObject statusObject = responseJson.getJSONObject("Status");
                if (statusObject != null) {
                    setStatusCode(statusObject.getInt("Code"));
                }
            }
        }
        catch (JSONException e) {
            Reporter.error("ValidateGroupIdMessage: There was an error in accessing the data from JSON response message.", e);
        }
    }

    /**
     * The console's version, from the x-aw-version header of the response; null when it carried none.
     */
    public String getServerVersion() {
        java.util.List<String> values = getHeaderValue("x-aw-version");
        // Only the first header value is used, trimmed of surrounding spaces.
        return values == null || values.isEmpty() || values.get(0) == null ? null : values.get(0).trim();
    }
}
