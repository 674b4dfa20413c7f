/*
 * Builds the shared-device check-out status request and reads its reply: getPostData serializes
 * the inherited deviceType with a fixed DeviceType of 5, getServerAddress points the address
 * supplied by settings at the status path, and parseStatusResponse copies UserName and GroupCode
 * from the inherited responseJson into public fields that callers read afterward.
 */
package com.lanrilor.cico;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import app.command.contract.DeviceSettings;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceCheckOutStatusMessage extends BaseStagingMessage
{

   public SharedDeviceCheckOutStatusMessage(String uid, String bundleID, DeviceSettings settings)
   {
      super(uid, bundleID, settings);
   }

   public byte[] getPostData()
   {
      // Stays null if building the JSON fails, so callers get null rather than a partial payload;
      // the bytes use the platform default charset.
      byte[] data = null;
      try
      {
         JSONObject js = new JSONObject();
         js.put("DeviceIdentifier", this.deviceType);
         js.put("DeviceType", 5);
         data = js.toString().getBytes();

      }
      catch (JSONException e)
      {
         Reporter.error("Error building JSON message payload.", e);
      }
      return data;
   }

   public ServerAddress getServerAddress()
   {
      // The path is set on the object that settings returns, not on a new address.
      ServerAddress address = this.settings.getPendingToken();
      address.setPath("/deviceservices/AssetManagement.aws/status");
      return address;
   }

   /**
    * Both start empty and keep their previous value when the reply lacks the matching key.
    */
   public String userName = "";
   public String groupCode = "";

   public String parseStatusResponse()
   {

      // One try covers every field, so a JSONException on an early key, such as a non-integer
      // CheckedOut, skips the later UserName and GroupCode reads.
      try
      {
         // read to validate the fields; the values are not kept
         if (this.responseJson.has("CheckedOut"))
         {
            this.responseJson.getInt("CheckedOut");
         }

         if (this.responseJson.has("Status"))
         {
            this.responseJson.getInt("Status");
         }

         if (this.responseJson.has("UserName"))
         {
            this.userName = this.responseJson.getString("UserName");
            if (this.userName == null)
            {
               this.userName = "";
            }

         }

         if (this.responseJson.has("GroupCode"))
         {
            String groupCode = this.responseJson.getString("GroupCode");
            if (groupCode != null)
            {
               this.groupCode = groupCode;
            }
            else
            {
               this.groupCode = "";
            }
         }

      }
      catch (JSONException e)
      {
         Reporter.error("Exception", e);
      }

      // responseJson must already hold the parsed reply; its text is returned whether or not the
      // reads above succeeded.
      return this.responseJson.toString();
   }

   @Override
   public String getCommand()
   {
      return "accepteula";
   }

}
