/*
 * Secure-channel message that wraps an existing HTTP post message with the given channel settings
 * and fixes both the connection and socket timeouts at 10000.
 */
package com.lanrilor.agent.event;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.securechannel.SecureMessage;

import app.securechannel.ChannelSettings;

public class DeviceAdminSecureMessage extends SecureMessage {

    public DeviceAdminSecureMessage(ChannelSettings channelSettings, HttpPostMessage msg) {
        super(channelSettings, msg);
    }

    @Override
	public int getConnectionTimeout() {
     	return 10000;
    }
    
    @Override
	public int getSoTimeout() {
    	return 10000;
    }
}
