package com.lanrilor.sdk.net;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.HttpGetMessage;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;

/**
 * SDKCertAuthMessage is the class to get the SDK certificate from device services.
 */
public class SDKCertAuthMessage extends HttpGetMessage {

    /**
     * path for the api endpoint.
     */
    public static String certificatePath = "/deviceservices/awmdmsdk/v3/certificate";


    /**
     * Sends the shared user agent string so the server can identify the SDK client.
     */
    public SDKCertAuthMessage() {
        super(AfwApp.getUserAgentString());
    }

    @Override
    public ServerAddress getServerAddress() {
        // The path is set on the address object returned here, so every call rewrites the same
        // path before the request is built.
        ServerAddress serverAddress = ConfigurationManager.getInstance().getPendingToken();
        serverAddress.setPath(certificatePath);
        return serverAddress;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }
}
