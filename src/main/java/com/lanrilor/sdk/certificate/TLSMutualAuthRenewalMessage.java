/*
 * Sends an empty POST with no content type to the mutual-auth SCEP path on the pending-token
 * address from ConfigurationManager. send reports any exception from the superclass's send instead
 * of throwing it. onResponse decodes the reply and trims it.
 */
package com.lanrilor.sdk.certificate;

import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import app.util2.Reporter;

import java.net.MalformedURLException;

/**
 * Mutual auth certificate renewal.
 *
 * @hide
 */
public class TLSMutualAuthRenewalMessage extends HttpPostMessage {

    private static final String TAG = "TLSMutualAuthRenewalMessage";

    protected TLSMutualAuthRenewalMessage() {
        super(null);
    }

    @Override
    public void send() {
        try {
            super.send();
        } catch (MalformedURLException e) {
            Reporter.error(TAG, "Error retrieving SCEP Instructions - Malformed URL : ", e);
        } catch (Exception e) {
            Reporter.error(TAG, "Error retrieving SCEP INstructions : ", e);
        }
    }

    @Override
    public ServerAddress getServerAddress() {
        ServerAddress serverAddress = ConfigurationManager.getInstance().getPendingToken();
        // getPendingToken must return a non-null address, or this line throws
        // NullPointerException. The path replaces any path already set on that returned object.
        serverAddress.setPath("/DeviceManagement/certificates/mutualauthscep");
        return serverAddress;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public byte[] getPostData() {
        return new byte[0];
    }

    @Override
    public void onResponse(byte[] serverResponse) {
        new String(serverResponse).trim();
    }
}
