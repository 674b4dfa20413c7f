/*
 * Asks the server for the device's entitlements as JSON and turns the answer into a list of app
 * package names. The request goes to the pending-token server address. When the stored
 * entitlements URL parses and has a path, that path replaces the address's own. getAppsList reads
 * the bytes the parent message has received, so it only has results after the request has run.
 */
package com.lanrilor.agent.cico;

import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UEMEntitlementsMessage extends HttpGetMessage {
    public UEMEntitlementsMessage() {
        super(ConfigurationManager.getInstance().getHost());
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    public ArrayList<String> getAppsList() {
        ArrayList<String> appList = new ArrayList<>();
        try {
            byte[] serverResponse = getServerResponse();
            Intrinsics.checkExpressionValueIsNotNull(serverResponse, "serverResponse");
            JSONObject response = new JSONObject(new String(serverResponse, Charsets.UTF_8));
            String resourcesKey = "resources";
            JSONArray resources = response.getJSONArray(resourcesKey);
            // i runs from 0 to length inclusive, so an empty resources array gives -1 here and the
            // loop is skipped, returning an empty list.
            int length = resources.length() - 1;
            if (length >= 0) {
                int i = 0;
                while (true) {
                    JSONObject entitlement = resources.getJSONObject(i);
                    String typeKey = "type";
                    // optString yields an empty string for an entry with no type, so such entries
                    // are skipped rather than raising, and the match is case-sensitive. For
                    // resources [{type APPS, properties {package_identifier p}}, {type BOOKS}] the
                    // result is [p].
                    if (Objects.equals("APPS", entitlement.optString(typeKey))) {
                        String packageName = entitlement.getJSONObject("properties").getString("package_identifier");
                        appList.add(packageName);
                    }
                    if (i == length) {
                        break;
                    }
                    i++;
                }
            }
        } catch (JSONException e) {
            // A missing resources array, or an APPS entry without properties or
            // package_identifier, ends parsing here, and the names gathered before it are still
            // returned.
            String logTag = "UEMEntitlementsMessage";
            Logger2.error(logTag, "there was an issue processing the entitlements response", e);
        }
        return appList;
    }

    @Override
    public ServerAddress getServerAddress() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(config, "ConfigurationManager.getInstance()");
        ServerAddress conn = config.getPendingToken();
        try {
            // Only the path of the stored URL is used; its scheme and host are ignored, and a URL
            // with no path keeps the address's existing path.
            URL urlObj = new URL(config.getStringPref("entitlements_url", ""));
            String path = urlObj.getPath();
            boolean isPathEmpty = path == null || path.length() == 0;
            if (!isPathEmpty) {
                conn.setPath(urlObj.getPath());
            }
        } catch (MalformedURLException e) {
            // An invalid entitlements URL leaves the default address unchanged
        }
        Intrinsics.checkExpressionValueIsNotNull(conn, "conn");
        return conn;
    }
}
