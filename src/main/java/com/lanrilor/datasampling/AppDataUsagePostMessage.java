package com.lanrilor.datasampling;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import app.command.contract.DeviceSettings;
import app.config.ConfigurationManager;
import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import org.json.JSONObject;

/**
 * Posts the apps' data usage to the console's data usage endpoint, signed with the device's HMAC
 * header over the JSON body.
 */
public class AppDataUsagePostMessage extends HttpPostMessage {
    public final Context context;
    public final DeviceSettings deviceInfo;
    public final JSONObject dataUsage;

    public AppDataUsagePostMessage(Context context, DeviceSettings deviceInfo, JSONObject dataUsage) {
        super(AfwApp.getUserAgentString());
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.dataUsage = dataUsage;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // Encoded with the platform default charset, which is UTF-8 on Android.
        return dataUsage.toString().getBytes();
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress serverAddress = ConfigurationManager.getInstance().getPendingToken();
        // The device uid fills the path, so the same message always posts to that device's
        // endpoint.
        serverAddress.setPath("/deviceservices/awmdmsdk/v1/platform/5/uid/" + LanriLorDevice.getAwDeviceUid(context) + "/appdatausage");
        return serverAddress;
    }

    @Override
    public void send() {
        try {
            HMACHeader hmacHeader = new HMACHeader(ConfigurationManager.getInstance().getCertificate(), context.getPackageName(),
                    LanriLorDevice.getAwDeviceUid(context));
            // getPostData is called again when the request is sent, so the JSON must give the same
            // bytes both times for the header to match the body.
            hmacHeader.setBodyWithType(getPostData(), getContentType());
            setHMACHeader(hmacHeader);
            super.send();
        } catch (Exception e) {
            // Any failure, the post itself included, is only reported and not retried here.
            Reporter.error("AppDataUsagePostMessage", "failed to post app data usage", e);
        }
    }
}
