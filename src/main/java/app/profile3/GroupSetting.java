/*
 * A Gson-mapped name and value pair, compared by both fields, with a helper that gathers the names
 * of a list.
 */
package app.profile3;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupSetting
{

    @com.google.gson.annotations.SerializedName("value")
    public String value;

    @com.google.gson.annotations.SerializedName("name")
    public String name;

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two settings are equal only when both name and value match.
        return name.equals(((GroupSetting) obj).getName()) && value.equals(((GroupSetting) obj).getValue());
    }

    @Override
    public String toString()
    {
        return "ProfileGroupSettings{" + "value='" + value + '\'' + ", name='" + name + '\'' + '}';
    }

    /**
     * Duplicate names collapse into one entry, and an empty list gives an empty set.
     */
    public static Set<String> namesOf(final List<GroupSetting> settingList)
    {
        final Set<String> names = new HashSet<>();
        for (final GroupSetting setting : settingList) {
            names.add(setting.getName());
        }
        return names;
    }
}
