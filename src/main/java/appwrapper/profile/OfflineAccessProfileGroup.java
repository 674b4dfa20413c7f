package appwrapper.profile;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper.AppWrapperUtility;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.storage.ProfileDbProvider;
import app.util2.Logger2;

import java.util.List;

/**
 * Profile group for offline access, stored under the "OfflineAccessPoliciesV2" type.
 */
public class OfflineAccessProfileGroup extends ProfileGroup {
	public OfflineAccessProfileGroup(final String groupUuid, final int status, final String profileUuid) {
		super("Offline Access", "OfflineAccessPoliciesV2", groupUuid, status, profileUuid);
	}

	@Override
	public boolean canApply(Profile profile) {
		// The loop only breaks early and changes nothing, so this method always returns true.
		for(ProfileGroup profileGroup : profile.getPayloads()){
			if(profileGroup instanceof OfflineAccessProfileGroup){
				break;
			}
		}
		return true;
	}

	@Override
	public boolean isApplicable() {
			return applyOfflineAccess("OfflineAccessPoliciesV2");
	}

	@Override
	public boolean isDuplicateOf(ProfileGroup profileGroup) {
		ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();
		// Removal hook: deletes the app wrapper rows for the removed group's profile id.
		String profileId = profileDbAdapter.getProfileId(profileGroup.getGroupUuid()); 
		Logger2.verbose("AppwrapperOfflineAccess : groupRemoved id : " + profileId);
		// Delete existing profile data for the application database
		AppWrapperUtility.deleteProfileData(profileId);
		return true;
	}

	@Override
	public String getDescription() {
		return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_offlineaccess_profile_name);
	}

	@Override
	public CharSequence getDisplayName() {
		return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_offlineaccess_profile_description);
	}
	
	/**
	 * Applies every pending offline access group of the given type.
	 */
	public static boolean applyOfflineAccess(final String groupVersion){
		// Groups with status 1 are skipped and each applied group is set to 1.
		ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();		
		List<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(groupVersion);
		
		for(ProfileGroup group : profileGroups){
			// We may have already parsed this one, no need to include it again.
			if(group.getStatus() == 1){
				continue;
			}
			String packageId = null;
			int maxDuration = 0;
			boolean isOfflineAccessEnabled = false;
			for(ProfileSetting setting : group.getSettings()){
				String attributeName = setting.getName();
				// Retrieve whether offline access is enabled.
				if(attributeName.equalsIgnoreCase("EnableOfflineAccess")){
					isOfflineAccessEnabled = Boolean.parseBoolean(setting.getValue());
				}
				// Retrieve the length the offline access is allowed to occur until
				if(attributeName.equalsIgnoreCase("MaximumPeriodAllowedOffline")){
					// Stored unchanged; a non-numeric value throws NumberFormatException and stops
					// the loop over later groups.
					maxDuration = Integer.parseInt(setting.getValue());
				}
				// Retrieve the Package ID
				if(attributeName.equalsIgnoreCase("packageid")){
					packageId = setting.getValue();
				}
			}
			/*
			 * Without an explicit package id the policy falls back to the non-branded
			 * app package, and only then is the enabled flag also stored in the configuration.
			 */
			if(packageId == null || packageId.trim().length() == 0){
				packageId = AfwApp.getAppContext().getNonBrandedAppPackageName();
				ConfigurationManager manager = ConfigurationManager.getInstance();
				// Only policies aimed at the non-branded app update the global offline flag.
				manager.setOfflineAccessEnabled(isOfflineAccessEnabled);		
			}	
			
			//Insert the Offline Access policy into our application database.
			AppWrapperUtility.saveOfflineAccess(packageId,
					profileDbAdapter.getProfileId(group.getGroupUuid()),
					isOfflineAccessEnabled, maxDuration);
			// Store that we have processed this profile group.
			profileDbAdapter.setGroupStatus(group.getGroupUuid(), 1);
		}
		return true;
	}

	@Override
	public boolean conflictsWith(ProfileGroup profileGroup) {
		return this.conflictsWithGroup(profileGroup);
	}

	@Override
	public boolean isRemovable() {
		return true;
	}

}
