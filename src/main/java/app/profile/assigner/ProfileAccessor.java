package app.profile.assigner;

/**
 * Api for managing list of installed profiles on the system.
 */
public interface ProfileAccessor {

    /**
     * Applies every group of the given profile again.
     */
    boolean applyProfileGroups(String profileId);

    /**
     * Resets the profile's groups and applies the profile again.
     */
    boolean reapply(String profileId);

    /**
     * Removes given profile.
     */
    void remove(String profileId);

    /** The name that the profile binder calls applyProfileGroups by. */
    default boolean isProfileInstalled(String profileId) {
        return applyProfileGroups(profileId);
    }

    /** The name that the profile binder calls reapply by. */
    default boolean isProfileEnabled(String profileId) {
        return reapply(profileId);
    }
}
