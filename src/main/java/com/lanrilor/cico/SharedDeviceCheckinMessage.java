/*
 * Builds the shared-device check-in request: getPostData turns device fields and the
 * authentication group into JSON bytes, getServerAddress supplies the check-in endpoint, and
 * getKeyName and getCommand name the message.
 */
package com.lanrilor.cico;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceCheckinMessage extends BaseStagingMessage implements KeyNamed
{

   protected SharedDeviceCheckinMessage()
   {
      super(null, null, null);
   }

   /**
    * Written as AuthenticationGroup; if left null, org.json's put drops that key from the payload.
    */
   public String authenticationGroup;

   public byte[] getPostData()
   {
      byte[] data = null;
      try
      {
         JSONObject js = new JSONObject();
         js.put("DeviceIdentifier", this.deviceType);
         js.put("DeviceType", 5);
         js.put("DeviceType", 5);
         js.put("AuthenticationGroup", this.authenticationGroup);
         data = js.toString().getBytes();

      }
      catch (JSONException e)
      {
         Reporter.error("Error building JSON message payload.", e);
      }
      // Null when building the JSON failed, after the error was reported.
      return data;
   }

   public ServerAddress getServerAddress()
   {
      ServerAddress address = this.settings.getPendingToken();
      address.setPath("/deviceservices/awmdmsdk/v3/shareddevice/checkin");
      return address;
   }

   @Override
   public String getKeyName()
   {
      return "checkIn";
   }

   @Override
   public String getCommand()
   {
      return "checkin";
   }
}
