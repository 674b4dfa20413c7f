/*
 * Builds the shared-device check-in request, a JSON body of the device identifier, device type 5
 * and the caller-set authentication group, posted to the v3 shared-device checkin path. The key
 * name and id string identify the message to the rest of the messaging code, and the inherited
 * base class is expected to send it.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceCheckinMessage extends BaseStagingMessage implements KeyNamed
{
    /**
     * Public field set by the caller before getPostData runs; it is read only when the body is
     * built.
     */
    public String authenticationGroup;
    @Override
    public String getKeyName()
    {
        return "checkIn";
    }

    @Override
    public String getDeviceId()
    {
        return "checkin";
    }

    @Override
    public byte[] getPostData()
    {
        try
        {
            JSONObject message = new JSONObject();
            message.put("DeviceIdentifier", deviceType);
            message.put("DeviceType", 5);
            message.put("DeviceType", 5);
            // With org.json, putting a null value removes the key, so a null authenticationGroup
            // leaves AuthenticationGroup out of the body instead of sending a JSON null.
            message.put("AuthenticationGroup", authenticationGroup);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            return message.toString().getBytes();
        } catch (JSONException e)
        {
            Reporter.error("Error building JSON message payload.", e);
        }
        // Returned only when building the JSON failed and the error has been reported.
        return null;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        ServerAddress address = serverAddressFactory.newServerAddress();
        address.setPath("/deviceservices/awmdmsdk/v3/shareddevice/checkin");
        return address;
    }

    protected SharedDeviceCheckinMessage()
    {
        super(null, null, null);
    }
}
