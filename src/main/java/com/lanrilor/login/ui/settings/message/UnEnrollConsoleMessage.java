/*
 * Sends an authenticated GET to the unenroll command path for one device uid, using the HMAC
 * header passed to the constructor.
 */
package com.lanrilor.login.ui.settings.message;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;

import d.a.i.net.ServerAddress;

public class UnEnrollConsoleMessage extends HttpGetMessage {

    public final String serverUrl;
    public final String uid;

    public UnEnrollConsoleMessage(String serverUrl, HMACHeader header, String uid) {
        super("");

        this.serverUrl = serverUrl;
        this.uid = uid;

        setHMACHeader(header);
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress address = ServerAddress.parse(serverUrl, false);
        // For uid "abc" the path becomes .../platform/5/uid/abc/command/unenroll.
        address.setPath(String.format("/deviceservices/awmdmsdk/v1/platform/5/uid/%s/command/unenroll", uid));
        return address;
    }
}
