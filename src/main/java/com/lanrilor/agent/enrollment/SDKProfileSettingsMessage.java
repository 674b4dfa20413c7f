package com.lanrilor.agent.enrollment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.securechannel.KeyNamed;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

/**
 * Fetches the SDK profile settings of this device (config type 21) from the console's settings
 * endpoint. Sent inside a SecureMessage, which takes the key name for its envelope.
 */
public class SDKProfileSettingsMessage extends HttpPostMessage implements KeyNamed {
    public static final String CONFIG_TYPE_SDK_PROFILE = "21";

    public String response;
    public boolean success = false;

    public SDKProfileSettingsMessage() {
        super("");
    }

    @Override
    public String getKeyName() {
        return "settingsEndPoint";
    }

    public String getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getContentType() {
        return "text/xml";
    }

    @Override
    public byte[] getPostData() {
        return new byte[]{};
    }

    @Override
    public ServerAddress getServerAddress() {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        ServerAddress serverAddress = configurationManager.getPendingToken();
        serverAddress.setPath(String.format(
                "DeviceServices/android/SettingsEndpoint.aspx?uid=%s&configtypeid=%s&bundleid=%s&deviceType=5&groupid=%s",
                LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()), CONFIG_TYPE_SDK_PROFILE,
                AfwApp.getAppContext().getPackageName(), configurationManager.getAuthGroup()));
        return serverAddress;
    }

    /**
     * An empty body, or one that carries the console's error text, is a failure.
     */
    @Override
    public void onResponse(byte[] responseBytes) {
        String responseString = responseBytes == null ? "" : new String(responseBytes);
        if (responseString.trim().isEmpty() || responseString.contains("unexpected error occurred")) {
            Logger2.error("SDKProfileSettingsMessage", "no SDK profile settings in the response");
            success = false;
            return;
        }
        response = responseString;
        success = true;
    }
}
