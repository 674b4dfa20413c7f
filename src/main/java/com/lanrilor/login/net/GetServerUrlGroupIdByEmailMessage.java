/*
 * Looks up the enrollment URL and group id registered for an email domain by sending a GET to an
 * auto-discovery service. The service's base address depends on whether the app is debuggable. The
 * request uses the auto-discovery trust type and 20-second connect and read timeouts. An HMAC
 * header is added in send just before the request goes out. onResponse stores the two values as a
 * pair for getEnrollmentInfo, which returns null if the lookup gave nothing usable.
 */
package com.lanrilor.login.net;

import android.content.Context;
import android.util.Base64;

import androidx.core.util.Pair;

import com.lanrilor.solleno.TrustType;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;

import app.util2.Reporter;
import d.a.i.net.ServerAddress;
import app.debug.AppDebugFlags;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetServerUrlGroupIdByEmailMessage extends HttpGetMessage {

    public static String domainLookupUrl = AppDebugFlags.getDebuggable() ? "https://autodiscovery.dev.example/autodiscovery/DeviceRegistry.aws/v2/domainlookup/domain/" : "https://discovery.example/autodiscovery/DeviceRegistry.aws/v2/domainlookup/domain/";
    public String lookupUrl;
    public Pair<String, String> enrollmentInfo;
    public Context context;

    public GetServerUrlGroupIdByEmailMessage(String baseUrl, String domain, Context context) {
        super(baseUrl);
        // The domain is appended as is, so the lookup path simply ends with the domain text.
        lookupUrl = domainLookupUrl.concat(domain);
        this.context = context;
    }

    public Pair<String, String> getEnrollmentInfo() {
        return enrollmentInfo;
    }

    @Override
    public int getConnectionTimeout()
    {
        return 20 * 1000; // 20 seconds
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public ServerAddress getServerAddress() {
        // The request address is taken from lookupUrl.
        return ServerAddress.create(lookupUrl, false);
    }

    @Override
    public int getSoTimeout()
    {
        return 20 * 1000; // 20 seconds
    }

    @Override
    public TrustType getTrustType() {
        return TrustType.AUTO_DISCOVERY;
    }

    @Override
    public void onResponse(byte[] resultByte) {
        try {
            JSONObject responseJSON = new JSONObject(new String(resultByte).trim());
            String enrollmentUrl = responseJSON.getString("EnrollmentUrl");
            String groupId = responseJSON.getString("GroupId");
            // org.json returns a JSON null as the text "null", so both values are also checked
            // against that word, ignoring case and surrounding spaces. If either one fails,
            // enrollmentInfo stays null.
            if (enrollmentUrl != null && !enrollmentUrl.trim().equalsIgnoreCase("null")
                    && groupId != null && !groupId.trim().equalsIgnoreCase("null")) {
                enrollmentInfo = new Pair<>(enrollmentUrl, groupId);
            }
        } catch (JSONException e) {
            Reporter.error("GetServerUrlGroupIdByEmailMessage", "Null values returned from Autodiscovery endpoint.");
        }
    }

    @Override
    public void send() throws MalformedURLException {
        try {
            byte[] hmacKey = Base64.decode("W6ECABf6U/ot2U7J8IKpEl7jc/k0xdCVPtEbQ6PBES4=", Base64.NO_PADDING);
            // The device uid needs the Context, so the header is built here at send time rather
            // than in the constructor.
            setHMACHeader(new HMACHeader(hmacKey, "com.lanrilor.androidagent", LanriLorDevice.getAwDeviceUid(context)));
            super.send();
        } catch (MalformedURLException e) {
            Reporter.error("GetServerUrlGroupIdByEmailMessage",  "MalformedURLException for send message.");
        }
    }
}
