/*
 * HTTP GET message asking the server about one system application, identified by uid and bundle
 * id. Its server address must be assigned before use, because getServerAddress rewrites that
 * object's path on every call and getCanonicalizedResource builds on it.
 */
package com.lanrilor.bizlib.appmanagement;

import com.lanrilor.net.HttpGetMessage;

import d.a.i.net.ServerAddress;
import app.util2.Reporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for a system application by uid and bundle id; the resource path
 * is built each time the server address is requested.
 */
public class SystemAppMessage extends HttpGetMessage
{
    protected SystemAppMessage()
    {
        super(null);
    }

    /**
     * Transient, so it is left out of Java serialization while uid and bundleId are kept.
     */
    public transient ServerAddress serverAddress;
    public String uid;
    public String bundleId;
    private static final String resourceFormat =
            "/deviceservices/awmdmsdk/v1/platform/5/uid/%1$s/appmanagement/systemapplication/bundleid/%2$s";

    @Override
    public String getCanonicalizedResource()
    {
        ServerAddress info = getServerAddress();
        // Host name and path, both lower-cased, joined with nothing between them.
        String result = info.getHostName().toLowerCase() + info.getPath().toLowerCase();
        return result;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        // For uid 'u1' and bundle id 'b', the path ends in
        // '/uid/u1/appmanagement/systemapplication/bundleid/b'.
        String resourcePath = String.format(resourceFormat, uid, bundleId);
        serverAddress.setPath(resourcePath);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] response)
    {
        // Null or empty bodies are ignored; a body that is not valid JSON is reported as an error
        // rather than thrown.
        if (response != null && response.length != 0)
        {
            String strResp = new String(response);
            Reporter.info("Response received from server: "+strResp);

            try {
                JSONObject jsonObject = new JSONObject(strResp);
                if (jsonObject.has("Version"))
                {
                    int versionCode = jsonObject.getInt("Version");
                }
                if (jsonObject.has("DownloadLocation"))
                {
                    String downloadLocation =jsonObject.getString("DownloadLocation");
                }
            }
            catch (JSONException e) {
                Reporter.error("There was an error parsing the JSON response from the endpoint.", e);
            }
        }
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }
}
