package com.lanrilor.agent.cico;

import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\b\u0017\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u0012\u0012\u0004\u0012\u00020\u00050\u0004j\b\u0012\u0004\u0012\u00020\u0005`\u0006H\u0016J\n\u0010\u0007\u001a\u0004\u0018\u00010\u0005H\u0014J\b\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n"}, d2 = {"Lcom/lanrilor/agent/cico/UEMEntitlementsMessage;", "Lcom/lanrilor/net/HttpGetMessage;", "()V", "getAppsList", "Ljava/util/ArrayList;", "", "Lkotlin/collections/ArrayList;", "getContentType", "getServerAddress", "Lcom/lanrilor/net/HttpServerConnection;", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class UEMEntitlementsMessage extends HttpGetMessage {
    public UEMEntitlementsMessage() {
        super(ConfigurationManager.getInstance().getUserAgent());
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
            int length = resources.length() - 1;
            if (length >= 0) {
                int i = 0;
                while (true) {
                    JSONObject entitlement = resources.getJSONObject(i);
                    String typeKey = "type";
                    if (Intrinsics.areEqual("APPS", entitlement.optString(typeKey))) {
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
            String logTag = "UEMEntitlementsMessage";
            Logger2.error(logTag, "there was an issue processing the entitlements response", (Throwable) e);
        }
        return appList;
    }

    @Override
    public ServerAddress getServerAddress() {
        ConfigurationManager config = ConfigurationManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(config, "ConfigurationManager.getInstance()");
        ServerAddress conn = config.getPendingToken();
        try {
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
