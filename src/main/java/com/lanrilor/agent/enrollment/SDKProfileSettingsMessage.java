package com.lanrilor.agent.enrollment;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.configuration.SettingsSecureMessage;

import app.config.ConfigurationManager;
import app.securechannel.ChannelSettings;

/**
 * Fetches the SDK profile settings of this device (config type 21) from the console's settings
 * endpoint: the tree's SettingsSecureMessage for the agent's own bundle and group.
 */
public class SDKProfileSettingsMessage extends SettingsSecureMessage {
    public static final String CONFIG_TYPE_SDK_PROFILE = "21";

    public SDKProfileSettingsMessage(ChannelSettings channelSettings) {
        // The token, package and group are read once here, so a message built before the group
        // changes still asks for the old group's profile.
        super(channelSettings, ConfigurationManager.getInstance().getPendingToken(),
                AfwApp.getAppContext().getPackageName(), ConfigurationManager.getInstance().getAuthGroup(),
                CONFIG_TYPE_SDK_PROFILE);
    }
}
