/*
 * Registers an application with the enrollment service and collects the device authentication
 * token it returns. getPostData builds the body from buildRequestJson, whose Header and Device
 * objects describe protocol, language, model, OS version and identifiers. The app internal and
 * bundle identifiers are added at top level. The POST goes to a fixed RegisterApplication path
 * under serverUrl. onResponse hands any non-empty body to parseResponse, which fills
 * deviceAuthToken and sets tokenReceived.
 */
package com.lanrilor.login.net;

import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.util2.ArrayUtils2;
import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApplicationHmacMessage extends HttpPostMessage
{
    public String serverUrl;
    public String appInternalId;
    public String appBundleId;
    public String deviceIdentifier;
    public String bundleIdentifier;
    public String deviceAuthToken;
    public boolean tokenReceived;

    public RegisterApplicationHmacMessage(String serverUrl, String appId, String appBundleId, String deviceUid, String bundleIdentifier)
    {
        // The request address is built later by getServerAddress from serverUrl.
        super("");
        this.serverUrl = serverUrl;
        appInternalId = appId;
        this.appBundleId = appBundleId;
        deviceIdentifier = deviceUid;
        this.bundleIdentifier = bundleIdentifier;
    }

    /**
     * Sets tokenReceived to true only when NextStep.DeviceAuthenticationToken exists and is
     * non-empty. An empty response, a missing NextStep or token, an empty token, or a JSON error
     * all end with tokenReceived false and deviceAuthToken unchanged.
     */
    public void parseResponse(String response)
    {
        if (TextUtils.isEmpty(response))
        {
            tokenReceived = false;
            return;
        }
        try
        {
            JSONObject resultJson = new JSONObject(response);
            if (resultJson.has("NextStep"))
            {
                JSONObject nextStepJson = resultJson.getJSONObject("NextStep");
                if (nextStepJson.has("DeviceAuthenticationToken") && !TextUtils.isEmpty(nextStepJson.getString("DeviceAuthenticationToken")))
                {
                    deviceAuthToken = nextStepJson.getString("DeviceAuthenticationToken");
                    tokenReceived = true;
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            Reporter.error("RegisterApplicationHmacMessage", "", e);
        }

        tokenReceived = false;
    }

    public JSONObject buildRequestJson()
    {
        JSONObject deviceRegistrationJsonObject = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject body = new JSONObject();

        try
        {
            header.put("ProtocolRevision", "1");
            header.put("ProtocolType", "1");
            header.put("Language", getLanguage());
            header.put("Mode", "2");
            body.put("Type", "5");
            body.put("Model", Build.MODEL);
            body.put("OsVersion", LanriLorDevice.getReleaseVersion());
            // InternalIdentifier and Identifier both carry the same device uid.
            body.put("InternalIdentifier", deviceIdentifier);
            body.put("BundleIdentifier", bundleIdentifier);
            body.put("Identifier", deviceIdentifier);

            deviceRegistrationJsonObject.put("Header", header);
            deviceRegistrationJsonObject.put("Device", body);
        }
        catch (JSONException e)
        {
            Reporter.error("RegisterApplicationHmacMessage", "There was an error in forming the base JSON request message.", e);
        }

        return deviceRegistrationJsonObject;
    }

    public String getDeviceAuthToken()
    {
        return deviceAuthToken;
    }

    public boolean isTokenReceived()
    {
        return tokenReceived;
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    public String getLanguage()
    {
        String mLanguageCode = Locale.getDefault().getLanguage();
        if ("zh".equalsIgnoreCase(mLanguageCode))
        {
            // Only "zh" gets a country suffix, so language "zh" with country "TW" yields "zh-TW".
            // Another language such as "fr" is sent as the bare code.
            mLanguageCode = mLanguageCode + "-" + Locale.getDefault().getCountry();
        }
        return mLanguageCode;
    }

    @Override
    public byte[] getPostData()
    {
        byte[] enRegPostData = null;
        try
        {
            JSONObject jsonObject = buildRequestJson();
            // The app identifiers sit at the top level, beside Header and Device, not inside
            // Device.
            jsonObject.put("AppInternalIdentifier", appInternalId);
            jsonObject.put("AppBundleIdentifier", appBundleId);
            // getBytes without an argument uses the platform default charset. If anything in this
            // block throws, the method returns null.
            enRegPostData = jsonObject.toString().getBytes();
            Reporter.info("RegisterApplicationHmacMessage", "request = " + jsonObject.toString());
        }
        catch (Exception e)
        {
            Reporter.error("Error in building JSON Enrollment payload.", e);
        }
        return enRegPostData;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https"))
        {
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress serverAddress = ServerAddress.create(serverUrl, true);
        serverAddress.appendPath("/deviceservices/Enrollment/LanriLorEnroll.aws/RegisterApplication");
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] resultByte)
    {
        // An empty body clears tokenReceived without touching deviceAuthToken.
        if (ArrayUtils2.isEmpty(resultByte))
        {
            tokenReceived = false;
            return;
        }
        parseResponse(new String(resultByte));
    }
}
