/*
 * Builds the EULA-acceptance step of shared-device checkout: a JSON body of the device identifier,
 * type 5, the acceptance flag and the content id, posted to the v3 checkout/accepteula path. The
 * caller sets the two public fields before sending, and the inherited base class is expected to
 * send the request.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceEulaMessage extends BaseStagingMessage implements KeyNamed
{
    /**
     * Numeric id of the EULA content the user saw; as a primitive int it defaults to 0 if never
     * set.
     */
    public int eulaContentId;
    /**
     * Primitive flag that defaults to false, so the body always contains EulaAccepted even when
     * the caller never sets it.
     */
    public boolean eulaAccepted;
    @Override
    public String getKeyName()
    {
        return "checkOutAcceptEula";
    }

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
            message.put("DeviceIdentifier", deviceType);
            message.put("DeviceType", 5);
            // Unlike the String fields in the sibling messages, these primitives are never null,
            // so both keys are always present.
            message.put("EulaAccepted", eulaAccepted);
            message.put("EulaContentId", eulaContentId);
            return message.toString().getBytes();
        } catch (JSONException e)
        {
            Reporter.error("Error building JSON message payload.", e);
        }
        return null;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        ServerAddress address = serverAddressFactory.newServerAddress();
        address.setPath("/deviceservices/awmdmsdk/v3/shareddevice/checkout/accepteula");
        return address;
    }

    protected SharedDeviceEulaMessage()
    {
        super(null, null, null);
    }

}
