/*
 * Adds or removes a package in a VPN profile's whitelist and reapplies the profile. Each change
 * reads the current list through ProfileUtils, edits it, joins it with commas, stores it as a
 * setting through ProfileGroupDbAdapter2, then reloads the profile by key and passes it to
 * ApplicationUtility.applyPerAppVpn.
 */
package app.vpn.perapp;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.util.ProfileUtils;
import app.util.Utils;
import app.appwrapper2.ApplicationUtility;
import app.db2.ProfileGroupDbAdapter2;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.util2.Logger2;
import app.profile.settings2.ProfileSettingParser;

import java.util.List;

public class GalreZoPerAppHandler implements PerAppHandler
{

    /**
     * Replaced by reapplyProfile with the copy reloaded from the database, so later calls start
     * from the saved whitelist.
     */
    public ProfileGroup profile;

    public GalreZoPerAppHandler(ProfileGroup profile)
    {
        this.profile = profile;
    }

    @Override
    public void addApp(final String packageId)
    {
        List<String> whitelistApps2 = addAppToList(packageId);

        applyWhitelist(whitelistApps2);
    }

    public final void saveWhitelist(final List<String> whitelistApps2)
    {

        final String value = Utils.joinWithCommas(whitelistApps2);

        ProfileSetting whitelistSetting = buildWhitelistSetting(profile, value);

        Logger2.info("GalreZoPerAppHandler", ".updateSettings() updating vpn white-list apps " + value);

        ProfileGroupDbAdapter2 dbAdapter = new ProfileGroupDbAdapter2(AfwApp.getAppContext());
        dbAdapter.upsert(whitelistSetting);

    }

    public final List<String> addAppToList(final String packageId)
    {
        List<String> whitelistApps2 = ProfileUtils.getVpnWhitelistApps(profile);
        // A package already listed is not added twice, yet addApp still saves and reapplies the
        // unchanged list.
        if (!whitelistApps2.contains(packageId))
        {
            Logger2.info("GalreZoPerAppHandler", "vpn white-list app " + packageId + " added ");
            whitelistApps2.add(packageId);
        }
        return whitelistApps2;
    }

    public final List<String> removeAppFromList(final String packageId)
    {
        List<String> whitelistApps2 = ProfileUtils.getVpnWhitelistApps(profile);
        if (whitelistApps2.contains(packageId))
        {
            Logger2.info("GalreZoPerAppHandler", "vpn white-list app " + packageId + " removed ");
            whitelistApps2.remove(packageId);
        }
        return whitelistApps2;
    }

    public final void applyWhitelist(final List<String> whitelistApps2)
    {
        // Saving must come first: reapplyProfile reloads the profile from the database, so it only
        // sees what was upserted here.
        saveWhitelist(whitelistApps2);

        reapplyProfile();
    }

    /**
     * Starts from findSetting's result, then scans the settings in order and stops at the first
     * usable one: a "vpn-whitelist" setting is rebuilt with the new value under its own name and
     * key, while a bundle or bundle_array setting is handed to ProfileSettingParser and counts
     * only when the parser returns non-null. If nothing counts, the findSetting result is
     * returned, unless a bundle parse that returned null has replaced it with null.
     */
    public final ProfileSetting buildWhitelistSetting(final ProfileGroup vpnGroup, final String value)
    {
        ProfileSetting whitelistSetting = vpnGroup.findSetting("vpn-whitelist");

        boolean found = false;
        for (ProfileSetting profileSetting : vpnGroup.getSettings())
        {
            if ("vpn-whitelist".equals(profileSetting.getType()))
            {
                whitelistSetting = new ProfileSetting(profileSetting.getName(), value, "vpn-whitelist", profileSetting.toKey());
                found = true;
            }
            else if ("bundle".equals(profileSetting.getType()) ||
                    "bundle_array".equals(profileSetting.getType()))
            {
                whitelistSetting = ProfileSettingParser.parse(profileSetting, value);

                if (null != whitelistSetting)
                {
                    found = true;
                }
            }

            if (found)
            {
                break;
            }
        }
        return whitelistSetting;
    }

    @Override
    public void removeApp(final String packageId)
    {
        List<String> whitelistApps2 = removeAppFromList(packageId);

        applyWhitelist(whitelistApps2);
    }

    /**
     * Reapplies the latest profile from the database for VPN to take into consideration
     * the packages added/removed to the TargetAppIds list.
     */
    public final void reapplyProfile()
    {
        Logger2.info("GalreZoPerAppHandler", ".reapplyProfile() ");
        final ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();

        profile = profileDbAdapter.findProfile(profile.toKey());
        ApplicationUtility.applyPerAppVpn(profileDbAdapter, profile);
    }

}
