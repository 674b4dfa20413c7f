package com.lanrilor.net;

import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the console for the details of the signed-in user (by user id), signed with the app's HMAC
 * header.
 */
public class UserInformationMessage extends HttpGetMessage {
    public final long userId;
    public final String serverUrl;
    /**
     * Never null: it holds empty strings until a response is parsed, and keeps them if parsing
     * fails.
     */
    public UserDetails userDetails = new UserDetails();

    public UserInformationMessage(long userId, String serverUrl, BaseHMACHeader header) {
        // The user agent is left empty.
        super("");
        this.userId = userId;
        this.serverUrl = serverUrl;
        setHMACHeader(header);
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress address = ServerAddress.parse(serverUrl, true);
        address.setPath("/deviceservices/awmdmsdk/v1/users/" + userId);
        return address;
    }

    @Override
    public void onResponse(byte[] response) {
        // The base class sees the raw response first; the details are then filled in place.
        super.onResponse(response);
        try {
            // Decoded with the platform default charset, UTF-8 on Android; a missing Email or
            // UserName field becomes an empty string.
            JSONObject answer = new JSONObject(new String(response));
            userDetails.email = answer.optString("Email", "");
            userDetails.userName = answer.optString("UserName", "");
        } catch (JSONException e) {
            Logger2.error("UserInformationMessage", "user details are not JSON", e);
        }
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public static class UserDetails {
        public String email = "";
        public String userName = "";
    }
}
