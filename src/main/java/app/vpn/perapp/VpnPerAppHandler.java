/*
 * Keeps a package's entry in the TargetAppIds setting of a VPN profile group and reinstalls the
 * group after each change. The comma-separated value is parsed into an ordered set, edited, joined
 * back and upserted through ProfileGroupDbAdapter2; reapplyProfile then reloads the group by key
 * so the install uses the stored list.
 */
package app.vpn.perapp;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.db2.ProfileGroupDbAdapter2;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

public class VpnPerAppHandler implements PerAppHandler
{
    public ProfileGroup profile;

    public VpnPerAppHandler(final ProfileGroup profileGroup)
    {
        this.profile = profileGroup;
    }

    /**
     * Splits at each comma, trimming at most one whitespace character on either side; the
     * LinkedHashSet drops duplicates and keeps first-seen order. For example "a, b,a" gives [a,
     * b], but "a,  b" leaves " b" with one leading space.
     */
    public static Collection<String> parseAppIds(final String value)
    {
        String[] appIds = value.split("\\s?,\\s?");
        return new LinkedHashSet<String>(Arrays.asList(appIds));
    }

    /**
     * Joins with bare commas and no trailing separator: [a, b] gives "a,b" and an empty collection
     * gives "".
     */
    public static String joinAppIds(final Collection<String> appIds)
    {
        int appIndex = 0;
        final int appCount = appIds.size();
        String value = "";
        for (String appId : appIds)
        {
            value += appId;
            // Pre-increment compares the number of items written so far with the total, so no
            // comma follows the last one.
            if (++appIndex < appCount)
            {
                value += ",";
            }
        }
        return value;
    }

    @Override
    public void addApp(final String packageId)
    {
        // False means the profile has no setting named TargetAppIds; nothing was stored, so the
        // reinstall is skipped.
        final boolean settingFound = addAppToProfile(packageId);

        if (settingFound)
        {
            reapplyProfile();
        }
        else
        {
            Logger2.error("Vpn Profile does not have a key for whitelisted applications");
        }
    }

    @Override
    public void removeApp(final String packageId)
    {
        // Removes the package from the saved TargetAppIds list before reinstalling.
        removeAppFromSavedProfile(packageId);

        // Runs even when the saved list was empty and nothing was removed.
        reapplyProfile();

    }

    private void removeAppFromSavedProfile(final String packageId)
    {
        final ProfileSetting profileSetting = profile.findSetting("TargetAppIds");
        final String value = profileSetting.getValue();
        // Null or empty means there is nothing to remove, so no setting is written.
        if (TextUtils.isEmpty(value))
        {
            return;
        }
        final Collection<String> appIdSet = parseAppIds(value);
        appIdSet.remove(packageId);
        final ProfileSetting newSetting = new ProfileSetting(profileSetting.getName(), joinAppIds(appIdSet), "TargetAppIds", profileSetting.toKey());
        Logger2.info("AWTunnelForWorkPerAppHandler", "vpn whitelist app " + packageId + " removed: " + newSetting.getValue());
        new ProfileGroupDbAdapter2(AfwApp.getAppContext()).upsert(newSetting);
    }

    public final boolean addAppToProfile(final String packageId)
    {
        ProfileSetting setting = null;

        // Matched by setting name; the first match wins.
        for(ProfileSetting profileSetting : profile.getSettings())
        {
            if(profileSetting.getName().equals("TargetAppIds"))
            {
                setting = profileSetting;
                break;
            }
        }

        if(setting != null)
        {
            ProfileSetting newSetting;
            final String value = setting.getValue();

            // An empty value is replaced by the package alone, because parsing "" would yield one
            // empty entry and the join would then give ",pkg".
            if (TextUtils.isEmpty(value))
            {
                newSetting = new ProfileSetting(setting.getName(), packageId, "TargetAppIds", setting.toKey());
            }
            else
            {
                final Collection<String> appIdSet = parseAppIds(value);
                // Adding a package already present leaves the set unchanged, but the setting is
                // still upserted.
                appIdSet.add(packageId);

                final String valueJoined = joinAppIds(appIdSet);
                newSetting = new ProfileSetting(setting.getName(), valueJoined, "TargetAppIds", setting.toKey());
            }
            Logger2.info("AWTunnelForWorkPerAppHandler", "vpn whitelist app " + packageId + " added: " + newSetting.getValue());
            ProfileGroupDbAdapter2 dbAdapter = new ProfileGroupDbAdapter2(AfwApp.getAppContext());
            dbAdapter.upsert(newSetting);
            return true;
        }

        return false;
    }

    /**
     * Finds the TargetAppIds setting from provided profile and adds provided
     * packageId to the setting. And writes app list to saved-profile.
     *
     * @param packageId the package id to be added to save-profile list of TargetAppIds.
     */
    public final void addAppToSavedProfile(final String packageId)
    {
        ProfileSetting profileSetting = profile.findSetting("TargetAppIds");

        final String value = profileSetting.getValue();
        ProfileSetting newSetting;
        if (TextUtils.isEmpty(value))
        {
            newSetting = new ProfileSetting(profileSetting.getName(), packageId, "TargetAppIds", profileSetting.toKey());
        }
        else
        {
            final Collection<String> appIdSet = parseAppIds(value);
            appIdSet.add(packageId);

            final String valueJoined = joinAppIds(appIdSet);
            newSetting = new ProfileSetting(profileSetting.getName(), valueJoined, "TargetAppIds", profileSetting.toKey());
        }
        Logger2.info("AWTunnelForWorkPerAppHandler", "vpn whitelist app " + packageId + " added: " + newSetting.getValue());

        final ProfileGroupDbAdapter2 dbAdapter = new ProfileGroupDbAdapter2(AfwApp.getAppContext());
        dbAdapter.upsert(newSetting);
    }

    /**
     * Reapplies the latest profile from the database for VPN to take into consideration
     * the packages added/removed to the TargetAppIds list.
     */
    public final void reapplyProfile()
    {
        final ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        // The group's status is set to -1 in the database, then the group is reloaded by key so
        // install runs on the stored copy holding the latest TargetAppIds.
        profileDbAdapter.setGroupStatus(profile.getGroupUuid(), -1);

        profile = profileDbAdapter.findProfile(profile.toKey());
        profile.install();
    }
}
