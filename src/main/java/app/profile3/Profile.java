/*
 * A Gson-mapped profile holding a uuid, a name and an array of ProfileGroup.
 */
package app.profile3;

import java.util.Arrays;
import java.util.List;

public class Profile
{

    @com.google.gson.annotations.SerializedName("uuid")
    public String uuid;

    @com.google.gson.annotations.SerializedName("name")
    public String name;

    @com.google.gson.annotations.SerializedName("groups")
    public ProfileGroup[] groups;

    public List<ProfileGroup> getGroupList()
    {
        // Returns a fixed-size list backed by groups: set writes reach the array, and add or
        // remove throw.
        return Arrays.asList(groups);
    }

    @Override
    public String toString()
    {
        return "Profile{Name='" + name + '\'' + ", Identifier='" + uuid + '\'' + ", Groups=" + Arrays.toString(groups) + '}';
    }
}
