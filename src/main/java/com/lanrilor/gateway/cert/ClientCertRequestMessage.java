/*
 * Builds an XML POST that asks the server's authentication endpoint for a client certificate, and
 * parses the reply. getPostData assembles the body from configuration values, the device UID and
 * the app's package name. getServerAddress appends the endpoint path to the pending-token address.
 * onResponse hands the reply to ClientCertResponseParser and keeps that parser in responseParser.
 * The context field must be set before getPostData runs, because the body reads the package name
 * through it.
 */
package com.lanrilor.gateway.cert;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import d.a.i.net.ServerAddress;
import app.config.ConfigurationManager;
import app.util2.Reporter;

import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.xml.sax.SAXException;

public class ClientCertRequestMessage extends HttpPostMessage
{
    public Context context;
    public ClientCertResponseParser responseParser;


    protected ClientCertRequestMessage()
    {
        super(null);
    }

    @Override
    public String getContentType()
    {
        return "application/xml";
    }

    @Override
    public byte[] getPostData()
    {
        // The package name fills both BundleId and AuthenticationGroup.
        final String action = context.getPackageName();
        String message =
                "<test><Username>" + ConfigurationManager.getInstance().getSetUserName() + "</Username><ActivationCode>" + ConfigurationManager.getInstance().getBeaconCustomerGroupCode() + "</ActivationCode>" +
                        "<Udid>" + LanriLorDevice.getAwDeviceUid(context) + "</Udid><DeviceType>5</DeviceType>" +
                        "<BundleId>" + action + "</BundleId><RequestingApp></RequestingApp><AuthenticationType>4</AuthenticationType>" +
                        "<AuthenticationGroup>" + action + "</AuthenticationGroup></test>";

        Reporter.debug("Sending cert request");
        try
        {
            return message.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            Reporter.error("Error sending certificate request using UTF-8 charset. Using default charset. Error :" + e.getMessage());
            // If UTF-8 is unavailable, the body falls back to the platform default charset.
            return message.getBytes();
        }
    }

    @Override
    public Proxy getProxy()
    {
        return Proxy.NO_PROXY;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        ServerAddress address = ConfigurationManager.getInstance().getPendingToken();
        address.appendPath("/deviceservices/AuthenticationEndpoint.aws");
        return address;
    }

    @Override
    public int getSoTimeout()
    {
        // Converts 60 seconds to 60000 milliseconds for the socket read timeout.
        return (int) TimeUnit.SECONDS.toMillis(60);
    }

    @Override
    public void onResponse(byte[] response)
    {
        // Decodes the reply with the platform default charset and trims surrounding whitespace
        // before parsing.
        String message = new String(response).trim();
        Reporter.debug("Cert response received");
        responseParser = new ClientCertResponseParser(message);
        try
        {
            responseParser.parseMessage();
        }
        catch(SAXException e)
        {
            // A null responseParser tells readers that the reply was not valid XML. A successful
            // parse leaves the extracted fields on the parser.
            responseParser = null;
        }

    }
}
