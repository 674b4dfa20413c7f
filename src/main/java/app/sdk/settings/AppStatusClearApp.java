/*
 * Settings provider that first checks enrollment and, for an app found unmanaged, wipes its SDK
 * data instead of fetching settings. On that path fetchSettings returns the fixed text "Unable to
 * fetch settings", which BaseSettings.removeGroup treats as no document.
 */
package app.sdk.settings;

import android.content.Context;

import com.lanrilor.exception.NetworkException;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.securechannel.ChannelSettings;
import app.appwrapper2.SdkDataWiper;
import app.p2p.EnterpriseWipeChannel;

public class AppStatusClearApp extends SettingsProvider2 {
    public AppStatusClearApp(Context context, ChannelSettings channelSettings, ServerAddress serverAddress, String configType, String configVersion, String groupId) {
        super(context, channelSettings, serverAddress, configType, configVersion, groupId);
    }

    @Override // app.sdk.settings.SettingsProvider2
    public String fetchSettings() throws NetworkException {
        if (!EnrollmentStatusUtil.isDeviceEnrolled(this.channelSettings.getUrl(), this.serverAddress.getHost(), this.context)) {
            Logger2.warn("SDKClearApp", "app status endpoint indicates this app is not managed... clearing app settings");
            clearAppSettings();
            return "Unable to fetch settings";
        }
        return super.fetchSettings();
    }

    public final void clearAppSettings() {
        Logger2.warn("SDKClearApp", "clearing app settings after status from settings endpoint");
        // The wipe notification is sent before the data itself is cleared, and the clear is tagged
        // with the app-status reason code.
        EnterpriseWipeChannel.notifyWipe(this.context);
        new SdkDataWiper(this.context).clearAppData(ClearReasonCode.APP_STATUS_ENDPOINT);
    }
}
