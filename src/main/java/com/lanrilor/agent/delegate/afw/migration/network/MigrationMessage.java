package com.lanrilor.agent.delegate.afw.migration.network;

import com.lanrilor.net.HttpPostMessage;

import app.common.net.HttpServerConnection;
import app.util2.Logger2;
import app.util2.StreamUtils;

import kotlin.Metadata;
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
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0012\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\b&\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\u0005H\u0016J\b\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\u0003H\u0016J\u0010\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\rH\u0004R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u000e"}, d2 = {"Lcom/lanrilor/agent/delegate/afw/migration/network/MigrationMessage;", "Lcom/lanrilor/net/HttpPostMessage;", "serverConnection", "Lcom/lanrilor/net/HttpServerConnection;", "userAgent", "", "(Lcom/lanrilor/net/HttpServerConnection;Ljava/lang/String;)V", "getContentType", "getPostData", "", "getServerAddress", "getServerResponseAsString", "connection", "Ljava/net/HttpURLConnection;", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
