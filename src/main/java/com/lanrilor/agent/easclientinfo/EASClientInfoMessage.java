/*
 * Builds an HTTP POST message that reports a mail client name and an EAS identifier to the server.
 * All of the data travels in the query string of the user-profile endpoint, and the request body
 * is empty. The constructor passes the app's user-agent string to HttpPostMessage.
 * getServerAddress assembles the URL when the message is sent, and onResponse only logs a status
 * other than 200.
 */
package com.lanrilor.agent.easclientinfo;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.init.Preconditions;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class EASClientInfoMessage extends HttpPostMessage
{
    /**
     * Sent as the MailClientName query value; if it is null, encodeQueryValue returns null and
     * String.format writes the text "null".
     */
    public String mailClientName;
    public String easIdentifier;

    public EASClientInfoMessage (String clientName, String easIdentifier)
    {
        super(AfwApp.getUserAgentString());
        this.mailClientName = clientName;
        this.easIdentifier = easIdentifier;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        // A new endpoint object comes from configuration and its URL is replaced; the device UID
        // is inserted exactly as LanriLorDevice returns it.
        ServerAddress profileUrl  = ConfigurationManager.getInstance().buildUserProfileEndpoint();
        // The identifier and mail client name are URL encoded before they are placed in the
        // query string.
        profileUrl.setUrl(String.format("DeviceServices/Android/MegEasIdentifierEndpoint.aspx?EASIdentifier=%s&MailClientName=%s&UDID=%s",
                                encodeQueryValue(easIdentifier), encodeQueryValue(mailClientName), LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext())));

        return profileUrl;
    }

    /**
     * Applies form-URL encoding, so a space becomes '+' and '&' becomes %26; for example "Mail
     * App" becomes "Mail+App". UTF-8 is a required charset in Java, so the catch only turns the
     * checked exception into an unchecked one.
     */
    private static String encodeQueryValue(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onResponse(byte[] responsePayload)
    {
        // A null payload fails here, before the status code is read.
        Preconditions.requireNonNull(responsePayload);

        // Check the response, if the call fails, only log it
        if (getResponseStatusCode() != HttpURLConnection.HTTP_OK)
        {
            Logger2.log("EASClientInfoMessage Sending failed. HTTP Response Status Code: " + getResponseStatusCode());
        }
    }

    @Override
    public String getContentType()
    {
        return "text/xml";
    }

    @Override
    public byte[] getPostData()
    {
        return new byte[0];
    }
}
