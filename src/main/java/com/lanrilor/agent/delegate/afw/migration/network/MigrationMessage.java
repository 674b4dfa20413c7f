/*
 * Base for JSON POST messages of the migration flow, sent to a server address fixed at
 * construction. Subclasses supply the body as a stream, which is read whole into bytes. Status
 * handling splits on 200: the connection saved in setHttpParams is passed to handleNotOKResponse
 * for any other status, and only a 200 body goes to the parent's translation.
 * getServerResponseAsString reads either the normal or the error stream as text.
 */
package com.lanrilor.agent.delegate.afw.migration.network;

import com.lanrilor.net.HttpPostMessage;

import d.a.i.net.ServerAddress;
import app.util2.Logger2;
import app.util2.StreamUtils;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Creates a message to be sent to the MDM server
 */
public abstract class MigrationMessage extends HttpPostMessage {
    public final ServerAddress serverConnection;

    public MigrationMessage(ServerAddress serverConnection, String userAgent) {
        super(userAgent);
        Intrinsics.checkParameterIsNotNull(serverConnection, "serverConnection");
        Intrinsics.checkParameterIsNotNull(userAgent, "userAgent");
        this.serverConnection = serverConnection;
    }

    /** The connection of the exchange in progress, for handleNotOKResponse. */
    private HttpURLConnection connection;

    @Override
    public void setHttpParams(HttpURLConnection connection) {
        super.setHttpParams(connection);
        // handleResponseHeaders relies on this call having come first; until then the field is
        // null and handleNotOKResponse would receive null.
        this.connection = connection;
    }

    /**
     * An answer other than 200 goes to handleNotOKResponse with its connection, which reads the
     * error body itself; only a 200 answer reaches onResponse.
     */
    @Override
    public void handleResponseHeaders() {
        super.handleResponseHeaders();
        // Any status other than exactly 200 counts as not OK, so 201 or 204 also go to
        // handleNotOKResponse.
        if (getResponseStatusCode() != HttpURLConnection.HTTP_OK) {
            handleNotOKResponse(connection);
        }
    }

    @Override
    public void translateServerResponse(InputStream resultStream) throws IOException {
        // For a non-200 status the stream is left unread here, so the server's reason can only be
        // read in handleNotOKResponse, for example with getServerResponseAsString.
        if (getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
            super.translateServerResponse(resultStream);
        }
    }

    /** Called for an answer other than 200; the messages keep the server's reason from it. */
    public void handleNotOKResponse(HttpURLConnection connection) {
    }

    @Override
    public byte[] getPostData() {
        InputStream postDataInput = getPostDataInput();
        Intrinsics.checkExpressionValueIsNotNull(postDataInput, "postDataInput");
        // The whole stream from getPostDataInput is read into memory on each call, and a null
        // stream makes the check above throw.
        return ByteStreamsKt.readBytes(postDataInput);
    }

    @Override
    public ServerAddress getServerAddress() {
        return this.serverConnection;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    public final String getServerResponseAsString(HttpURLConnection connection) {
        Intrinsics.checkParameterIsNotNull(connection, "connection");
        String responseText;
        int initialCapacity = 512;
        InputStream inputStream = null;
        try {
            // Statuses of 400 and above are read from the error stream and all others from the
            // normal stream; a 404 body, for instance, comes from getErrorStream.
            if (connection.getResponseCode() >= 400) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }
            // getErrorStream can return null when there is no error body, and that case yields an
            // empty string.
            if (inputStream == null) {
                return "";
            }
            byte[] buffer = new byte[initialCapacity];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(initialCapacity);
            for (int length = inputStream.read(buffer); length != -1; length = inputStream.read(buffer)) {
                baos.write(buffer, 0, length);
            }
            baos.flush();
            // toString decodes the collected bytes with the platform default charset.
            responseText = baos.toString();
            Intrinsics.checkExpressionValueIsNotNull(responseText, "baos.toString()");
        } catch (IOException e) {
            Logger2.error("AndroidEnterpriseMigrationStatusEndpointMessage", "Exception while reading response", (Throwable) e);
            // A read failure is logged and gives an empty string, the same result as a missing
            // body; the stream is closed either way.
            responseText = "";
        } finally {
            StreamUtils.closeQuietly((Closeable) inputStream);
        }
        return responseText;
    }
}
