package com.lanrilor.net;

import com.lanrilor.login.AuthenticationRequest;
import com.lanrilor.solleno.TrustSpecs;
import com.lanrilor.solleno.TrustType;

import app.sdk.context.SdkContextHolder;
import app.solleno.PinnedSocketFactory;

import app.hmac.HmacRequest;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * One HTTP exchange with a server: a subclass says where it goes ({@link #getServerAddress()}),
 * what it sends ({@link #getPostData()}, {@link #getContentType()}, {@link #getRequestMethod()},
 * {@link #getCustomHttpHeaders()}) and what it makes of a success answer ({@link #onResponse(byte[])});
 * {@link #send()} does the exchange on the calling thread and keeps the status, headers and body.
 * <p>
 * A message that carries an HMAC header ({@link #setHMACHeader(BaseHMACHeader)}) gets its body
 * signed ({@link #setHMACRequestBody()}) and the header's request headers added before it goes.
 */
public abstract class BaseMessage implements HmacRequest {

    private static final String TAG = "BaseMessage";
    private static final int DEFAULT_TIMEOUT_MILLIS = 60000;

    public final String mUserAgent;
    public BaseHMACHeader mHMACHeader;

    private int responseStatusCode = -1;
    private byte[] serverResponse = new byte[0];
    private Map<String, List<String>> responseHeaders = Collections.emptyMap();

    public BaseMessage(String userAgent) {
        mUserAgent = userAgent;
    }

    /** Where the message goes. */
    public abstract ServerAddress getServerAddress();

    /** The body to send; none for a message without one. */
    public byte[] getPostData() {
        return null;
    }

    public InputStream getPostDataInput() {
        byte[] data = getPostData();
        return new ByteArrayInputStream(data == null ? new byte[0] : data);
    }

    @Override
    public String getContentType() {
        return null;
    }

    public String getRequestMethod() {
        return getPostData() == null ? "GET" : "POST";
    }

    public int getConnectionTimeout() {
        return DEFAULT_TIMEOUT_MILLIS;
    }

    public int getSoTimeout() {
        return DEFAULT_TIMEOUT_MILLIS;
    }

    public Map<String, String> getCustomHttpHeaders() {
        return Collections.emptyMap();
    }

    /** The proxy to go through; null for the device's own choice. */
    public Proxy getProxy() {
        return null;
    }

    /**
     * Which certificates the server's must chain to: the console's pinned keys unless a message
     * says otherwise (DEFAULT is the system's trust, as NetworkReachability's unpinned status check
     * takes it).
     */
    public TrustType getTrustType() {
        return TrustType.PINNED_HOST_KEYS;
    }

    /** The name under which a secure channel carries this message. */
    public String getKeyName() {
        return null;
    }

    /** The host and path that an HMAC signature covers. */
    public String getCanonicalizedResource() {
        ServerAddress address = getServerAddress();
        return address.getHost() + address.getPath();
    }

    /** False stops the message before it is sent. */
    public boolean onPreSend() {
        return true;
    }

    public void onPostSend() {
    }

    /** Hands the body to the HMAC header, which signs it. */
    public void setHMACRequestBody() {
    }

    @Override
    public void setHMACHeader(BaseHMACHeader header) {
        mHMACHeader = header;
    }

    /** Lets a message set more of the connection before it is opened. */
    public void setHttpParams(HttpURLConnection connection) {
    }

    public void handleResponseHeaders() {
    }

    public void handleUnauthorizedResponse(HttpURLConnection connection) {
    }

    public void handleNotModifiedResponse(HttpURLConnection connection) {
    }

    /** Reads the answer's body and hands it to {@link #onResponse(byte[])}. */
    public void translateServerResponse(InputStream resultStream) throws IOException {
        serverResponse = readFully(resultStream);
        onResponse(serverResponse);
    }

    /** What the message makes of the server's answer. */
    public void onResponse(byte[] response) {
    }

    @Override
    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public byte[] getServerResponse() {
        return serverResponse;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    @Override
    public List<String> getHeaderValue(String headerName) {
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(headerName)) {
                return header.getValue();
            }
        }
        return Collections.emptyList();
    }

    public void clearResponse() {
        serverResponse = new byte[0];
    }

    @Override
    public void send() throws MalformedURLException {
        if (!onPreSend()) {
            Logger2.info(TAG, getClass().getSimpleName() + " not sent");
            return;
        }
        URL url = new URL(getServerAddress().toString());
        HttpURLConnection connection = null;
        try {
            Proxy proxy = getProxy();
            connection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
            if (connection instanceof HttpsURLConnection && getTrustType() == TrustType.PINNED_HOST_KEYS) {
                // The pinning manager's trust manager checks the server's key against the pins stored
                // for the host; the pinned socket factory tells it where each handshake goes.
                TrustManager trustManager = SdkContextHolder.getContext().getSslPinningManager()
                        .getTrustManager(url.getHost(), TrustSpecs.DefaultPinTrustSpecs.INSTANCE);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(new PinnedSocketFactory(
                        sslContext.getSocketFactory(), (PinnedSocketFactory.HandshakeListener) trustManager));
            }
            connection.setConnectTimeout(getConnectionTimeout());
            connection.setReadTimeout(getSoTimeout());
            connection.setRequestMethod(getRequestMethod());
            if (mUserAgent != null) {
                connection.setRequestProperty("User-Agent", mUserAgent);
            }
            String contentType = getContentType();
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            for (Map.Entry<String, String> header : getCustomHttpHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (mHMACHeader != null) {
                setHMACRequestBody();
                for (Map.Entry<String, String> header : mHMACHeader.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            setHttpParams(connection);

            byte[] body = getPostData();
            if (body != null && !"GET".equals(getRequestMethod())) {
                // not streamed: a connection that streamed the body loses the body of a 401 answer
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }

            responseStatusCode = connection.getResponseCode();
            // header names ignore case, as in Android's connection (the status line has no name)
            responseHeaders = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey(), header.getValue());
                }
            }
            handleResponseHeaders();
            if (responseStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                handleUnauthorizedResponse(connection);
            } else if (responseStatusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                handleNotModifiedResponse(connection);
            }
            // A success answer's body goes to onResponse; any other answer is a failure that callers
            // tell by its status code (401 and 304 have their handlers above). The exception is the
            // SDK's credential check: its caller (ValidateCredentialsTask) decides a 401 by the
            // console's status in the body. Other messages take any body that reaches onResponse
            // for an answer, so their 401 body stays unread.
            if (responseStatusCode >= 200 && responseStatusCode < 300) {
                try (InputStream in = connection.getInputStream()) {
                    translateServerResponse(in);
                }
            } else if (responseStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED && this instanceof AuthenticationRequest) {
                try (InputStream in = connection.getErrorStream()) {
                    if (in != null) {
                        translateServerResponse(in);
                    }
                }
            } else {
                Logger2.info(TAG, getClass().getSimpleName() + " failed with HTTP " + responseStatusCode);
            }
        } catch (IOException | GeneralSecurityException e) {
            Logger2.error(TAG, getClass().getSimpleName() + " failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            onPostSend();
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
