/*
 * Sends a JSON POST reporting that the user accepted an app's EULA, then reads the install URL
 * from the reply. The caller sets serverInfo, bundleId and eulaContentId before sending, because
 * getServerAddress reads serverInfo and getPostData serializes the other two through buildPayload.
 * onResponse logs the trimmed reply and reads its InstallUrl field.
 */
package com.lanrilor.agent.appmanagement;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The protected constructor limits direct creation to this package and subclasses, and passes null
 * to the superclass.
 */
public class GetApkUrlPostUserAcceptanceMessage extends HttpPostMessage {
    protected GetApkUrlPostUserAcceptanceMessage() {
        super(null);
    }
    /**
     * Must be set before sending, because getServerAddress calls buildEulaEndpoint on it.
     */
    public ConfigurationManager serverInfo;
    public String bundleId;
    /**
     * Goes into the payload as EulaContentId, alongside BundleId.
     */
    public int eulaContentId;

    /**
     * Produces a two-key object such as {"EulaContentId":7,"BundleId":"com.example.app"}, and
     * returns null when building the JSON throws.
     */
    public String buildPayload() {
        String payload = null;
        try {
            JSONObject json = new JSONObject();
            json.put("EulaContentId", this.eulaContentId);
            json.put("BundleId", this.bundleId);
            payload = json.toString();
        } catch (JSONException e) {
            Logger2.error("Error in building Eula Accepted payload.", e);
        }
        return payload;
    }

    @Override
    public byte[] getPostData() {
        // Converts the JSON text to bytes using the platform default charset.
        return buildPayload().getBytes();
    }

    @Override
    public ServerAddress getServerAddress() {
        // Builds the endpoint on every call from the current app context.
        return this.serverInfo.buildEulaEndpoint(AfwApp.getAppContext());
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            Logger2.info(new String(response).trim());
            // getString throws JSONException when the body isn't JSON or has no InstallUrl string,
            // and the catch below logs it.
            new JSONObject(new String(response).trim()).getString("InstallUrl");
        } catch (JSONException e) {
            Logger2.error("On Response: Exception in getting App url.", e);
        }
    }
}
