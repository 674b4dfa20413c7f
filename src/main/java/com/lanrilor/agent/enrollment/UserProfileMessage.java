package com.lanrilor.agent.enrollment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the console for the enrolled user's profile (UserId and the other fields it has), as a map.
 */
public class UserProfileMessage extends HttpGetMessage {
    /**
     * This map is empty until a response arrives and is refilled by each one.
     */
    public final Map<String, Object> userInfo = new HashMap<>();

    public UserProfileMessage() {
        super(AfwApp.getAppContext().getPackageName());
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress address = ConfigurationManager.getInstance().getPendingToken();
        address.setPath("/deviceservices/awmdmsdk/v1/userprofile/" + LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
        return address;
    }

    @Override
    public void onResponse(byte[] response) {
        super.onResponse(response);
        // The map is cleared first so keys from an earlier response never survive. A body that is
        // not a JSON object fails before any put, which leaves the map empty.
        userInfo.clear();
        try {
            JSONObject answer = new JSONObject(new String(response));
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep their org.json types: nested objects stay JSONObject, and a JSON
                // null is stored as JSONObject.NULL.
                userInfo.put(key, answer.get(key));
            }
        } catch (JSONException e) {
            Logger2.error("UserProfileMessage", "user profile is not JSON", e);
        }
    }

    public Map<String, Object> getUserInfo() {
        return userInfo;
    }
}
