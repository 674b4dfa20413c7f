/*
 * Builds an XML body for a POST to an authentication endpoint, hands it to the HttpPostMessage
 * base class as bytes, and turns the reply into an AuthenticationResponse. getPostData fills
 * xmlBuilder through buildXml. onPostSend then overwrites that same buffer with zero characters,
 * so wipeBody depends on buildXml having run first. onResponse parses the body into the response
 * field, which getResponse returns. That field stays null until a non-empty body arrives.
 */
package com.lanrilor.login;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.activity.Credentials;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.init.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationRequest extends HttpPostMessage
{
    /**
     * For request type 2 the username and password are sent as themselves; for any other type only
     * the password is sent, as the authorization code.
     */
    public Credentials credentials;
    public Context context;
    public String responseBody;
    public AuthenticationResponse response = null;
    public int requestType;
    /**
     * Kept as a field rather than a local so that wipeBody can zero the exact buffer used for the
     * last body.
     */
    public StringBuilder xmlBuilder;

    public String activationCode;
    public ServerAddress serverAddress;

    // AW Client is Android.
    private static final int DEVICE_TYPE = 5;

    private static final int AUTH_TYPE = 2;

    private static final String ACCEPT_JSON = "application/json";

    /**
     * pingEndpoint goes only to the base class; getServerAddress returns serverAddress instead.
     */
    public AuthenticationRequest(Context context, Credentials credentials, String pingEndpoint, int requestType, ServerAddress serverAddress, String activationCode) {
        super(pingEndpoint);

        this.credentials = credentials;
        this.context = context;
        this.requestType = requestType;
        this.serverAddress = serverAddress;
        this.activationCode = activationCode;
    }

    public final String buildXml() {
        xmlBuilder = new StringBuilder();
        xmlBuilder.append("<AWAuthenticationRequest>");
        // Request type 2 sends username, password, activation code and bundle id. Every other
        // value sends just AuthorizationCode. Both branches then add the same Udid, type and group
        // elements.
        if (this.requestType == 2) {
            xmlBuilder.append("<Username>").append(wrapCData(credentials.getUsername())).append("</Username>");
            xmlBuilder.append("<Password>").append(wrapCData(credentials.getPassword())).append("</Password>");
            xmlBuilder.append("<ActivationCode>").append(wrapCData(activationCode)).append("</ActivationCode>");
            xmlBuilder.append("<BundleId>").append(wrapCData(context.getPackageName())).append("</BundleId>");
        }
        else {
            xmlBuilder.append("<AuthorizationCode>").append(wrapCData(credentials.getPassword())).append("</AuthorizationCode>");
        }

        xmlBuilder.append("<Udid>").append(wrapCData(LanriLorDevice.getAwDeviceUid(context))).append("</Udid>");
        xmlBuilder.append("<DeviceType>").append(DEVICE_TYPE).append("</DeviceType>");
        xmlBuilder.append("<AuthenticationType>").append(AUTH_TYPE).append("</AuthenticationType>");
        xmlBuilder.append("<AuthenticationGroup>").append(wrapCData(context.getPackageName())).append("</AuthenticationGroup>");
        xmlBuilder.append("</AWAuthenticationRequest>");
        String entityString = this.xmlBuilder.toString();

        return entityString;
    }

    /**
     * Example: "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>", which is two adjacent sections
     * that read back as a]]>b. A null value is concatenated as the text "null".
     */
    public static String wrapCData(String data) {
        // split any "]]>" so the value cannot close the CDATA section early
        String safeData = data == null ? null : data.replace("]]>", "]]]]><![CDATA[>");
        return "<![CDATA[" + safeData + "]]>";
    }
    /**
     * Unlike the String overload, this one appends the characters unchanged and does not split
     * "]]>".
     */
    public static StringBuffer wrapCData(char[] data) {
        return new StringBuffer("<![CDATA[").append(data).append("]]>");
    }

    public AuthenticationResponse getResponse() {
        return response;
    }

    @Override
    public void onResponse(byte[] data) {
        Preconditions.requireNonNull(data);
        // Decodes with the platform default charset. An empty body leaves response null.
        responseBody = new String(data);
        if (!"".equals(responseBody)) {

            try {
                Logger2.info("AuthenticationRequest Response received");
                // response is assigned before parsing, so it is non-null even when parsing throws
                // and is logged below.
                response = new AuthenticationResponse();
                response.parseResponse(responseBody);
            }
            catch (Exception e) {
                Logger2.error("Unable to parse server response.", e);
            }
        }
    }

    @Override
    public byte[] getPostData() {
        // Encodes with the platform default charset and rebuilds xmlBuilder on every call.
        return buildXml().getBytes();
    }

    @Override
    public String getContentType() {
        return "UTF-8";
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        Map<String, String> headers = new HashMap<String, String>(1);
        headers.put("Accept", ACCEPT_JSON);
        return headers;
    }

    /**
     * Replaces each character with '\0' in place and keeps the length. A NullPointerException
     * follows if buildXml has not run yet.
     */
    public final void wipeBody() {
        for (int i = 0; i < xmlBuilder.length(); i++) {
            xmlBuilder.setCharAt(i, (char) 0);
        }
    }

    @Override
    public void onPostSend() {
        wipeBody();
    }

    @Override
    public ServerAddress getServerAddress() {
        // appendPath is applied to the instance passed to the constructor, and that same instance
        // is returned.
        serverAddress.appendPath("/deviceservices/AuthenticationEndpoint.aws");
        return serverAddress;
    }
}
