package app.profile;

import app.profile2.ProfileGroup;

/**
 * Creates the profile group that handles a payload type.
 */
public interface ProfileObserver {
    ProfileGroup createProfileGroup(String type, String profileID, int version, String data);
}
