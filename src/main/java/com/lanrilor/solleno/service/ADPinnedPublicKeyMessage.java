/*
 * Fetches pinned public-key data for a target URL from an auto-discovery host registry.
 * getServerAddress appends targetUrl, as given, after the registry's URL= parameter. The staging
 * or production base is chosen from the debuggable flag. onResponse classifies the reply and sets
 * received and response, which callers read through the getters afterward.
 */
package com.lanrilor.solleno.service;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lanrilor.solleno.TrustType;
import com.lanrilor.net.HttpGetMessage;

import app.util2.Reporter;
import d.a.i.pinning.PinResponse;
import d.a.i.net.ServerAddress;
import app.debug.AppDebugFlags;

import org.json.JSONException;
import org.json.JSONObject;

import app.init.Preconditions;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ADPinnedPublicKeyMessage extends HttpGetMessage
{
    /**
     * Evaluated once when the class loads, so a later change to the debug flag does not alter this
     * constant.
     */
    public static final String AUTO_DISCOVERY_URL =
            AppDebugFlags.getDebuggable() ?
                    "https://autodiscovery.staging.example/autodiscovery/HostRegistry.aws?URL="
                    : "https://discovery.example/autodiscovery/HostRegistry.aws?URL=";

    public String targetUrl;
    @Nullable
    public PinResponse response;
    /**
     * Separates a usable reply from an empty or error one.
     */
    public boolean received = false;

    public ADPinnedPublicKeyMessage(String targetUrl)
    {
        // The base URL is empty because getServerAddress builds the full address itself.
        super("");
        this.targetUrl = targetUrl;
    }

    @Nullable
    public PinResponse getResponse()
    {
        return response;
    }

    public boolean isReceived()
    {
        return received;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        return ServerAddress.create(AUTO_DISCOVERY_URL + targetUrl, true);
    }

    @Override
    public TrustType getTrustType()
    {
        return TrustType.AUTO_DISCOVERY;
    }

    @Override
    public void onResponse(byte[] responseData)
    {
        Preconditions.requireNonNull(responseData);
        String responseString = new String(responseData);
        // Whitespace-only replies count as empty; on this branch and the error branch, response
        // keeps whatever value it had.
        if ("".equalsIgnoreCase(responseString.trim()))
        {
            Reporter.info("ADPinnedPublicKeyMessage", "ADPinnedPublicKeyMessage - Empty response from server.");
            received = false;
        }
        else if (responseString.contains("unexpected error occurred"))
        {
            Reporter.info("ADPinnedPublicKeyMessage", "ADPinnedPublicKeyMessage - An error occurred during AD pinned cert fetch.");
            received = false;
        }
        else
        {
            // Set before parsing, so a malformed body still leaves received true while response
            // may stay null.
            received = true;
            Reporter.verbose("ADPinnedPublicKeyMessage", "ADPinnedPublicKeyMessage - Response received successfully");
            Reporter.debug("ADPinnedPublicKeyMessage", "ADPinnedPublicKeyMessage - Response: " + responseString);
            try
            {
                JSONObject responseJson = new JSONObject(responseString);
                response = new PinResponse(responseJson);
            }
            catch (JSONException e)
            {
                Reporter.error("ADPinnedPublicKeyMessage", "could not parse trust service response", e);
            }
        }
    }
}
