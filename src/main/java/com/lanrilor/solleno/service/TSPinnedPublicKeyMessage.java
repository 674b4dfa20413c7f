/*
 * Requests SSL pinning settings for a device-service host from a trust service. The constructor
 * rejects empty inputs, getServerAddress forms the settings URL, and onResponse parses the reply
 * into a PinResponse exposed through getResponse. The request uses the TRUST_WITH_AW_ROOT trust
 * type.
 */
package com.lanrilor.solleno.service;

import com.lanrilor.solleno.TrustType;
import com.lanrilor.net.HttpGetMessage;

import app.util2.Reporter;
import d.a.i.pinning.PinResponse;
import d.a.i.net.ServerAddress;
import app.init.Preconditions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides interface to get pinned public key from the trust service.
 */
public final class TSPinnedPublicKeyMessage extends HttpGetMessage {

    public final String deviceServiceHost;
    public PinResponse response;

    /**
     * Not final, because getServerAddress may prefix it with a scheme and store the result.
     */
    public String trustServiceUrl;

    static {
        // Creates a Companion instance when the class loads and discards it.
        new TSPinnedPublicKeyMessage.Companion(null);
    }

    public final PinResponse getResponse() {
        return this.response;
    }

    public TSPinnedPublicKeyMessage(String trustServiceUrl, String deviceServiceHost) {
        // The base URL is empty; the full address comes from getServerAddress.
        super("");
        Preconditions.requireNonEmpty(trustServiceUrl);
        Preconditions.requireNonEmpty(deviceServiceHost);
        this.deviceServiceHost = deviceServiceHost;
        this.trustServiceUrl = trustServiceUrl;
    }

    public ServerAddress getServerAddress() {
        if (!StringsKt.startsWith(this.trustServiceUrl, "http", false)
                && !StringsKt.startsWith(this.trustServiceUrl, "https", false))
            this.trustServiceUrl = "https://" + this.trustServiceUrl;
        Object[] formatArgs = {this.trustServiceUrl, this.deviceServiceHost};
        String url = String
                .format("%s/SSLPinning/Settings?URL=%s", Arrays.copyOf(formatArgs, formatArgs.length));
        ServerAddress connection = ServerAddress.create(url, true);
        return connection;
    }

    public TrustType getTrustType() {
        return TrustType.TRUST_WITH_AW_ROOT;
    }

    public void onResponse(byte[] bytes) {
        try {
            // The reply is decoded as UTF-8. On a parse failure the error is logged and response
            // keeps its previous value, which is null if no reply has parsed yet.
            String responseString = new String(bytes, Charsets.UTF_8);
            JSONObject responseJson = new JSONObject(responseString);
            this.response = new PinResponse(responseJson);
        } catch (JSONException e) {
            Reporter.error("TSPinnedPublicKeyMessage", "could not parse trust service response", e);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
