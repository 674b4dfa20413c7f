package app.profile.assigner;

import app.db2.ProfileDbAdapter;
import app.profile2.Profile;

import java.util.List;

/**
 * Assigns profiles to the parent or child instance and keeps their target entries
 * (ProfileAssignerDelegate implements it).
 */
public interface ProfileStore {

    /**
     * Assigns the given profile to its targets.
     *
     * @return the profile this instance applies.
     */
    Profile handleProfileAssignment(Profile profile);

    /**
     * Deletes the target entries of the given profile id.
     */
    void deleteProfileTargetEntries(String profileId);

    /**
     * Removes given profile id.
     */
    void removeProfile(String profileId);

    /**
     * Returns list of stored profiles.
     */
    List<Profile> getAllTargetProfiles(ProfileDbAdapter dbAdapter);
}
