package app.profile.assigner;

/**
 * Api for managing list of installed profiles on the system.
 */
public interface ProfileAccessor {

    /**
     * @return if the profile has been installed.
     */
    boolean isProfileInstalled(String profileId);

    /**
     * Queries if the profile is enabled.
     */
    boolean isProfileEnabled(String profileId);

    /**
     * Removes given profile.
     */
    void remove(String profileId);
}
