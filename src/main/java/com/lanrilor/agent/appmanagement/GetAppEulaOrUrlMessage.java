/*
 * Fetches, by GET, either the EULA text or the install URL for one app bundle. The caller sets
 * serverConfig and bundleId; getServerAddress builds the fetch endpoint from them. onResponse
 * parses the JSON reply and keeps EulaContent when it is present. It treats a literal "null"
 * string, in any case, as no EULA. It reads InstallUrl only when no non-blank EULA text remains,
 * so callers check eulaContent first and then installUrl.
 */
package com.lanrilor.agent.appmanagement;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppEulaOrUrlMessage extends HttpGetMessage {
    protected GetAppEulaOrUrlMessage() {
        super(null);
    }
    public ConfigurationManager serverConfig;
    public String bundleId;
    /**
     * Not cleared before parsing, so a reply without EulaContent leaves any earlier value in
     * place.
     */
    public String eulaContent;
    public String installUrl;

    @Override
    public ServerAddress getServerAddress() {
        return this.serverConfig.buildEulaFetchEndpoint(AfwApp.getAppContext(), this.bundleId);
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            Logger2.info(new String(response).trim());
            JSONObject json = new JSONObject(new String(response).trim());
            // When EulaContent is present, getInt requires a numeric EulaContentId; otherwise it
            // throws, and the install URL is not read.
            if (json.has("EulaContent")) {
                this.eulaContent = json.getString("EulaContent");
                json.getInt("EulaContentId");
            }
            if ("null".equalsIgnoreCase(this.eulaContent)) {
                this.eulaContent = null;
            }
            "null".equalsIgnoreCase(this.eulaContent);
            // For example, EulaContent of "   " trims to length 0, so InstallUrl is read; if that
            // key is missing, the JSONException leaves installUrl unchanged.
            if (this.eulaContent == null || this.eulaContent.trim().length() <= 0) {
                this.installUrl = json.getString("InstallUrl");
            }
        } catch (JSONException e) {
            Logger2.error("On Response: Exception in getting AppEula Or Url." + e);
        }
    }
}
