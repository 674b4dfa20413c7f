/*
 * Builds, sends and reads the shared-device checkout authentication request. The constructor
 * normalises the credentials and creates a random transaction ID. getPostData and getServerAddress
 * then give the JSON body and endpoint. onResponse sets checkoutSucceeded from the raw reply.
 * buildResult turns the parsed responseJson into a result object with defaults, and checks that
 * the reply's transaction ID matches this message's.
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

public class SharedDeviceCheckoutMsg extends BaseStagingMessage implements KeyNamed
{

   public JSONObject sharedDeviceAttributes;
   public String bundleId;
   public String username;
   public String password;
   public String groupCode;
   public boolean checkoutSucceeded = false;
   /**
    * Random for each instance; it is sent in the request and compared against the reply in
    * buildResult.
    */
   public final String transactionId;

   public SharedDeviceCheckoutMsg(String uid, String bundleID, DeviceSettings settings, String bundleId,
         String username, String password, String groupCode, JSONObject sharedDeviceAttributes)
   {
      super(uid, bundleID, settings);
      // defaults to the agent app's package name
      this.bundleId = (bundleId == null || bundleId.length() <= 0) ? "com.lanrilor.androidagent" : bundleId;

      // The bundleID argument, which also goes to super, becomes the DeviceIdentifier, while the
      // separate bundleId argument fills AuthenticationGroup and BundleId.
      this.deviceType = (bundleID == null || bundleID.length() <= 0) ? "" : bundleID;

      // Null or empty values become empty strings so these keys are always written; org.json drops
      // a key whose value is null.
      this.username = (username == null || username.length() <= 0) ? "" : username;
      this.password = (password == null || password.length() <= 0) ? "" : password;
      this.groupCode = (groupCode == null || groupCode.length() <= 0) ? "" : groupCode;
      this.transactionId = UUID.randomUUID().toString();
      this.sharedDeviceAttributes = sharedDeviceAttributes;
   }

   @Override
   public byte[] getPostData()
   {
      // Stays null if any put fails, so callers can receive null instead of a body.
      byte[] data = null;
      try
      {
         JSONObject js = new JSONObject();
         js.put("DeviceIdentifier", this.deviceType);
         js.put("DeviceType", 5);
         js.put("Username", this.username);
         js.put("Password", this.password);
         js.put("GroupCode", this.groupCode);
         js.put("AuthenticationGroup", this.bundleId);
         js.put("BundleId", this.bundleId);
         js.put("TransactionIdentifier", this.transactionId);
         // The attributes key is omitted entirely when no attributes were given.
         if (sharedDeviceAttributes != null)
         {
            js.put("shared_device_attributes", sharedDeviceAttributes);
         }
         // getBytes without an argument encodes with the platform default charset.
         data = js.toString().getBytes();
      }
      catch (JSONException e)
      {
         Reporter.error("Error building JSON message payload.",e);
      }
      return data;
   }

   @Override
   public ServerAddress getServerAddress()
   {
      // Only the path is changed here; the rest of the address comes from getPendingToken.
      ServerAddress address = this.settings.getPendingToken();
      address.setPath("/deviceservices/awmdmsdk/v3/shareddevice/checkout/authenticate");
      return address;
   }

   /**
    * Copies known keys from responseJson and fills in defaults for missing ones. For example, a
    * reply of {"Status":1} gives EulaContent "", EulaContentId -1, Status 1, Message 0 and
    * ClearAppDataOnLogOut false.
    */
   public JSONObject buildResult()
   {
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

         if (this.responseJson.has("ClearAppDataOnLogOut"))
         {
            jsonObject.put("ClearAppDataOnLogOut", this.responseJson.get("ClearAppDataOnLogOut"));
         }
         else
         {
            jsonObject.put("ClearAppDataOnLogOut", false);
         }

         // A reply without TransactionIdentifier skips the check. On a mismatch the flag is
         // cleared and the result is emptied, and the thrown exception is caught below, so the
         // caller gets an empty object. equals compares the raw value with a String, so a numeric
         // ID never matches.
         if (this.responseJson.has("TransactionIdentifier"))
         {
            if (!this.responseJson.get("TransactionIdentifier").equals(this.transactionId))
            {
               checkoutSucceeded = false;
               jsonObject = new JSONObject();
               throw new JSONException("Transaction ID for the message does not match");
            }
            else
            {
               Reporter.info("Checkout Transaction ID: " + this.responseJson.get("TransactionIdentifier"));
            }
         }

         // Reached only after the ID check passes, so attributes never appear in an emptied
         // result.
         if (this.responseJson.has("shared_device_attributes"))
         {
            jsonObject.put("shared_device_attributes", this.responseJson.get("shared_device_attributes"));
         }
         Reporter.info("cli", "Response for checkout message: " + this.responseJson.toString());
      }
      catch (JSONException e)
      {
         Reporter.error("Exception", e);
      }
      // If a put fails partway, the keys copied so far are still returned.
      return jsonObject;
   }

   public boolean isCheckoutSucceeded()
   {
      return checkoutSucceeded;
   }

   @Override
   public void onResponse(byte[] msg)
   {
      String response = new String(msg);
      // Any occurrence of the substring counts, anywhere in the raw body, including inside message
      // text.
      if (response.contains("Success"))
      {
         checkoutSucceeded = true;
      }
      else
      {
         checkoutSucceeded = false;
      }
      // The flag is updated before the base class handles the same bytes.
      super.onResponse(msg);
   }

   @Override
   public String getKeyName()
   {
      return "checkOutAuthenticate";
   }

   /*
   * (non-Javadoc)
   * @see com.lanrilor.net.BaseStagingMessage#getCommand()
   */
   @Override
   public String getCommand()
   {
      return "authenticate";
   }

}
