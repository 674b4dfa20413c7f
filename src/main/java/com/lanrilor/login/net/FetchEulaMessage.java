/*
 * Downloads the EULA text for a device uid and app id from the device services endpoint, signing
 * the request with an HMAC header. onResponse parses the JSON body into an EulaContent, which
 * reads the content id and unescapes the EulaContent string. The parsed content is kept, and
 * fetched is set, only when that text came out non-null. Until then getEulaContent returns null
 * and isFetched returns false. Any exception while parsing is logged and leaves both fields
 * unchanged.
 */
package com.lanrilor.login.net;

import android.text.TextUtils;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import d.a.c1.escape.UnicodeUriUnescaper;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchEulaMessage extends HttpGetMessage
{
    public String deviceUid = "";
    public String serverUrl = "";
    public String appId = "";
    public EulaContent eulaContent;
    public boolean fetched;

    public FetchEulaMessage(String url, String appId, String serverUrl, String deviceUid, byte[] key)
    {
        super(url);
        this.deviceUid = deviceUid;
        this.appId = appId;
        this.serverUrl = serverUrl;
        setHMACHeader(new HMACHeader(key, this.appId, this.deviceUid));
    }


    public EulaContent getEulaContent()
    {
        return eulaContent;
    }

    public boolean isFetched()
    {
        return fetched;
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public ServerAddress getServerAddress()
    {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https"))
        {
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress serverAddress = ServerAddress.create(serverUrl, true);
        serverAddress.appendPath(String.format("/deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/fetcheula/appid/%s", deviceUid, appId));
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] resultByte)
    {
        String response = new String(resultByte);
        Reporter.debug("Login: EulaFetchRequest: CheckEula response :" + response);
        if (!TextUtils.isEmpty(response))
        {
            try
            {
                JSONObject resultJson = new JSONObject(response);
                // fetched becomes true only when EulaContent read its fields.
                EulaContent parsed = new EulaContent(resultJson);
                // If EulaContent caught a JSONException, content is still null, so a partial parse
                // leaves eulaContent and fetched untouched.
                if (parsed.getContent() != null)
                {
                    eulaContent = parsed;
                    fetched = true;
                }

            }catch (Exception ex)
            {
                Reporter.error("Login: EulaRequest:  Unable to parse server response.", ex);
            }

        }
    }

    /**
     * Holds one parsed EULA: its numeric id, the unescaped text, and the source JSON, which
     * toJsonString serialises back.
     */
    public static class EulaContent
    {
        public JSONObject json;
        public long eulaContentId;
        public String content;

        public EulaContent(JSONObject json)
        {
            this.json = json;
            try
            {
                // The id is read first, so a missing or non-numeric EulaContentId aborts before
                // content is set. In that case the id stays 0 and content stays null.
                this.eulaContentId = json.getLong("EulaContentId");
                String escapedContent = json.getString("EulaContent");
                this.content = UnicodeUriUnescaper.unescapeUnicode(escapedContent);
            } catch (JSONException e)
            {
                Reporter.error("Login: EulaRequest:  Unable to parse server response");
            }
        }

        public String getContent()
        {
            return content;
        }

        public long getEulaContentId()
        {
            return eulaContentId;
        }


        public String toJsonString()
        {
            // Returns an empty string rather than null when no JSON is held.
            return json != null ? json.toString() : "";
        }
    }
}
