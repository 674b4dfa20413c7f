/*
 * Acts as the profile factory by checking the type and forwarding creation to the group factory
 * held by the application client. The shorter overloads fill in an empty profile ID, version -1
 * and empty config data before delegating.
 */
package app.profile;

import com.lanrilor.afw.lib.AfwApp;
import app.profile2.ProfileFactory;
import app.profile2.ProfileGroup;

public class ProfileRepository implements ProfileFactory
{
    public static ProfileRepository instance;
    public static ProfileRepository getInstance()
    {
        if (instance == null)
        {
            instance = new ProfileRepository();
        }
        return instance;
    }

    @Override
    public ProfileGroup createProfileGroup(String type)
    {
        return this.createProfile(type, "", -1);
    }

    public ProfileGroup createProfile(String type, String profileID, int version)
    {
        return this.createProfileGroup(type, profileID, version, "");
    }

    @Override
    public ProfileGroup createProfileGroup(String type, String profileID, int version, String configInfo)
    {
        // The second test catches a null type, because equalsIgnoreCase returns false for null.
        // Both null and empty types raise NullPointerException.
        if ("".equalsIgnoreCase(type) || type == null)
        {
            throw new NullPointerException("The passed argument 'type' should not be null or empty.");
        }

        return AfwApp.getAppContext().getClient().getProfileGroupFactory().createProfileGroup(type, profileID, version, configInfo);
    }

    @Override
    public boolean isValidGroup(ProfileGroup group)
    {
        return group.isRemovable();
    }
}
