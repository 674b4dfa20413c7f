/*
 * Asks the device services endpoint whether the user must accept a EULA for a device uid and app
 * id, with the request signed by an HMAC header. onResponse decodes the body and passes any
 * non-empty text to parseResponse. parseResponse sets eulaRequired from the
 * IsEulaAcceptanceRequired field, and isEulaRequired reports that value.
 */
package com.lanrilor.login.net;

import android.text.TextUtils;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckEulaMessage extends HttpGetMessage {
    public String deviceUid = "";
    public String serverUrl = "";
    public String appId = "";
    public boolean eulaRequired;


    public CheckEulaMessage(String url, String appId, String serverUrl, String deviceUid, byte[] key) {
        super(url);
        this.deviceUid = deviceUid;
        this.appId = appId;
        this.serverUrl = serverUrl;
        setHMACHeader(new HMACHeader(key, this.appId, this.deviceUid));

    }

    public final void parseResponse(String response)
    {
        JSONObject jsonObject;
        try
        {
            // A body that is not JSON, or one that lacks a boolean IsEulaAcceptanceRequired,
            // throws JSONException and falls through to the catch, which treats the EULA as not
            // required.
            jsonObject = new JSONObject(response);
            if ( jsonObject.getBoolean("IsEulaAcceptanceRequired"))
            {
                eulaRequired = true;
            }
            else
            {
                eulaRequired = false;
            }
        }
        catch (JSONException e)
        {
            Reporter.error("Login: EulaRequest: CheckEula exception:" , e);
            eulaRequired = false;
        }
    }



    public boolean isEulaRequired()
    {
        return eulaRequired;
    }

    @Override
    public String getContentType() {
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


        serverAddress.appendPath(String.format("/deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/checkeula/appid/%s", deviceUid, appId));
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] resultByte) {
        String response = new String(resultByte);
        Reporter.info("Login: EulaRequest: CheckEula response :" + response);
        // An empty body skips parsing, so eulaRequired keeps its previous value, which is false by
        // default.
        if(!TextUtils.isEmpty(response))
        {
            parseResponse(response);
        }
    }


}
