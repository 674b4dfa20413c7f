/*
 * Fetches this device's enrollment group code with a GET request. getServerAddress takes the
 * session's pending token address and sets a path that holds the device UID. onResponse fills
 * groupCode, and getGroupCode returns "" until that happens.
 */
package com.lanrilor.agent.enrollment;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import org.json.JSONObject;

/**
 * Requests the enrollment group code mapped to this device.
 */
public class EnrollmentGroupCodeMessage extends HttpGetMessage {

    public String groupCode;
    /**
     * Marked transient, which keeps the session out of Java serialization of this message.
     */
    public final transient ConfigurationManager session;

    public EnrollmentGroupCodeMessage(@NonNull ConfigurationManager session, @NonNull String url) {
        super(url);
        this.session = session;
    }

    public String getGroupCode() {
        if (groupCode == null) {
            return "";
        }
        return groupCode;
    }

    @Override
    public ServerAddress getServerAddress() {
        final ServerAddress address = session.getPendingToken();
        address.setPath(String.format("/deviceservices/awmdmsdk/v1/platform/5/uid/%s/status/groupcode", LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext())));
        return address;
    }

    @Override
    public void onResponse(byte[] result) {
        try {
            String response = new String(result);
            // An empty body leaves groupCode unchanged, and so does any exception, such as a
            // missing SettingValue key or malformed JSON; the exception is only logged.
            if (response.length() > 0) {
                JSONObject jsonObject = new JSONObject(response);
                groupCode = jsonObject.getString("SettingValue");
            }
        } catch (Exception e) {
            Logger2.error("Unexpected error while looking up enrollment group code.", e);
        }
    }
}
