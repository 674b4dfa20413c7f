/*
 * Builds profile groups for a type, optionally with uuid, status and owning profile uuid, and
 * checks child groups.
 */
package app.profile2;

/**
 * Creates profile groups.
 */
public interface ProfileFactory
{
    ProfileGroup createProfileGroup(String type);

    ProfileGroup createProfileGroup(String type, String uuid, int status, String profileUuid);

    boolean isValidGroup( ProfileGroup childGroup );
}
