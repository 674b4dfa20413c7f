package com.lanrilor.greenclient.otaauth;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;

import app.sdk.SdkContextWrapper;
import app.util2.SecureChannelSettings;
import app.init.Preconditions;
import app.sdkinfo.WsLog;
import d.a.i.net.ServerAddress;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpMessage implementation to fetch the device OTA authorization token
 */

public class LanrilorOTATokenMessage extends HttpGetMessage
{
    private static final String TAG = "LanrilorOTATokenMessage";
    /**
     * Public and non-final, so any code can change the path used by later messages.
     */
    public static String OTA_TOKEN_PATH = "/deviceservices/AuthorizationTokens/DeviceOta";
    public String responseText;

    public LanrilorOTATokenMessage()
    {
        super(AfwApp.getUserAgentString());
    }

    public String getResponseText()
    {
        return responseText;
    }


    public void fetchToken() throws MalformedURLException
    {
        applyHmacHeader();
        send();
    }

    /**
     * Signs the request with the key material's secret, the package name and the device UID. With
     * no SDK context the key is the empty string.
     */
    public final void applyHmacHeader()
    {
        SdkContextWrapper wrapper = SdkContextWrapper.getInstance();
        String passcodeDerivedSymmetricKey;
        if (wrapper == null) {
            passcodeDerivedSymmetricKey = "";
        }
        else{
            // Decodes the secret bytes with the platform's default charset.
            passcodeDerivedSymmetricKey = new String(wrapper.getKeyMaterial().getSecret());
        }

        // The HMAC header must be set before send(), which is why fetchToken calls this first.
        HMACHeader hmacHeader = new HMACHeader(passcodeDerivedSymmetricKey, AfwApp.getAppContext().getPackageName(), LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
        setHMACHeader(hmacHeader);
    }

    /**
     * Returns the Http headers to set
     */
    @Override
    public Map<String, String> getCustomHttpHeaders()
    {
        Map<String, String> httpHeaders = new HashMap<>();
        httpHeaders.put("Accept", "application/json");
        return  httpHeaders;
    }

    /**
     * Returns the server address for this message.
     *
     * @return ServerAddress for this message. Must not be null.
     */
    @Override
    public ServerAddress getServerAddress()
    {
        // A new settings object is built on each call, so the server info is read afresh each
        // time. The returned address then has its path replaced with OTA_TOKEN_PATH.
        SecureChannelSettings secureChannelSettings = new SecureChannelSettings();
        ServerAddress serverAddress = secureChannelSettings.getServerAddress();
        serverAddress.setPath(OTA_TOKEN_PATH);
        return serverAddress;
    }

    /**
     * Process the response received from the server.
     *
     */
    @Override
    public void onResponse(byte[] response)
    {
        // A null body fails here instead of leaving responseText unset without notice.
        Preconditions.requireNonNull(response);
        // Decoded with the default charset. This value stays null until a response arrives.
        responseText  =new String(response);
        // The response is an authorization token, so it is not written to the log.
        WsLog.logVerbose(TAG, "Response received");
    }

}
