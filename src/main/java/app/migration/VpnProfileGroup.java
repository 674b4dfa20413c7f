/*
 * Saves per-application VPN-on-demand settings from wrapped-app VPN profile groups in the
 * app-wrapper settings. applyVpnSettings reads each stored VPN group not yet at status 1, takes
 * its package id and enabled flag, marks it status 1, and saves the setting keyed by the owning
 * profile id. canApply resets the on-demand column for a profile that no longer carries a VPN
 * group. isDuplicateOf deletes a removed group's profile data.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;

import app.appwrapper.AppWrapperUtility;
import app.storage.ProfileDbProvider;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.List;
import java.util.Vector;

public class VpnProfileGroup extends ProfileGroup {


    public VpnProfileGroup(final String profileId, final int status, final String groupId) {
        super("VPN", "com.lanrilor.android.appwrap.vpn", profileId, status, groupId);
    }


    @Override
    public boolean canApply(Profile profile) {
        List<ProfileGroup> profileGroupList = profile.getPayloads();

        for (ProfileGroup group : profileGroupList) {
            if (group instanceof VpnProfileGroup) {
                return true;
            }
        }

        // clear the values of the entry if no group remains.
        AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id",
                profile.getIdentifier(),
                "enableVpn_OnDemand", String.valueOf(0) );

        return true;
    }


    @Override
    public boolean isApplicable() {
        return applyVpnSettings();
    }



    @Override
    public boolean isDuplicateOf(final ProfileGroup profileGroup) {
        app.db2.ProfileDbAdapter adapter = ProfileDbProvider.getProfileDbAdapter();
        String identifier = adapter.getProfileId(profileGroup.getGroupUuid());
        Logger2.verbose("AppwrapperRestriction : groupRemoved id : "+identifier);
        AppWrapperUtility.deleteProfileData(identifier);

        return true;
    }

    @Override
    public boolean conflictsWith(final ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }


    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.vpn_profile_name);
    }


    @Override
    public boolean isRemovable() {
        return true;
    }


    /**
     * Persist vpn in application settings.
     *
     */
    public static boolean applyVpnSettings() {
        app.db2.ProfileDbAdapter adapter = ProfileDbProvider.getProfileDbAdapter();
        Vector<ProfileGroup> profileGroupList = adapter.getProfilesOfType("com.lanrilor.android.appwrap.vpn");
        Vector<String> packageNameList = new Vector<String>();

        for (ProfileGroup profileGroup : profileGroupList) {

            if (profileGroup.getStatus() == 1) {
                continue;
            }

            String packageName = null;
            boolean vpnEnabled = false;

            List<ProfileSetting> profileSettingList = profileGroup.getSettings();


            // Setting names match case-insensitively. A missing VPNEnabled setting leaves the flag
            // false.
            for (final ProfileSetting profileSetting : profileSettingList) {
                if (profileSetting.getName().equalsIgnoreCase("packageid")) {
                    packageName = profileSetting.getValue();
                }

                if (profileSetting.getName().equalsIgnoreCase("VPNEnabled")) {
                    vpnEnabled = Boolean
                            .parseBoolean(profileSetting.getValue());
                }
            }

            // The status is set before the package check, so a group missing a package id is still
            // marked status 1.
            adapter.setGroupStatus(profileGroup.getGroupUuid(), 1);


            // A missing package id ends the whole pass with false, and later groups in the list
            // are not processed in this call.
            if (packageName == null) {
                return false;
            }

            AppWrapperUtility.saveVpnOnDemand(packageName, vpnEnabled,
                    adapter.getProfileId(profileGroup.getGroupUuid()));
        }

        return true;
    }

    @Override
    public CharSequence getDisplayName(){
        return AfwApp.getAppContext().getResources().getString(StringResources.vpn_profile_description);
    }

}
