/*
 * Builds the request that posts this device's identifier and device type 5 to the asset-management
 * status path. The id string and server address come from these overrides, and the inherited base
 * class is expected to send the request and handle the reply.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceCheckOutStatusMessage extends BaseStagingMessage
{


    @Override
    public String getDeviceId()
    {
        return "accepteula";
    }

    @Override
    public byte[] getPostData()
    {
        try
        {
            JSONObject message = new JSONObject();
            // The value comes from the inherited deviceType field, not from a field declared here.
            message.put("DeviceIdentifier", deviceType);
            message.put("DeviceType", 5);
            return message.toString().getBytes();
        } catch (JSONException e)
        {
            Reporter.error("Error building JSON message payload.", e);
        }
        // Reached only after a JSONException has been reported, so callers get null instead of a
        // payload.
        return null;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        ServerAddress address = serverAddressFactory.newServerAddress();
        address.setPath("/deviceservices/AssetManagement.aws/status");
        return address;
    }

    protected SharedDeviceCheckOutStatusMessage()
    {
        // All three base-class constructor arguments are passed as null, so any state the base
        // class needs must be set after construction.
        super(null, null, null);
    }

}
