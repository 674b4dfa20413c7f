/*
 * Posts a user's acceptance of one EULA content id to the device services endpoint for a given
 * device uid and app id. The request is signed with an HMAC header built from the key, app id and
 * device uid. The JSON body carries only EulaContentId, and onResponse records whether the server
 * answered with status 200, which isAccepted reports.
 */
package com.lanrilor.login.net;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptEulaMessage extends HttpPostMessage
{
    public String serverUrl;
    public String appId;
    public String deviceUid;
    public long eulaContentId;
    public boolean accepted;

    public AcceptEulaMessage(String resolvedUrl, String appId, String serverUrl, String deviceUid, long eulaContentId, byte[] key)
    {
        super(resolvedUrl);
        this.serverUrl = serverUrl;
        this.appId = appId;
        this.deviceUid = deviceUid;
        this.eulaContentId = eulaContentId;
        // The HMAC header is set once here, so the key, app id and device uid must be known when
        // the message is built.
        setHMACHeader(new HMACHeader(key, this.appId, this.deviceUid));
    }

    public boolean isAccepted()
    {
        return accepted;
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public byte[] getPostData()
    {
        JSONObject json = new JSONObject();
        byte[] byteArray = null;
        try
        {

            json.put("EulaContentId", eulaContentId);

            byteArray = json.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Reporter.error("Login: AcceptEula: Error creating accept Eula message payload using UTF-8 charset : ", e);
            // Falls back to the platform default charset; on a JSONException byteArray stays null
            // instead.
            byteArray = json.toString().getBytes();
        }
        catch (JSONException e)
        {
            Reporter.error("Login: AcceptEula: Error in building Accept Eula Message payload.", e);
        }

        return byteArray;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https"))
        {
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress serverAddress = ServerAddress.create(serverUrl, true);
        serverAddress.appendPath(String.format("/deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/accepteula/appid/%s", deviceUid,appId));
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] resultByte) {
        Reporter.info("Login: AcceptEula: EULA Accept response :" + getResponseStatusCode());
        // Only a 200 sets accepted; any other status leaves it as it was, which is false unless an
        // earlier response set it.
        if(200 == getResponseStatusCode())
            accepted = true;
    }


}
