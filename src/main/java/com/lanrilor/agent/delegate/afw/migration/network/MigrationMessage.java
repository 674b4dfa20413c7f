package com.lanrilor.agent.delegate.afw.migration.network;

import com.lanrilor.net.HttpPostMessage;

import app.common.net.HttpServerConnection;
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
    public final HttpServerConnection serverConnection;

    public MigrationMessage(HttpServerConnection serverConnection, String userAgent) {
        super(userAgent);
        Intrinsics.checkParameterIsNotNull(serverConnection, "serverConnection");
        Intrinsics.checkParameterIsNotNull(userAgent, "userAgent");
        this.serverConnection = serverConnection;
    }

    @Override
    public byte[] getPostData() {
        InputStream postDataInput = getPostDataInput();
        Intrinsics.checkExpressionValueIsNotNull(postDataInput, "postDataInput");
        return ByteStreamsKt.readBytes(postDataInput);
    }

    @Override
    public HttpServerConnection getServerAddress() {
        return this.serverConnection;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    public final String getServerResponseAsString(HttpURLConnection connection) {
        Intrinsics.checkParameterIsNotNull(connection, "connection");
        String str;
        int initialCapacity = 512;
        InputStream inputStream = null;
        try {
            if (connection.getResponseCode() >= 400) {
                inputStream = connection.getErrorStream();
            } else {
                inputStream = connection.getInputStream();
            }
            byte[] buffer = new byte[initialCapacity];
            ByteArrayOutputStream baos = new ByteArrayOutputStream(initialCapacity);
            for (int length = inputStream.read(buffer); length != -1; length = inputStream.read(buffer)) {
                baos.write(buffer, 0, length);
            }
            baos.flush();
            str = baos.toString();
            Intrinsics.checkExpressionValueIsNotNull(str, "baos.toString()");
        } catch (IOException e) {
            Logger2.error("AndroidEnterpriseMigrationStatusEndpointMessage", "Exception while reading response", (Throwable) e);
            str = "";
        } finally {
            StreamUtils.closeQuietly((Closeable) inputStream);
        }
        return str;
    }
}
