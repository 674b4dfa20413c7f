/*
 * Builds and sends one log entry as an HTTP POST. send() first creates an HMAC header, binds the
 * JSON body from getPostData() and its content type into it, and then hands off to the base
 * HttpPostMessage send. Host, signing key and address come from the DeviceSettings passed in when
 * there is one; otherwise they come from the SDKDataModel resolved through Koin. The request path
 * embeds the device UID, and any failure during send is logged and not rethrown.
 */
package com.lanrilor.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.command.contract.DeviceSettings;
import d.a.i.net.ServerAddress;
import app.util2.ByteArrayUtils;
import app.util2.Logger2;

import org.koin.java.KoinJavaComponent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for sending log data to server.
 */
public class LogPostMessage extends HttpPostMessage {

  public Context context;
  public DeviceSettings serverConfig;
  public String logData;
  public byte logType;
  public byte logLevel;
  /**
   * Set by getServerAddress each time it builds the request path; empty until then.
   */
  public String deviceUid = "";
  public String bundleId = "";

  public LogPostMessage(Context context, DeviceSettings serverConfig, String bundleId, byte type, byte level, String data) {
    // With no settings the base class gets an empty host; in that case getServerAddress builds the
    // address from the SDKDataModel hostname.
    super(serverConfig != null ? serverConfig.getHost() : "");
    this.context = context;
    this.bundleId = bundleId;
    this.serverConfig = serverConfig;
    logType = type;
    logLevel = level;
    logData = data;
  }

  public String getAppVersion() {
    String version = null;
    try {
      // Looks up the package named by bundleId, which need not be this app; a missing package
      // throws NameNotFoundException, which is caught, and the version falls back to "Unknown".
      version = context.getPackageManager().getPackageInfo(bundleId, PackageManager.GET_META_DATA).versionName;
    } catch (Exception e) {
      Log.e("Nimbus", "----- getAppVersion: exception: " + e);
    }
    if (version == null) {
      version = "Unknown";
    }
    return version;
  }

  /**
   * Creates the HMAC header for this message.
   */
  public final HMACHeader createHmacHeader() {
    HMACHeader hmacHeader;
    // The key source is chosen in this order: the certificate and realm from DeviceSettings;
    // otherwise the SDK secret with this app's package name as realm; or, when that secret is all
    // zero bytes, a fixed token and realm.
    if (serverConfig != null) {
      hmacHeader = new HMACHeader(
          serverConfig.getCertificate(),
          serverConfig.getRealm(),
          LanriLorDevice.getAwDeviceUid(context));
    } else {
      SDKDataModel model = KoinJavaComponent.get(SDKDataModel.class);
      byte[] uid = model.getSecret();
      if (ByteArrayUtils.isAllZero(uid)) {
        hmacHeader = new HMACHeader("HMAC_TOKEN_PLACEHOLDER",
            "com.air-watch.mdm.6.4",
            LanriLorDevice.getAwDeviceUid(context));
      } else {
        hmacHeader = new HMACHeader(uid,
            context.getPackageName(),
            LanriLorDevice.getAwDeviceUid(context));
      }
    }
    return hmacHeader;
  }

  @Override
  public String getContentType() {
    return "application/json";
  }

  @Override
  public byte[] getPostData() {
    try {
      // The body carries BundleId, AppVersion, LogType, LogLevel and LogData; the two byte values
      // are written as JSON numbers.
      JSONObject object = new JSONObject();
      object.put("BundleId", bundleId);
      object.put("AppVersion", getAppVersion());
      object.put("LogType", logType);
      object.put("LogLevel", logLevel);
      object.put("LogData", logData);
      String jsonString = object.toString();
      // getBytes() uses the platform default charset, which is UTF-8 on Android.
      byte[] byteArray = jsonString.getBytes();
      return byteArray;
    } catch (JSONException e) {
      Logger2.error("Failed to build the custom event payload.", e);
    }
    catch (OutOfMemoryError e)
    {
      Logger2.error("Fatal exception: Out of memory! Unable to load message payload", e);
    }
    // When the payload cannot be built, an empty body is returned, and send still goes ahead with
    // that empty body bound into the header.
    return new byte[0];
  }

  @Override
  public String getRequestMethod() {
    return "POST";
  }

  @Override
  public ServerAddress getServerAddress() {
    ServerAddress addr;
    // With settings, the address object comes from serverConfig.getPendingToken(); without them,
    // it is parsed from the SDK hostname.
    if (serverConfig != null) {
      addr = serverConfig.getPendingToken();
    } else {
      SDKDataModel dataModel = KoinJavaComponent.get(SDKDataModel.class);
      addr = ServerAddress.fromUrl(dataModel.getHostname(), false);
    }
    deviceUid = LanriLorDevice.getAwDeviceUid(context);
    // Example: a device UID of abc123 gives the path
    // /deviceservices/awmdmsdk/v2/platform/5/uid/abc123/logging.
    addr.setPath(String.format("/deviceservices/awmdmsdk/v2/platform/5/uid/%s/logging", deviceUid));
    return addr;
  }

  @Override
  public void onResponse(byte[] responseBuffer) {
    // Only a 401 status is noted; every other status and the response body are ignored.
    if (getResponseStatusCode() == 401) {
      Logger2.info("Received HTTP 401.");
    }
  }

  @Override
  public void send() {
    // The header is built before the body is bound, and it is attached before super.send() so that
    // the request goes out with it.
    try {
      HMACHeader hmacHeader = createHmacHeader();
      hmacHeader.setBodyWithType(getPostData(), getContentType());
      setHMACHeader(hmacHeader);
      super.send();
    } catch (Exception e) {
      Logger2.error("There was an error sending the Get message to the endpoint.", e);
    }
  }

}
