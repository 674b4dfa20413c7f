/*
 * Builds ChannelSettings for a device's secure channel from its DeviceSettings. It either fills
 * the fields directly or runs SecureChannelUtility.setup and copies the results back. Both methods
 * are static and synchronized on the class, so concurrent calls run one at a time.
 */
package app.request;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecurityLevel;

import app.command.contract.DeviceSettings;
import app.securechannel.ChannelSettings;
import app.securechannel.SecureChannelUtility;

public class RequestBuilder {

    public static synchronized ChannelSettings buildRequest(Context context, DeviceSettings deviceSettings) {
        ChannelSettings channelSettings;
        String organization = deviceSettings.getOrganization();

        // The full settings are built only when an organization is set and the host name matches
        // the server name ignoring case; otherwise an empty ChannelSettings is returned.
        if (organization != null && organization.length() > 0
                && deviceSettings.getHostname().equalsIgnoreCase(deviceSettings.getServerName())) {
            channelSettings = new ChannelSettings(deviceSettings.getHost(), deviceSettings.getRealm(), LanriLorDevice.getAwDeviceUid(context),
                    null, null, organization, deviceSettings.getSecurityLevel(), deviceSettings.getProfile(), deviceSettings.getLocale());
        } else {
            channelSettings = new ChannelSettings();
        }
        return channelSettings;
    }

    public static synchronized ChannelSettings syncRequest(Context context, DeviceSettings deviceSettings) {
        deviceSettings.supportsSecurityLevel(SecurityLevel.NONE);
        String token = deviceSettings.getPendingToken().getServerUrl();
        String uid = LanriLorDevice.getAwDeviceUid(context);
        // The pending token's server URL goes in the token position, alongside the device UID and
        // the app's assets.
        ChannelSettings channelSettings = SecureChannelUtility.setup(deviceSettings.getHost(), deviceSettings.getRealm(), uid, token, context.getAssets(), context);
        // Only a configured channel feeds values back: the access token becomes the server name,
        // and the channel's host, security level and certificate paths are passed to
        // deviceSettings before the config type id is cleared.
        if (channelSettings.isConfigured()) {
            deviceSettings.setAccessToken(deviceSettings.getServerName());
            deviceSettings.hasCapability(channelSettings.getHostName());
            deviceSettings.supportsSecurityLevel(channelSettings.getSecurityLevel());
            deviceSettings.isCompatibleWith(channelSettings.getCertPaths());
            deviceSettings.isAllowedUser(channelSettings.getServerCertPath());
            channelSettings.setConfigTypeId(null);
        }
        return channelSettings;
    }
}
