package com.lanrilor.core.security.cdd;

import com.lanrilor.net.HttpGetMessage;

import d.a.i.net.ServerAddress;

import java.net.HttpURLConnection;

/**
 * Fetches the compromise detection rules payload from the configured URL and keeps the body of
 * the reply.
 */
public class CddNetworkMessage extends HttpGetMessage {

    public final String payloadUrl;
    public String responseBody;

    public CddNetworkMessage(String payloadUrl) {
        super("");
        this.payloadUrl = payloadUrl;
    }

    @Override
    public ServerAddress getServerAddress() {
        return ServerAddress.create(payloadUrl, true);
    }

    @Override
    public void onResponse(byte[] response) {
        // Decoded with the platform default charset, which is UTF-8 on Android.
        responseBody = response != null ? new String(response) : null;
    }

    public boolean isSuccessful() {
        // Success needs both status 200 and a body. Any other 2xx code counts as failure.
        return getResponseStatusCode() == HttpURLConnection.HTTP_OK && responseBody != null;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
