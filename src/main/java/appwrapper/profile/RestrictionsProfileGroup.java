package appwrapper.profile;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;

import app.appwrapper.AppWrapperUtility;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.storage.ProfileDbProvider;
import app.util2.Logger2;

import java.util.List;

/**
 * Profile group for data loss prevention restrictions, stored under the "DataLossPreventionV2"
 * type and mirrored into the app wrapper database.
 */
public class RestrictionsProfileGroup extends ProfileGroup {
    public RestrictionsProfileGroup(final String code, final int status, final String profileGroup) {
        super("Restrictions", "DataLossPreventionV2", code, status, profileGroup);
    }

    /**
     * Resets the data loss prevention columns of the profile when it carries no restrictions group.
     */
    @Override
    public boolean canApply(Profile profile) {
        // Only the presence of another restrictions group matters; the loop stops at the first one
        // found.
        boolean hasDlpProfile = false;
        for (ProfileGroup profileGroup : profile.getPayloads()) {
            if (profileGroup instanceof RestrictionsProfileGroup) {
                hasDlpProfile = true;
                break;
            }
        }
        if (!hasDlpProfile) {
            // With no restrictions group in the profile, the camera, bluetooth, clipboard and
            // attachment columns for this profile id are each set back to "0".
            AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profile.getIdentifier(), "camerarestriction", "0");
            AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profile.getIdentifier(), "bluetoothrestriction", "0");
            AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profile.getIdentifier(), "clipboard_restriction", "0");
            AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "profile_id", profile.getIdentifier(), "attachmentRestriction", "0");
        }
        // Always true, whether or not the columns were reset.
        return true;
    }

    @Override
    public boolean isApplicable() {
        // Delegates to the static pass that applies every pending group of this type, not only
        // this instance.
        return applyRestrictions("DataLossPreventionV2");
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        // Removal hook: the removed group's profile id is looked up from its group uuid and its
        // app wrapper rows are deleted.
        ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();
        String profileId = profileDbAdapter.getProfileId(profileGroup.getGroupUuid());
        Logger2.verbose("AppwrapperRestriction : groupRemoved id : " + profileId);
        // Delete existing profile data from application DB
        AppWrapperUtility.deleteProfileData(profileId);
        // Always true, so the group is reported as a duplicate once its data is deleted.
        return true;
    }

    @Override
    public String getDescription() {
        // The description reads the "profile_name" string and the display name reads the
        // "profile_description" string.
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_restrictions_profile_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_restrictions_profile_description);
    }

    /**
     * Applies every pending data loss prevention group of the given type.
     */
    public static boolean applyRestrictions(String groupVersion) {
        // Groups whose status is 1 were already applied and are skipped; each applied group is set
        // to status 1 at the end, so a second call does not save it again.
        ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();

        List<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(groupVersion);
        for (ProfileGroup group : profileGroups) {
            // We may have already parsed this one, no need to include it again.
            if (group.getStatus() == 1) {
                continue;
            }

            String packageId = null;
            String allowedApps = "";
            boolean enableDLP = false;
            // The camera, bluetooth, copy paste and printing flags are stored inverted from their
            // settings, so "true" becomes false; an absent setting leaves them false.
            boolean isAllowCamera = false, isAllowBluetooth = false, isAllowCutCopyPaste = false, isAllowAttachmentRestriction = false;
            boolean isLimitDocsToOpenInApprovedApps = false;
            // Location services, email composing and screenshots default to allowed when the
            // setting is absent and are stored as read.
            boolean isAllowLocationServices = true;
            boolean isAllowEmailComposing = true;
            boolean isAllowScreenshot = true;

            // Names match case-insensitively and a repeated name overwrites the earlier value, so
            // the last one wins.
            for (ProfileSetting setting : group.getSettings()) {
                String attributeName = setting.getName();

                if (attributeName.equalsIgnoreCase("packageid"))
                    packageId = setting.getValue();

                // Retrieve the EnableDataLossPrevention information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableDataLossPrevention"))
                    enableDLP = Boolean.parseBoolean(setting.getValue());

                // Retrieve the EnableCopyPaste information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableCopyPaste"))
                    isAllowCutCopyPaste = !Boolean.parseBoolean(setting.getValue());

                // Retrieve the EnableBluetooth information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableBluetooth"))
                    isAllowBluetooth = !Boolean.parseBoolean(setting.getValue());

                // Retrieve the EnableCamera information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableCamera"))
                    isAllowCamera = !Boolean.parseBoolean(setting.getValue());

                // Retrieve the EnablePrinting information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnablePrinting"))
                    isAllowAttachmentRestriction = !Boolean.parseBoolean(setting.getValue());

                // Retrieve the LimitDocumentstoOpenOnlyinApprovedApps information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("LimitDocumentstoOpenOnlyinApprovedApps"))
                    isLimitDocsToOpenInApprovedApps = Boolean.parseBoolean(setting.getValue());

                // Retrieve the AllowedApplications information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("AllowedApplications"))
                    allowedApps = setting.getValue();

                // Retrieve the EnableLocationServices information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableLocationServices"))
                    isAllowLocationServices = Boolean.parseBoolean(setting.getValue());

                // Retrieve the EnableComposingEmail information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableComposingEmail"))
                    isAllowEmailComposing = Boolean.parseBoolean(setting.getValue());

                // Retrieve the EnableScreenshot information into the policy's configuration setting.
                if (attributeName.equalsIgnoreCase("EnableScreenshot"))
                    isAllowScreenshot = Boolean.parseBoolean(setting.getValue());

            }

            // Without an explicit package id, fall back to the non-branded app package.
            if (packageId == null || packageId.trim().length() == 0) {
                // A null, empty or whitespace-only package id falls back to the non-branded app
                // package.
                packageId = AfwApp.getAppContext().getNonBrandedAppPackageName();
            }

            // Insert the Data Loss Prevention Restriction into the application database.
            AppWrapperUtility.saveDataLossPrevention(packageId,
                    enableDLP,
                    isAllowCamera,
                    isAllowBluetooth,
                    isAllowCutCopyPaste,
                    isAllowAttachmentRestriction,
                    profileDbAdapter.getProfileId(group.getGroupUuid()),
                    isLimitDocsToOpenInApprovedApps,
                    allowedApps,
                    isAllowLocationServices,
                    isAllowEmailComposing,
                    isAllowScreenshot);

            // Store that we have processed this profile group.
            profileDbAdapter.setGroupStatus(group.getGroupUuid(), 1);
        }
        // Always true, even when no group was pending.
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        // Conflict checking is left entirely to the base class.
        return conflictsWithGroup(profileGroup);
    }

    @Override
    public boolean isRemovable() {
        // Always true.
        return true;
    }
}
