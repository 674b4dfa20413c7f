/*
 * Sends a POST with an empty body to the settings endpoint and keeps the result for the caller.
 * The constructor takes the URL and uid from ChannelSettings, and getServerAddress builds the same
 * query path as the GET variant on the given serverAddress. getKeyName supplies the name this
 * message is known by through KeyNamed. onResponse sets success and response, which callers read
 * through isSuccess and getResponse. send logs and swallows every exception, so a failed send
 * leaves success at its prior value, false on a new instance.
 */
package com.lanrilor.sdk.configuration;

import androidx.annotation.NonNull;

import com.lanrilor.net.HttpPostMessage;

import app.init.Preconditions;
import d.a.i.net.ServerAddress;
import app.securechannel.ChannelSettings;
import app.securechannel.KeyNamed;
import app.util2.Logger2;

import java.net.MalformedURLException;

public class SettingsSecureMessage extends HttpPostMessage implements KeyNamed {

    public ServerAddress serverAddress;
    public String uid;
    public String configTypeId;
    public String bundleId;
    public String groupId;
    /**
     * Set only by a successful onResponse and never cleared on failure, so it stays null until a
     * good reply arrives.
     */
    public String response;
    public boolean success = false;

    public SettingsSecureMessage(ChannelSettings channelSettings, ServerAddress serverAddress,
                                 String bundleId, String groupId, @NonNull String configTypeId) {

        // The uid comes from the channel settings rather than a parameter, and it becomes the uid
        // query value.
        super(channelSettings.getUrl());
        uid = channelSettings.getUid();
        this.configTypeId = configTypeId;
        this.serverAddress = serverAddress;
        this.bundleId = bundleId;
        this.groupId = groupId;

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
        String path = String.format("DeviceServices/android/SettingsEndpoint.aspx?uid=%s&configtypeid=%s&bundleid=%s&deviceType=5&groupid=%s",
                uid, configTypeId, bundleId, groupId);
        serverAddress.setPath(path);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] responseBytes) {
        Preconditions.requireNonNull(responseBytes);
        String responseString = new String(responseBytes);

        // Only the body is judged here, with no status check. Whitespace-only text, or text
        // containing the server error phrase, marks the fetch failed; any other body counts as
        // success.
        if ("".equalsIgnoreCase(responseString.trim())) {
            Logger2.error("AdditionalSettingsSecureMessage - Empty response from server.");
            success = false;
            return;
        }

        if (responseString.contains("unexpected error occurred")) {
            Logger2.error("AdditionalSettingsSecureMessage - An error occurred during the Settings Retrieval.");
            success = false;
            return;
        }
        success = true;
        response = responseString;
        Logger2.info("AdditionalSettingsSecureMessage - Response received successfully");
        Logger2.debug(String.format("AdditionalSettingsSecureMessage - Response: %s", responseString));
    }

    @Override
    public void send() {
        // The Malformed URL text replaces the generic prefix only for that exception. All
        // exceptions are logged and none are rethrown.
        String errorMessage = "Error retrieving Browser Settings : ";
        try {
            super.send();
        } catch (MalformedURLException malformedURLException) {
            errorMessage = "Error retrieving Browser Settings - Malformed URL : ";
            Logger2.error(errorMessage, malformedURLException);
        } catch (Exception exception) {
            Logger2.error(errorMessage, exception);
        }
    }
}
