/*
 * Holds the connection settings that the client, engine and commands read: the Android context,
 * device id, server and port, socket timeout, download URL, app path, and the keep-alive and
 * verbose-logging flags. All fields are public and can be changed after construction.
 */
package app.galdanex.client;

import android.content.Context;

public class AwcmConfiguration {

    public Context context;
    public String deviceId;
    public String server;
    public int port;
    public int socketTimeout;
    public String downloadUrl;
    public String appPath;
    public boolean keepAlive = false;
    public boolean verboseLogging = false;

    public AwcmConfiguration(Context context, String deviceId, String server, int port, int socketTimeout, String downloadUrl,
                             String appPath, boolean keepAliveConnection, boolean verboseLogging) {
        this.context = context;
        this.deviceId = deviceId;
        this.server = server;
        this.port = port;
        this.socketTimeout = socketTimeout;
        this.downloadUrl = downloadUrl;
        this.appPath = appPath;
        this.keepAlive = keepAliveConnection;
        this.verboseLogging = verboseLogging;
    }

    public int getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public Context getContext() {
        return this.context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isVerboseLogging() {
        return verboseLogging;
    }

    /**
     * Read by AwcmClient after each engine run to decide whether to reconnect, and by AwcmEngine
     * to decide whether ten empty envelopes stop it.
     */
    public boolean isKeepAlive() {
        return keepAlive;
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;

        if (object != null && object instanceof AwcmConfiguration) {
            AwcmConfiguration configuration = (AwcmConfiguration) object;

            // Two configurations are equal when device id, server, port, socket timeout, download
            // URL, app path and keep-alive all match; context and verboseLogging play no part.
            if (this.deviceId.equals(configuration.deviceId) && this.server.equals(configuration.server)
                    && this.port == configuration.port && this.socketTimeout == configuration.socketTimeout
                    && this.downloadUrl.equals(configuration.downloadUrl)
                    && this.appPath.equals(configuration.appPath)
                    && this.keepAlive == configuration.keepAlive) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public String toString() {
        // Lists every setting except context and verboseLogging.
        return String.format(
                "AWCMConfiguration [Server: %s, Port: %s, DownloadURL: %s, AppPath: %s, DeviceId: %s, SocketTimeOut: %s, KeepAliveConnection: %s",
                server, port, downloadUrl, appPath, deviceId, socketTimeout, keepAlive);
    }
}
