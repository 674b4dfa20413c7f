/*
 * Serializes one proxy configuration into a JSONObject and caches its string form for
 * getJsonString. Both are built once in the constructor, and this class does not change them
 * afterwards.
 */
package app.agent.settings;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy Configurations are saved in the following format
 *     {
 *         "ssid":"Some SSID",
 *         "hostName":"<host>",
 *         "port":1234,
 *         "enabled":true,
 *         "bypassUrl":"<bypass url>",
 *         "proxyState":0,
 *         "proxyUserName":"",
 *         "proxyPassword":"",
 *         "proxyPacUrl":""
 *     }
 *
 */
public class ProxyConfig {

    public JSONObject json;
    public String jsonString;

    public ProxyConfig(String ssid, String hostName, int port, boolean enabled, String bypassUrl, int proxyState, String proxyUserName, String proxyPassword, String proxyPacUrl) {

        json= new JSONObject();
        jsonString = "";
        // A null user name, password or PAC URL becomes an empty string, so those keys are always
        // present. ssid, hostName and bypassUrl are put as given, and org.json leaves out a key
        // whose value is null.
        if (proxyPacUrl == null) {
            proxyPacUrl = "";
        }

        if (proxyPassword == null) {
            proxyPassword = "";
        }

        if (proxyUserName == null) {
            proxyUserName = "";
        }


        // If any put throws, the error is logged and jsonString stays empty, while json keeps the
        // keys added before the failure.
        try {
            json.put("ssid", ssid);
            json.put("hostName", hostName);
            json.put("port", port);
            json.put("enabled", enabled);
            json.put("bypassUrl", bypassUrl);
            json.put("proxyState", proxyState);
            json.put("proxyUserName", proxyUserName);
            json.put("proxyPassword", proxyPassword);
            json.put("proxyPacUrl", proxyPacUrl);
            jsonString = json.toString();
        } catch (JSONException e) {
            Logger2.error("Some Error in Handling Json");
        }
    }

    public String getJsonString() {
        return jsonString;
    }
}
