/*
 * Turns one profile group's settings into a settings bundle. Both build methods first pass every
 * setting of the group to addSetting, then let the superclass assemble the bundle. A setting of
 * type vpn-whitelist is first rewritten so its value lists the group's whitelisted VPN apps.
 * putSetting hands each entry to the app's settings extension and first tells that extension which
 * group the entry came from, when it supports that.
 */
package app.profile.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;

import app.util.Utils;
import app.util.ProfileUtils;
import app.util2.Logger2;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.profile.settings2.ProfileSettingsBundle;
import app.sdk.settings.AgentProfileSettings;
import app.sdk.settings.SettingsCallback;

import java.util.List;

import org.xml.sax.SAXException;

public class AgentProfileSettingsBundle extends ProfileSettingsBundle
{
    /**
     * The group whose settings are read, and which is handed to the settings extension in
     * putSetting.
     */
    public final ProfileGroup profileSource;

    public AgentProfileSettingsBundle(ProfileGroup profileSource)
    {
        this.profileSource = profileSource;
    }

    @NonNull
    @Override
    public Bundle buildDefaultBundle()
    {
        applyProfiles();
        return super.buildDefaultBundle();
    }

    public final void applyProfiles()
    {
        for(ProfileSetting preprocessedProfileSetting : profileSource.getSettings())
        {
            ProfileSetting profileSetting = preprocessedProfileSetting;

            // The type match ignores case, so "VPN-Whitelist" is rewritten too.
            if("vpn-whitelist".equalsIgnoreCase(profileSetting.getType()))
            {
                profileSetting = applyVpnWhitelist(profileSetting);
            }

            addSetting(profileSetting.getName(), profileSetting.getValue(), profileSetting.getType());
        }
    }

    /**
     * Builds a replacement setting with the same name, type and key but a new value. The value is
     * the whitelisted apps joined with commas, so [a.b, c.d] gives "a.b,c.d", or a fixed package
     * name when the list is empty.
     */
    public final ProfileSetting applyVpnWhitelist(ProfileSetting preprocessedProfileSetting)
    {
        ProfileSetting profileSetting;
        List<String> whiteListApps = ProfileUtils.getVpnWhitelistApps(profileSource);
        if (whiteListApps.isEmpty())
        {
            Logger2.info("AgentProfileSettingsBundle.onVpnWhiteList() empty vpn white listed apps ");
            profileSetting = new ProfileSetting(preprocessedProfileSetting.getName(), "com.lanrilor.madeup.dummy.package", preprocessedProfileSetting.getType(), preprocessedProfileSetting.toKey());
        }
        else
        {
            Logger2.info("AgentProfileSettingsBundle.onVpnWhiteList()  vpn white listed apps " + whiteListApps.toString());
            profileSetting = new ProfileSetting(preprocessedProfileSetting.getName(), Utils.joinWithCommas(whiteListApps), preprocessedProfileSetting.getType(), preprocessedProfileSetting.toKey());
        }
        return profileSetting;
    }

    @Override
    public void putSetting(Bundle bundle, String key, String value, String operation)
    {
        SettingsCallback settingsCallback = AfwApp.getAppContext().getSettingsExtension();

        if (settingsCallback instanceof AgentProfileSettings)
        {
            ((AgentProfileSettings) settingsCallback).setProfile(this.profileSource);
        }

        // The first argument is always null here; the bundle, key, value and operation pass
        // through unchanged.
        settingsCallback.onSettingsReceived(null, bundle, key, value, operation);
    }

    @Override
    public Bundle buildBundle() throws SAXException
    {
        applyProfiles();
        return super.buildBundle();
    }
}
