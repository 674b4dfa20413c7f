/*
 * Fills an app's settings Bundle from agent profile settings, deciding for each setting type what
 * value to store and under which key. onSettingsReceived is the entry point; certificate aliases
 * are looked up in the profile database, and VPN whitelists are merged with the apps of the
 * ProfileGroup passed earlier to setProfile. Without that profile, whitelist values are stored as
 * received.
 */
package app.sdk.settings;

import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.device.easclient.GoogleEasClientInfo;
import app.migration.CertificateProfileGroup;
import app.util.ProfileUtils;
import app.util2.StringUtils2;
import app.util.Utils;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.List;

public class AgentProfileSettings extends BundleSettingsFiller {
    public ProfileGroup profileGroup;

    public void setProfile(ProfileGroup profile) {
        this.profileGroup = profile;
    }

    @Override // app.sdk.settings.BundleSettingsFiller, app.sdk.settings.SettingsCallback
    public void onSettingsReceived(SettingsStore parser, Bundle settingsBundle, String settingType, String packageName, String settingValue) {
        // Built on every call from ProfileUtils.vpnUuidKeys; setting types found in it are stored
        // under their own type name rather than under packageName.
        List<String> vpnKeys = Arrays.asList(ProfileUtils.vpnUuidKeys);
        if ("device-identifier".equals(settingType)) {
            // The device identifier comes from GoogleEasClientInfo for the Gmail package and
            // ignores settingValue entirely.
            GoogleEasClientInfo deviceInfo = new GoogleEasClientInfo(AfwApp.getAppContext(), "com.google.android.gm");
            settingsBundle.putString(packageName, deviceInfo.getDeviceUid());
        } else if ("certificate-alias".equals(settingType)) {
            putCertificateAlias(settingsBundle, packageName, settingValue);
        } else if ("vpn-whitelist".equals(settingType)) {
            putVpnWhitelist(settingsBundle, packageName, settingValue);
        } else if (vpnKeys.contains(settingType)) {
            settingsBundle.putString(settingType, settingValue);
        } else if ("string".equals(settingType)) {
            // Plain strings are stored under packageName; a type matched by no branch writes
            // nothing to the bundle.
            settingsBundle.putString(packageName, settingValue);
        }
    }

    /**
     * groupName names the certificate profile group; a group that is not a CertificateProfileGroup
     * surfaces as IllegalArgumentException with the cast failure as its cause.
     */
    public final void putCertificateAlias(Bundle settingsBundle, String name, String groupName) {
        ProfileDbAdapter db = ProfileDbAdapter.getInstance();
        try {
            ProfileGroup group = db.findProfile(groupName);
            settingsBundle.putString(name, CertificateProfileGroup.getCertificateName((CertificateProfileGroup) group));
        } catch (ClassCastException cce) {
            throw new IllegalArgumentException("Certificate group " + groupName + " does not implement " + CertificateProfileGroup.class, cce);
        }
    }

    public final void putVpnWhitelist(Bundle settingsBundle, String name, String settingValue) {
        if (this.profileGroup != null) {
            ProfileGroup group = this.profileGroup;
            List<String> vpnWhitelistedApps = ProfileUtils.getVpnWhitelistApps(group);
            // With no profile apps, a blank value is replaced by a placeholder package name so the
            // key is never stored blank.
            if (vpnWhitelistedApps.isEmpty()) {
                Logger2.info("AgentProfileSettingsBundle.onVpnWhiteList() empty vpn white listed apps ");
                if (StringUtils2.isBlank(settingValue)) {
                    settingsBundle.putString(name, "com.lanrilor.madeup.dummy.package");
                } else {
                    settingsBundle.putString(name, settingValue);
                }
            } else {
                // Otherwise the profile's apps come first, then each non-blank value not already
                // present, in the order given, so duplicates and blanks are skipped.
                List<String> splPackages = Utils.splitCommaSeparated(settingValue);
                for (String packageId : splPackages) {
                    if (!StringUtils2.isBlank(packageId) && !vpnWhitelistedApps.contains(packageId)) {
                        vpnWhitelistedApps.add(packageId);
                    }
                }
                settingsBundle.putString(name, Utils.joinWithCommas(vpnWhitelistedApps));
            }
        } else {
            settingsBundle.putString(name, settingValue);
        }
    }
}
