/*
 * Supplies what event sending needs: an HMAC header built from the SDK secret, this app's package
 * name and the device UID, plus the server URL stored under "host" in the SDK default storage.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.context.SdkContextHolder;

import org.koin.java.KoinJavaComponent;

public class SecurePrefMessageData implements LogSendMessageData {

  public Context      context;
  /**
   * Resolved through Koin when this object is constructed.
   */
  public SDKDataModel dataModel = KoinJavaComponent.get(SDKDataModel.class);

  public SecurePrefMessageData(Context context) {
    this.context = context.getApplicationContext();
  }

  private SharedPreferences getStorage() {
    return SdkContextHolder.getContext().getDefaultStorage();
  }

  @Override
  public HMACHeader getHmacHeader() {
    return new HMACHeader(dataModel.getSecret(), context.getPackageName(), LanriLorDevice.getAwDeviceUid(context));
  }

  @Override
  public String getServerUrl() {
    // Returns "" when no host is stored.
    return getStorage().getString("host", "");
  }
}
