package app.profile.assigner;

import app.db2.ProfileDbAdapter;
import app.profile2.Profile;

import java.util.List;

/**
 * Keeps the stored profiles and the set of profile ids that have been added.
 */
public interface ProfileStore {

    /**
     * Saves given profile.
     *
     * @return the stored profile.
     */
    Profile saveProfile(Profile profile);

    /**
     * Adds given profile id.
     */
    void addProfile(String profileId);

    /**
     * Removes given profile id.
     */
    void removeProfile(String profileId);

    /**
     * Returns list of stored profiles.
     */
    List<Profile> listProfiles(ProfileDbAdapter dbAdapter);
}
