/*
 * Sends the shared-device check-out EULA acceptance and interprets the reply. The constructor
 * fixes the auth-token header, the acceptance flag, the content id and a random transaction id.
 * getPostData and getServerAddress describe the request. buildResult, called once the inherited
 * responseJson is filled, turns the reply into a result object with defaults for missing keys and
 * checks the echoed transaction id.
 */
package com.lanrilor.cico;

import com.lanrilor.net.BaseStagingMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;
import app.command.contract.DeviceSettings;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedDeviceEulaMessage extends BaseStagingMessage implements KeyNamed
{
   public boolean eulaAccepted;
   public int eulaContentId;
   public final String transactionId;

   public SharedDeviceEulaMessage(String uid, String bundleID, DeviceSettings settings,
         String authenticationToken, boolean isAccepted, int contentId)
   {
      super(uid, bundleID, settings);

      // A null or empty token still produces the header with an empty value, so the header is
      // always present.
      String authToken = (authenticationToken == null || authenticationToken.length() <= 0) ? "" : authenticationToken;
      customHeaders.put("x-air-watch-authtoken", authToken);
      eulaAccepted = isAccepted;
      eulaContentId = contentId;
      // A new id is made for each instance so that buildResult can match the reply to this
      // request.
      this.transactionId = UUID.randomUUID().toString();
   }

   public byte[] getPostData()
   {
      byte[] data = null;
      try
      {
         JSONObject js = new JSONObject();
         js.put("DeviceIdentifier", this.deviceType);
         js.put("DeviceType", 5);
         // The body adds the constructor's acceptance flag and content id to the identifier and
         // type fields.
         js.put("EulaAccepted", eulaAccepted);
         js.put("EulaContentId", eulaContentId);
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
      ServerAddress address = this.settings.getPendingToken();
      address.setPath("/deviceservices/awmdmsdk/v3/shareddevice/checkout/accepteula");
      return address;
   }

   public JSONObject buildResult()
   {

      // Missing keys get defaults (empty content, content id -1, Status 0, Message 0), so callers
      // can read every key without checking for it first.
      JSONObject jsonObject = new JSONObject();
      try
      {
         if (this.responseJson.has("EulaContent"))
         {
            jsonObject.put("EulaContent", this.responseJson.get("EulaContent"));
         }
         else
         {
            jsonObject.put("EulaContent", "");
         }
         if (this.responseJson.has("EulaContentId"))
         {
            jsonObject.put("EulaContentId", this.responseJson.get("EulaContentId"));
         }
         else
         {
            jsonObject.put("EulaContentId", -1);
         }
         if (this.responseJson.has("Status"))
         {
            jsonObject.put("Status", this.responseJson.get("Status"));
         }
         else
         {
            jsonObject.put("Status", 0);
         }
         if (this.responseJson.has("Message"))
         {
            jsonObject.put("Message", this.responseJson.get("Message"));
         }
         else
         {
            jsonObject.put("Message", 0);
         }

         if (this.responseJson.has("TransactionIdentifier"))
         {
            // A missing TransactionIdentifier passes. A mismatch throws into the catch below,
            // which only logs, so the object built so far is still returned.
            if (!this.responseJson.get("TransactionIdentifier").equals(this.transactionId))
            {
               throw new JSONException("Transaction ID for the message does not match");
            }
         }
      }
      catch (JSONException e)
      {
         Reporter.error("Exception", e);
      }
      return jsonObject;
   }

   @Override
   public String getKeyName()
   {
      // The name this message is known by through the KeyNamed interface.
      return "checkOutAcceptEula";
   }

   /*
    * (non-Javadoc)
    * @see com.lanrilor.net.BaseStagingMessage#getCommand()
    */
   @Override
   public String getCommand()
   {
      return "accepteula";
   }

}
