package app.sdk.settings;

import android.content.Context;

import com.lanrilor.exception.NetworkException;
import com.lanrilor.sdk.configuration.SettingsSecureMessage;

import app.securechannel.ChannelSettings;
import d.a.i.net.ServerAddress;

/**
 * Fetches a settings document (the app's or the SDK's configuration type) from the console's
 * settings endpoint over the secure channel; "Unable to fetch settings" when the console gives
 * none.
 */
public class SettingsProvider2 {
    public final Context context;
    public final ChannelSettings channelSettings;
    public final ServerAddress serverAddress;
    public final String configType;
    public final String configVersion;
    public final String groupId;

    public SettingsProvider2(Context context, ChannelSettings channelSettings, ServerAddress serverAddress, String configType,
                             String configVersion, String groupId) {
        this.context = context;
        this.channelSettings = channelSettings;
        this.serverAddress = serverAddress;
        this.configType = configType;
        this.configVersion = configVersion;
        this.groupId = groupId;
    }

    public String fetchSettings() throws NetworkException {
        // The request names the calling app's package, the group and the configuration type.
        SettingsSecureMessage message = new SettingsSecureMessage(channelSettings, serverAddress, context.getPackageName(),
                groupId, configType);
        message.send();
        // A negative status code means no response arrived at all, which is treated as a network
        // failure rather than a refusal by the console.
        if (message.getResponseStatusCode() < 0) {
            throw new NetworkException("settings endpoint not reached", null);
        }
        // An unsuccessful reply returns the literal "Unable to fetch settings" instead of
        // throwing, so callers must compare against that text.
        return message.isSuccess() ? message.getResponse() : "Unable to fetch settings";
    }
}
