/*
 * Stores passcode policies for app-wrapped packages in the app-wrapper content provider, reading
 * them from authentication profile groups in the profile database. Applying walks every stored
 * authentication group not yet at status 1 and collects its passcode settings. It saves a policy
 * when a package id is present and then marks the group status 1. Removal deletes the provider
 * data for the group's profile id, and canApply clears the authentication columns of a profile
 * that no longer carries an authentication payload.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;

import app.appwrapper.AppWrapperUtility;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Reporter;

import java.util.List;

public class AuthenticationProfile extends ProfileGroup {

    /**
     * This constructor fixes the title and the type string that applyPasscodePolicy queries; the
     * five-argument form takes every value from the caller.
     */
    public AuthenticationProfile(final String groupName, final int groupStatus, final String groupUuid) {
        super("Authentication", "authenticationSettings", groupName, groupStatus, groupUuid);
    }

    public AuthenticationProfile(final String groupName, final String groupNameId, final String groupUuid, final int groupStatus, final String groupType) {
        super(groupName, groupNameId, groupUuid, groupStatus, groupType);
    }


    @Override
    public boolean canApply(Profile payload) {
        // Nothing to reset while the profile still carries an authentication payload
        for(ProfileGroup group : payload.getPayloads()) {
            if(group instanceof AuthenticationProfile) {
                return true;
            }
        }

        // Both columns are set to "0" on the rows whose profile_id equals the payload's
        // identifier; this runs only when no payload is an AuthenticationProfile.
        AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", payload.getIdentifier(),
                "column_authentication_passcode_required", "0");
        AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", payload.getIdentifier(), "authentication", "0");

        return true;
    }


    @Override
    public boolean isApplicable() {
        return applyPasscodePolicy("authenticationSettings");
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup group) {
        // The group uuid is mapped to the local profile id first, because the provider data is
        // deleted by profile id; a null group throws NullPointerException here.
        String profileId = ProfileDbAdapter.getInstance().getProfileId(group.getGroupUuid());
        Reporter.verbose("AppwrapperAuthentication : groupRemoved id : " + profileId);
        AppWrapperUtility.deleteProfileData(profileId);
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup group) {
        return conflictsWithGroup(group);
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_authentication_profile_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_authentication_profile_description);
    }

    /**
     * For app wrapped applications -- Apply the passcode policy of every authentication profile
     * that is not yet installed.
     *
     * @param passcodeProfileGroupType - not used; the authentication profile type is always read
     * @return always true
     */
    public static boolean applyPasscodePolicy(final String passcodeProfileGroupType) {
        ProfileDbAdapter dbAdapter = ProfileDbAdapter.getInstance();

        // Retrieve the authentication profiles
        List<ProfileGroup> profileList = dbAdapter.getProfilesOfType("authenticationSettings");
        for (ProfileGroup profGroup : profileList) {
            // Skip installed profiles
            if (profGroup.getStatus() == 1) {
                continue;
            }

            // Defaults apply when a setting is absent: no package, type 0, passcode not required,
            // length 1, and zero for complexity, complex characters, age and history.
            String packageId = null;
            int authTypeValue = 0;
            boolean requireAuthentication = false;
            int passcodeComplexityValue = 0;
            int minPassLength = 1;
            int minComplexChar = 0;
            int passcodeTimeout = 0;
            int historyValue = 0;
            // For the passcode profile settings, retrieve values from the ProfileGroup
            for (ProfileSetting profSetting : profGroup.getSettings()) {
                if (profSetting.getName().equalsIgnoreCase("packageid")) {
                    packageId = profSetting.getValue();
                }
                if (profSetting.getName().equalsIgnoreCase("AuthenticationType")) {
                    // AuthenticationType is stored one lower, so "1" becomes 0 and "2" becomes 1;
                    // RequireAuthentication writes the same variable as 1 or 0, so whichever of
                    // the two comes later in the list wins.
                    authTypeValue = Integer.parseInt(profSetting.getValue()) - 1;
                }
                if (profSetting.getName().equalsIgnoreCase("RequireAuthentication")) {
                    authTypeValue = Boolean.parseBoolean(profSetting.getValue()) ? 1 : 0;
                }
                if (profSetting.getName().equalsIgnoreCase("RequirePasscode")) {
                    requireAuthentication = Boolean.parseBoolean(profSetting.getValue());
                }
                if (profSetting.getName().equalsIgnoreCase("MinimumPasscodeLength")) {
                    minPassLength = Integer.parseInt(profSetting.getValue());
                }
                if (profSetting.getName().equalsIgnoreCase("PasscodeComplexity")) {
                    passcodeComplexityValue = Integer.parseInt(profSetting.getValue());
                }

                // Both spellings fill minComplexChar, so again the later one in the settings list
                // is kept.
                if (profSetting.getName().equalsIgnoreCase("MinimumNumberOfComplexCharacters")) {
                    minComplexChar = Integer.parseInt(profSetting.getValue());
                }

                if (profSetting.getName().equalsIgnoreCase("MinimumComplexCharacters")) {
                    minComplexChar = Integer.parseInt(profSetting.getValue());
                }

                if (profSetting.getName().equalsIgnoreCase("MaximumPasscodeAge")) {
                    passcodeTimeout = Integer.parseInt(profSetting.getValue());
                }
                if (profSetting.getName().equalsIgnoreCase("PasscodeHistory")) {
                    historyValue = Integer.parseInt(profSetting.getValue());
                }
            }
            // The policy is keyed by the profile id that owns the group, the same key
            // isDuplicateOf deletes provider data by.
            String localProfileId = dbAdapter.getProfileId(profGroup.getGroupUuid()); // DO NOT USE individual profile UUID
            // Without a packageid no policy is saved, yet the group is still marked status 1, so
            // the status check above skips it on the next run.
            if (packageId != null) {
                AppWrapperUtility.savePasscodePolicy(packageId, authTypeValue, requireAuthentication, passcodeComplexityValue, minPassLength, minComplexChar, localProfileId, passcodeTimeout, historyValue);
            }
            dbAdapter.setGroupStatus(profGroup.getGroupUuid(), 1);
        }
        return true;
    }

}
