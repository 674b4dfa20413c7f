package appwrapper.profile;

import com.lanrilor.afw.lib.AfwApp;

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
 * Profile group for network access, stored under the "NetworkAccessV2" type.
 */
public class NetworkAccessProfileGroup extends ProfileGroup{
	public NetworkAccessProfileGroup(final String groupUuid, final int status, final String profileUuid) {
		super("Network Access", "NetworkAccessV2", groupUuid, status, profileUuid);
	}

	@Override
	public boolean canApply(Profile profile) {
		// The loop only breaks early and changes nothing, so this method always returns true.
		for(ProfileGroup profileGroup : profile.getPayloads()){
			if(profileGroup instanceof NetworkAccessProfileGroup){
				break;
			}
		}
		return true;
	}

	@Override
	public boolean isApplicable() {
			// Applies every pending group of this type, not only this instance.
			return applyNetworkAccess("NetworkAccessV2");
	}

	@Override
	public boolean isDuplicateOf(ProfileGroup profileGroup) {
		ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();
		// Removal hook: deletes the app wrapper rows for the removed group's profile id.
		String profileId = profileDbAdapter.getProfileId(profileGroup.getGroupUuid()); 
		Logger2.verbose("AppwrapperNetworkAccess : groupRemoved id : " + profileId);
		// Delete existing profile data for the application database
		AppWrapperUtility.deleteProfileData(profileId);
		return true;
	}

	@Override
	public String getDescription() {
		return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_network_profile_name);
	}

	@Override
	public CharSequence getDisplayName() {
		return AfwApp.getAppContext().getResources().getString(StringResources.app_wrapper_network_profile_description);
	}
	
	/**
	 * Applies every pending network access group of the given type.
	 */
	public static boolean applyNetworkAccess(final String groupVersion){
		// Groups with status 1 are skipped and each applied group is set to 1, so repeated calls
		// apply it once.
		ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getInstance();		
		List<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(groupVersion);

		for(ProfileGroup group : profileGroups){
			// We may have already parsed this one, no need to include it again.
			if(group.getStatus() == 1){
				continue;
			}
			String packageID = null;
			String ssids = "";
			boolean isEnabledNetworkAccess = false;
			int cellularNetworkAccessInt = 0;
			int wifiNetworkAccessInt = 0;
			for(ProfileSetting setting : group.getSettings()){
				String attributeName = setting.getName();
				// Retrieve the NetworkAccessEnabled information into the policy's configuration setting.
				if(attributeName.equalsIgnoreCase("EnableNetworkAccess")){
					isEnabledNetworkAccess = Boolean.parseBoolean(setting.getValue());
				}
				// Retrieve what the Cellular Network Access was set to
				if(attributeName.equalsIgnoreCase("AllowCellularConnection")){					
					// The setting is shifted down by one, and a result below zero maps to 2; for
					// example "1" gives 0, "3" gives 2 and "0" gives 2. A non-numeric value throws
					// NumberFormatException.
					cellularNetworkAccessInt = Integer.parseInt(setting.getValue()) - 1;
					if(cellularNetworkAccessInt < 0)cellularNetworkAccessInt=2;
				}
				// Retrieve what the Wifi Network Access was set to
				if(attributeName.equalsIgnoreCase("AllowWiFiConnection")){
					// Also shifted down by one, but a result below zero maps to 0, not 2 as for
					// cellular; for example "0" or "1" gives 0.
					wifiNetworkAccessInt = Integer.parseInt(setting.getValue())-1;
					if(wifiNetworkAccessInt<0)wifiNetworkAccessInt=0;
				}
				// Retrieve the Package ID
				if(attributeName.equalsIgnoreCase("packageid")){
					packageID = setting.getValue();
				}
				//Retrieve the SSID
				if(attributeName.equalsIgnoreCase("AllowedSSIDs")){
					ssids = setting.getValue();
				}
			}
			// Without an explicit package id, fall back to the non-branded app package.
			if(packageID == null || packageID.trim().length() == 0){
			// A null, empty or whitespace-only package id falls back to the non-branded app
			// package.
			packageID = AfwApp.getAppContext().getNonBrandedAppPackageName();
			}
		
			//Insert the Network Access policy into the application database.
			AppWrapperUtility.saveNetworkAccess(packageID,
					profileDbAdapter.getProfileId(group.getGroupUuid()),
						isEnabledNetworkAccess,
						cellularNetworkAccessInt,
						wifiNetworkAccessInt,
						ssids);
			// Store that we have processed this profile group.
			profileDbAdapter.setGroupStatus(group.getGroupUuid(), 1);
		}
		return true;
	}

	@Override
	public boolean conflictsWith(ProfileGroup profileGroup) {
		// Conflict checking is left entirely to the base class.
		return this.conflictsWithGroup(profileGroup);
	}

	@Override
	public boolean isRemovable() {
		return true;
	}
}
