/*
 * Stores per-application restrictions from restriction profile groups in the app-wrapper settings
 * and acts on a compromised device. applyRestrictions reads each stored restrictions group not yet
 * at status 1 and folds its settings into local values. It saves them through AppWrapperUtility
 * keyed by the owning profile id, then marks the group status 1. canApply clears saved root
 * restrictions when a profile no longer carries a restrictions group. isDuplicateOf deletes the
 * saved data of a removed group's profile.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper.AppWrapperUtility;
import app.storage.ProfileDbProvider;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.List;

/**
 * Profile group which manages restrictions for wrapped applications. Each restrictions profile
 * defines a set of restrictions for one application.
 */
public class RestrictionProfileGroup extends ProfileGroup {

    /**
     * This key is both the group type passed to the base constructor and the type that
     * applyRestrictions looks up.
     */
    final static String ROOT_RESTRICTIONS_KEY = "restrictionSettings";
    public RestrictionProfileGroup(final String profileId, final int status, final String groupId) {
        super("Restrictions", app.migration.RestrictionProfileGroup.ROOT_RESTRICTIONS_KEY, profileId, status,
                groupId);
    }

    public RestrictionProfileGroup(final String displayName, final String type, final String profileId,
                                   final int status, final String groupId) {
        super(displayName, type, profileId, status, groupId);
    }


    @Override
    public boolean canApply(Profile profile) {
        List<ProfileGroup> profileGroupList = profile.getPayloads();

        for (ProfileGroup group : profileGroupList) {
            if (group instanceof RestrictionProfileGroup) {
                return true;
            }
        }

        // clear the values of the entry if no group remains.
        AppWrapperUtility.clearRootRestrictions(AfwApp.getAppContext(),profile.getIdentifier());

        return true;
    }

    @Override
    public boolean isApplicable() {
        return applyRestrictions(ROOT_RESTRICTIONS_KEY);

    }



    @Override
    public boolean conflictsWith(final ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }

    @Override
    public boolean isDuplicateOf(final ProfileGroup profileGroup) {
        // Looks up the profile id that owns the removed group, deletes that profile's wrapped-app
        // data and always returns true.
        app.db2.ProfileDbAdapter adapter = ProfileDbProvider.getProfileDbAdapter();
        String identifier = adapter.getProfileId(profileGroup.getGroupUuid());
        Logger2.verbose("AppwrapperRestriction : groupRemoved id : "+identifier);
        AppWrapperUtility.deleteProfileData(identifier);

        return true;
    }


    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_restrictions_profile_name);
    }


    @Override
    public boolean isRemovable() {
        return true;
    }


    /**
     * Persist restrictions in application settings.
     * The restrictions groups are always read by their own type; type2 is not used.
     */
    public static boolean applyRestrictions( String type2) {
        app.db2.ProfileDbAdapter adapter = ProfileDbProvider.getProfileDbAdapter();
        final List<ProfileGroup> profileGroupList = adapter.getProfilesOfType(ROOT_RESTRICTIONS_KEY);

        for (ProfileGroup profileGroup : profileGroupList) {

            // Groups already at status 1 are skipped, so each group is applied once until its
            // status changes.
            if (profileGroup.getStatus() == 1) {
                continue;
            }

            // Defaults used when a setting is absent: every flag off, no restricted apps and
            // action 0.
            String restrictedPackageid = null;
            boolean detectCompromisedDevice = false;
            boolean disableCamera = false;
            boolean preventCopy = false;
            boolean disableBluetooth = false;
            boolean allowOfflineMode = false;
            boolean restrictOpenWith = false;
            String restrictedApps="";
            int actionOnCompromisedDevice = 0;

            List<ProfileSetting> profileSettingList = profileGroup.getSettings();

            // Setting names match case-insensitively. When two settings write the same value, the
            // one later in the list wins. For example, DisableCamera=true followed by
            // EnableCamera=true ends with disableCamera false.
            for (final ProfileSetting profileSetting : profileSettingList) {

                if (profileSetting.getName().equalsIgnoreCase("packageid")) {
                    restrictedPackageid = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("DetectCompromisedDevice")) {
                    detectCompromisedDevice = Boolean
                            .parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("PreventCopyFromApp")) {
                    preventCopy = Boolean
                            .parseBoolean(profileSetting.getValue());
                }
                // Either copy setting drives preventCopy, and the later one in the list wins.
                if (profileSetting.getName().equalsIgnoreCase("PreventCopyAndCutActions")) {
                    preventCopy = Boolean
                            .parseBoolean(profileSetting.getValue());
                }

                if (profileSetting.getName().equalsIgnoreCase("DisableBluetooth")) {
                    disableBluetooth = Boolean
                            .parseBoolean(profileSetting.getValue());
                }

                // EnableBluetooth is stored into disableBluetooth inverted,
                // and the same holds for EnableCamera into disableCamera.
                if (profileSetting.getName().equalsIgnoreCase("EnableBluetooth")) {
                    disableBluetooth = !Boolean
                            .parseBoolean(profileSetting.getValue());
                }

                if (profileSetting.getName().equalsIgnoreCase("DisableCamera")) {
                    disableCamera = Boolean
                            .parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("EnableCamera")) {
                    disableCamera = !Boolean
                            .parseBoolean(profileSetting.getValue());
                }
                // The action is stored one lower than sent: 3 becomes 2 (uninstall below) and 2
                // becomes 1 (clear data). A non-numeric value throws NumberFormatException out of
                // the method.
                if (profileSetting.getName().equalsIgnoreCase("ActionsWhenDeviceIsCompromised")) {
                    actionOnCompromisedDevice = Integer
                            .parseInt(profileSetting.getValue()) - 1;
                }
                if (profileSetting.getName().equalsIgnoreCase("RestrictOpenWith")) {
                    restrictOpenWith = Boolean
                            .parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("RestrictedApplications")) {
                    restrictedApps = profileSetting.getValue();
                }

                if (profileSetting.getName().equalsIgnoreCase("AllowOfflineMode")) {
                    allowOfflineMode = Boolean
                            .parseBoolean(profileSetting.getValue());
                }

            }

            // A group without a package id has nothing to save, so it is marked status 1 and
            // skipped.
            if (restrictedPackageid == null) {
                adapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
                continue;
            }
            // The restrictions are saved before the compromise check, so they are stored even when
            // an action follows.
            AppWrapperUtility.saveRootRestrictions(restrictedPackageid, detectCompromisedDevice,
                    actionOnCompromisedDevice, disableCamera, disableBluetooth, preventCopy, adapter.getProfileId(profileGroup.getGroupUuid()), restrictOpenWith, restrictedApps ,allowOfflineMode );

            // Acts only when detection is on and the device reports itself compromised. Action 2
            // uninstalls the app and 1 clears its data; any other value does nothing.
            if (detectCompromisedDevice && AfwApp.getAppContext().getDevice().isCompromised()) {
                boolean actionStatus = false;

                if(actionOnCompromisedDevice == 2){
                    actionStatus = AfwApp.getAppContext().getClient().getApplicationManager().uninstallApplication(
                            restrictedPackageid);
                    if(actionStatus){
                        Logger2.verbose("app removed ");
                    }
                }else if(actionOnCompromisedDevice == 1){
                    actionStatus = AfwApp.getAppContext().getClient().getApplicationManager()
                            .clearApplicationData(restrictedPackageid);
                    if(actionStatus){
                        Logger2.verbose("app data Wiped  ");
                    }
                }
            }


            // The group is marked status 1 whatever the action's outcome.
            adapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
        }
        return true;
    }

    @Override
    public CharSequence getDisplayName(){
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_restrictions_profile_description);
    }

}
