/*
 * Stores root or compromise-protection policies delivered in console profile groups. applyPolicies
 * reads each group that is not yet installed, resolves the target package, saves protection,
 * enforcement action and policy id through AppWrapperUtility, and then marks the group with status
 * 1. When no package is named, the policy targets this app itself, and only in that case is the
 * device checked: a compromised device on a compliant enterprise enrollment gets a BREAK_MDM
 * command. canApply and isDuplicateOf undo stored state when the group leaves a profile.
 */
package appwrapper.profile;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.bizlib.command.CommandType;

import app.config.ConfigurationManager;
import app.agent.command.CommandProcessor;
import app.db2.ProfileDbAdapter;
import app.appwrapper.AppWrapperUtility;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.Vector;

public class CompromisedPoliciesProfileGroup extends ProfileGroup {
    private static final String PROFILE_GROUP_V2 = "CompromisedPoliciesV2";
    private static final String TYPE_COMPROMISED = "Compromised Policy";

    public CompromisedPoliciesProfileGroup(String profileIdentifier, int institutStatus, String payloadUuid) {
        super(TYPE_COMPROMISED, PROFILE_GROUP_V2, profileIdentifier, institutStatus, payloadUuid);
    }

    @Override
    public boolean canApply(Profile profile) {
        for (ProfileGroup group : profile.getPayloads()) {
            if(group instanceof CompromisedPoliciesProfileGroup) {
                return true;
            }
        }
        // When the incoming profile has no compromised-policy group, the rootrestriction column is
        // set to "0" for rows whose profile_id matches the profile's identifier.
        AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profile.getIdentifier(), "rootrestriction", "0");
        return true;
    }

    @Override
    public boolean isApplicable() {
        return applyPolicies(PROFILE_GROUP_V2);
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        // Resolves the profile id from the other group's UUID and deletes that profile's stored
        // app-wrapper data.
        String profileId = ProfileDbAdapter.getInstance().getProfileId(profileGroup.getGroupUuid());
        Logger2.debug("AppwrapperCompromisedPolicy : groupRemoved id : " + profileId);
        AppWrapperUtility.deleteProfileData(profileId);
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_compliance_profile_description);
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_compliance_profile_name);
    }

    public static boolean applyPolicies(String groupType) {
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        Vector<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(groupType);
        for (ProfileGroup profileGroup : profileGroups) {
            if (profileGroup.getStatus() == 1) {
                continue;
            }
            //parsing and setting the policy values
            String targetPackageId = null;
            boolean isProtectionEnabled = false;
            int enforcementAction = 0;
            String policyId = "";
            boolean isSafetyNetRequired = false;
            // Names match case-insensitively. "CompromisedProtection" sets both the protection
            // flag and the SafetyNet flag, while "EnableCompromisedProtection" sets only the
            // protection flag; when both appear, the later one decides protection.
            for (ProfileSetting profileSetting : profileGroup.getSettings()) {
                if (profileSetting.getName().equalsIgnoreCase("packageid")) {
                    targetPackageId = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("EnableCompromisedProtection") || profileSetting.getName().equalsIgnoreCase("CompromisedProtection")) {
                    isProtectionEnabled = Boolean.parseBoolean(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("ActionOnDeviceCompromise")) {
                    // A non-numeric value throws NumberFormatException, which is not caught here,
                    // so this group stays unmarked and later groups are not processed.
                    enforcementAction = Integer.parseInt(profileSetting.getValue());
                }
                if (profileSetting.getName().equalsIgnoreCase("policyId")) {
                    policyId = profileSetting.getValue();
                }
                if (profileSetting.getName().equalsIgnoreCase("CompromisedProtection")) {
                    isSafetyNetRequired = (Boolean.parseBoolean(profileSetting.getValue()));
                }
            }
            // A null, empty or whitespace-only package id falls back to this app's non-branded
            // package name.
            if(targetPackageId == null || targetPackageId.trim().length() == 0) {
                targetPackageId = AfwApp.getAppContext().getNonBrandedAppPackageName();
                // All three conditions must hold. For example, when SafetyNet is required but
                // enrollment is not compliant, no command is sent, yet the flag below is still
                // saved.
                if(isSafetyNetRequired && ConfigurationManager.getInstance().isEnterpriseEnrollCompliant() && AfwApp.getAppContext().getDevice().isCompromised()) {
                    CommandProcessor.create().handle(CommandType.BREAK_MDM,"device_root_detected");
                }
                // This flag is saved only for groups that name no package; groups aimed at another
                // app leave it unchanged.
                ConfigurationManager.getInstance().setWorkflowFlagSsc(isSafetyNetRequired);
            }
            // The policy is saved before the status is set, so if this call throws, the group
            // keeps its old status.
            AppWrapperUtility.saveRootPolicy(targetPackageId, profileDbAdapter.getProfileId(profileGroup.getGroupUuid()),
                    isProtectionEnabled, enforcementAction, policyId);
            profileDbAdapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
        }
        return true;
    }
}
