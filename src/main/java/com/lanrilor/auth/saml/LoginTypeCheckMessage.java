/*
 * Sends a GET request to the authentication endpoint with activation, device and bundle headers,
 * and reads the result in two ways. A response body sets responded and the RedirectUrl field,
 * while getAuthType maps the HTTP status code to a number. getServerAddress adds a scheme when one
 * is missing and appends whatever getEndpointPath returns, so a subclass can change the path by
 * overriding only that method.
 */
package com.lanrilor.auth.saml;

import com.lanrilor.net.HttpGetMessage;

import d.a.i.net.ServerAddress;
import app.util2.Reporter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTypeCheckMessage extends HttpGetMessage {

    public String serverHost;
    /**
     * Set only by onResponse, so it stays false until a response body arrives.
     */
    public boolean responded;
    public String redirectUrl;
    public String activationCode;
    public String udid;
    public String bundleId;

    public LoginTypeCheckMessage(String serverHost, String activationCode, String deviceUid, String bundleId) {
        super("");
        this.serverHost = serverHost;
        this.activationCode = activationCode;
        udid = deviceUid;
        this.bundleId = bundleId;
    }

    public final void parseRedirectUrl(byte[] response) {
        try {
            JSONObject json = new JSONObject(new String(response));
            // getString throws when RedirectUrl is missing or null; the error is logged and
            // redirectUrl keeps its earlier value.
            redirectUrl = json.getString("RedirectUrl");
        } catch (JSONException e) {
            Reporter.error("LoginTypeCheckMsgV1", "Json exception while parsing login type check message response", e);
        }
    }

    public int getAuthType() {
        // Status 401 yields 4, status 200 yields 2, and any other code, such as 500, yields -1.
        if (getResponseStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return 4;
        } else if (getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
            return 2;
        } else {
            return -1;
        }
    }

    public String getEndpointPath() {
        return "/deviceservices/AuthenticationEndpoint.aws";
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("ActivationCode", activationCode);
        map.put("Udid", udid);
        map.put("DeviceType", "5");
        map.put("BundleId", bundleId);
        map.put("RequestingApp", bundleId);
        map.put("AuthenticationGroup", bundleId);
        map.put("AuthenticationType", "1");
        // This is the same prefix that SamlFragment's WebView client intercepts to pick up the
        // token.
        map.put("RedirectUrl", "example://enroll?");
        return map;
    }

    @Override
    public ServerAddress getServerAddress() {
        if (!serverHost.startsWith("http://") && !serverHost.startsWith("https://")) {
            // The prefixed value is written back to serverHost, so later calls already find a
            // scheme and skip this step.
            serverHost = "https://" + serverHost;
        }
        ServerAddress serverAddress = ServerAddress.create(serverHost, true);
        serverAddress.setPath(this.getEndpointPath());
        return serverAddress;
    }

    public boolean isResponded() {
        return responded;
    }

    @Override
    public void onResponse(byte[] response) {
        // Marked before parsing, so it stays true even when the body is not valid JSON.
        responded = true;
        parseRedirectUrl(response);
    }

    @Override
    public void handleUnauthorizedResponse(HttpURLConnection connection) {
        super.handleUnauthorizedResponse(connection);
        try {
            translateServerResponse(connection.getErrorStream());
        } catch (IOException ex) {
            Reporter.error("LoginTypeCheckMsgV1", "IOException while parsing UnauthorizedResponse", ex);
        }
    }
}
