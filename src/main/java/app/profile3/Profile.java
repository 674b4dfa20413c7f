package app.profile3;

import java.util.Arrays;
import java.util.List;

public class Profile
{

    @d.c.e.u.c_2("uuid")
    public String uuid;

    @d.c.e.u.c_2("name")
    public String name;

    @d.c.e.u.c_2("groups")
    public ProfileGroup[] groups;

    /**
     * The list is backed by the groups array, so a null array throws, and set writes reach the
     * array.
     */
    public List<ProfileGroup> getGroupList()
    {
        return Arrays.asList(groups);
    }

    @Override
    public String toString()
    {
        return "Profile{Name='" + name + '\'' + ", Identifier='" + uuid + '\'' + ", Groups=" + Arrays.toString(groups) + '}';
    }
}
