package app.migration;


import app.oem.lookup.OemServiceLookup;
import app.storage.ProfileDbProvider;
import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

import java.util.List;

/**
 * An abstract implementation of a profile group. Derive from this class
 * when you need to apply Oem policies, which require the Oem service.
 * If the service is not available, the profiles of the type are not applied.
 *
 */
public abstract class OemProfileGroup extends ProfileGroup {

	/**
	 * Default constructor.
	 *
	 * @param displayName The display name for profile group, used in the UI
	 * @param type The type of profile group
	 */
	public OemProfileGroup(final String displayName, final String type) {
		super(displayName, type);
	}

	/**
	 * Constructor.
	 *
	 * @param displayName The display name for profile group, used in the UI
	 * @param type The type of profile group
	 * @param payloadUuid The UUID of the profile group
	 * @param status The last status given for this profile group by the server
	 * @param groupUuid The UUID of the profile group itself
	 */
	public OemProfileGroup(final String displayName,
                              final String type, final String payloadUuid, final int status, final String groupUuid) {
		super(displayName, type, payloadUuid, status, groupUuid);
	}

	/**
	 * Checks whether the Oem service is available.
	 *
	 * @return true if the Oem service is available
	 */
	public final boolean isOemServiceAvailable() {
		return OemServiceLookup.isOemAdminInstalled();
	}

	@Override
	public boolean isApplicable() {

		// Read before the service check so every filtered group of this type can be marked.
		List<ProfileGroup> profileGroups = ProfileDbProvider.getProfileDbAdapter().getFilteredProfilesOfType(getType(), true);

		// Without the OEM service, every group is set to status 4 and applyOemSettings is never
		// called.
		if(!isOemServiceAvailable()){
			// move the profiles to not applied status
			Logger2.info("OemProfileGroup", "Oem Service is not available. " + getType() + " profile not applied.");
			ProfileDbAdapter profileDbAdapter = ProfileDbProvider.getProfileDbAdapter();
			for (ProfileGroup profileGroup : profileGroups) {
				profileDbAdapter.setGroupStatus(profileGroup.getGroupUuid(), 4);
			}

			return false;
		}

		return applyOemSettings();

	}

	/**
	 * Call the AgentClient API's for OEM and update the profile status.
	 * @return the result of applying the settings
	 */
	public abstract boolean applyOemSettings();

}
