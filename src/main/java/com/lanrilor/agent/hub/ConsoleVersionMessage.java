/*
 * Describes an HTTP GET to the console health endpoint. The host from ConfigurationManager goes to
 * the parent constructor, while the address that getServerAddress returns is parsed from the URL
 * given here, with basePath set as its path.
 */
package com.lanrilor.agent.hub;

import com.lanrilor.net.HttpGetMessage;
import d.a.i.net.ServerAddress;

import app.config.ConfigurationManager;

/**
 * Get data from the console regarding the version of console.
 */
public final class ConsoleVersionMessage extends HttpGetMessage {
    public String basePath = "/deviceservices/awhealth/v1";
    public final String serverUrl;

    public ConsoleVersionMessage(String url) {
        super(resolveHost());
        serverUrl = url;
    }

    private static String resolveHost() {
        String host = ConfigurationManager.getInstance().getHost();
        return host;
    }

    /**
     * Only addresses built after this call get the new path, because getServerAddress reads
     * basePath each time it runs.
     */
    public final void useDeviceManagement() {
        basePath = "/devicemanagement/awhealth/v1";
    }

    @Override // com.lanrilor.net.HttpGetMessage
    public ServerAddress getServerAddress() {
        ServerAddress conn = ServerAddress.parse(serverUrl, true);

        conn.setPath(basePath);
        return conn;
    }
}
