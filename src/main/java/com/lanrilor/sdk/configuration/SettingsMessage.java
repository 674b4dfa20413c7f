/*
 * Sends a GET to the settings endpoint and only checks and logs the reply. getServerAddress builds
 * the query from the public uid, configTypeId, bundleId and groupId fields, which must be set
 * before send runs. setHttpParams adds a conditional-request header. onResponse rejects non-200
 * codes, blank bodies and bodies carrying a server error phrase, and otherwise logs the body
 * without keeping it. send catches and logs every exception.
 */
package com.lanrilor.sdk.configuration;

import com.lanrilor.net.HttpGetMessage;

import app.init.Preconditions;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * <p>Handles the http message to fetch the Settings data (SettingsEndpoint.aspx)
 * </p>
 */
@Deprecated
public class SettingsMessage extends HttpGetMessage {

    public ServerAddress serverAddress;
    public String uid;
    public String configTypeId;
    public String bundleId;
    public String groupId;

    protected SettingsMessage() {
        super(null);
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
        // Overwrites the path on the shared serverAddress on each call. String.format writes any
        // unset field as the text null, and deviceType is fixed at 5.
        String path = String.format("DeviceServices/android/SettingsEndpoint.aspx?uid=%s&configtypeid=%s&bundleid=%s&deviceType=5&groupid=%s",
                uid, configTypeId, bundleId, groupId);
        serverAddress.setPath(path);
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] response) {
        Preconditions.requireNonNull(response);
        String responseString = new String(response);

        // The status code is checked before the body, so any non-200 reply returns here whatever
        // it contains; a 500 gets one extra log line.
        if (getResponseStatusCode() != HttpURLConnection.HTTP_OK) {
            Logger2.error(String.format("AdditionalSettingsMessage HTTP Response Status Code: %s", getResponseStatusCode()));
            if (getResponseStatusCode() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                Logger2.error("AdditionalSettingsMessage HTTP Response Status Code: 500. Device might not have the Lanrilor Agent enrolled to the same server.");
            }

            return;
        }

        if ("".equalsIgnoreCase(responseString.trim())) {
            Logger2.error("AdditionalSettingsSecureMessage - Empty response from server.");
            return;
        }

        if (responseString.contains("unexpected error occurred")) {
            Logger2.error("AdditionalSettingsMessage - An error occurred during the Additional Settings Retrieval.");
            return;
        }

        Logger2.verbose("AdditionalSettingsMessage - Response received successfully");
        Logger2.debug(String.format("AdditionalSettingsMessage - Response: %s", responseString));

    }

    @Override
    public void send() {

        // MalformedURLException is caught before the general Exception because it is a subclass.
        // Both paths log and return normally, so the caller sees no failure.
        String err = "Error retrieving Browser Settings : ";

        try {
            super.send();
        } catch (MalformedURLException ex) {
            err = "Error retrieving Browser Settings - Malformed URL : ";
            Logger2.error(err, ex);
        } catch (Exception ex) {
            Logger2.error(err, ex);
        }
    }

    @Override
    public void setHttpParams(HttpURLConnection urlConnection) {
        super.setHttpParams(urlConnection);
        // An If-Modified-Since one second after the Unix epoch makes the resource count as
        // changed, so a server honouring the header answers with the full body rather than 304 Not
        // Modified.
        String timestamp = "Thu, 01 Jan 1970 00:00:01 GMT";
        urlConnection.setRequestProperty("If-Modified-Since", timestamp);
    }

}
