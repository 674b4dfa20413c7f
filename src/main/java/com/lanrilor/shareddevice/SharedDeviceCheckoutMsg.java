/*
 * Builds the authentication step of shared-device checkout. The caller fills the public credential
 * and group fields. getPostData then turns them into a JSON body with the device identifier and
 * type 5, and getServerAddress points the request at the v3 checkout/authenticate path. The
 * response passes through onResponse on its way to the inherited handler. Each field is read only
 * when the body is built, so it must be set before sending.
 */
package com.lanrilor.shareddevice;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;

import org.json.JSONException;
import org.json.JSONObject;

public  class SharedDeviceCheckoutMsg extends BaseStagingMessage implements KeyNamed
{
    /**
     * Credential and grouping fields are set directly by the caller; a field left null is dropped
     * from the JSON body, because org.json's put removes the key for null values.
     */
    public String username;
    public String password;
    public String groupCode;
    public String authenticationGroup;
    /**
     * Sent as TransactionIdentifier so the server can match this request to a transaction.
     */
    public String transactionIdentifier;

    @Override
    public String getKeyName()
    {
        return "checkOutAuthenticate";
    }

    @Override
    public String getDeviceId()
    {
        return "authenticate";
    }

    @Override
    public byte[] getPostData()
    {
        try
        {
            JSONObject message = new JSONObject();
            message.put("DeviceIdentifier", deviceType);
            message.put("DeviceType", 5);
            message.put("Username", username);
            message.put("Password", password);
            message.put("GroupCode", groupCode);
            message.put("AuthenticationGroup", authenticationGroup);
            // BundleId is filled from authenticationGroup, so both keys always carry the same
            // value.
            message.put("BundleId", authenticationGroup);
            message.put("TransactionIdentifier", transactionIdentifier);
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
        address.setPath("/deviceservices/awmdmsdk/v3/shareddevice/checkout/authenticate");
        return address;
    }

    @Override
    public void onResponse(byte[] data)
    {
        // Decodes the reply with the platform default charset; a null data array throws here
        // before the base handler is reached.
        String str = new String(data);
        if(str.contains("Success"))
        {

        }
        // The reply is always forwarded to the base class, whatever its contents.
        super.onResponse(data);
    }

    protected SharedDeviceCheckoutMsg()
    {
        super(null, null, null);
    }
}
