/*
 * Fetches the policy signing certificate from the device services host with an HTTP GET and, on a
 * 200 response, keeps the raw body and a Gson-parsed RensaLiaCertInfo. The user agent and host
 * come from the SDK default storage keys "userAgent" and "host", each defaulting to an empty
 * string. Callers check isParsed before reading getRensaLia, because a non-200 response only logs
 * and leaves both at their defaults.
 */
package com.lanrilor.bizlib.rensalia;

import com.lanrilor.net.HttpGetMessage;

import app.init.Preconditions;
import app.rensalia.RensaLiaCertInfo;
import d.a.i.net.ServerAddress;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import app.util2.SecureChannelSettings;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class RensaLiaCheckMessage extends HttpGetMessage
{
    public RensaLiaCertInfo rensaLia;
    public String responseBody = "";
    public boolean parsed = false;

    public RensaLiaCheckMessage()
    {
        super(SdkContextHolder.getInstance().getDefaultStorage().getString("userAgent", ""));
    }

    public RensaLiaCertInfo getRensaLia()
    {
        return rensaLia;
    }

    public boolean isParsed()
    {
        return parsed;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        // Scheme and port come from SecureChannelSettings; only the host and the fixed request
        // path are replaced here.
        ServerAddress serverInfo = new SecureChannelSettings().getServerAddress();
        serverInfo.setHost(SdkContextHolder.getInstance().getDefaultStorage().getString("host", ""));
        serverInfo.setPath("/deviceservices/policysigningcertificate?requestType=x5c");
        return serverInfo;
    }

    @Override
    public void onResponse(byte[] responseData)
    {
        Preconditions.requireNonNull(responseData);
        int statusCode = getResponseStatusCode();
        if (statusCode != HttpURLConnection.HTTP_OK)
        {
            Logger2.error(RensaLiaCheckMessage.class.getSimpleName(), String.format("RensaLiaCheckMessage HTTP Response Status Code: %s", statusCode));
        }
        else
        {
            // Decodes with the platform default charset.
            responseBody = new String(responseData);
            getResponseHeaders();
            parsed = true;
            rensaLia = new Gson().fromJson(responseBody, RensaLiaCertInfo.class);
        }
    }
}
