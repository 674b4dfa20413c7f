/*
 * A Gson-mapped group holding a uuid, a type and an array of GroupSetting, with equality based on
 * settings and type.
 */
package app.profile3;

import java.util.Arrays;
import java.util.List;

public class ProfileGroup
{

    @com.google.gson.annotations.SerializedName("uuid")
    public String uuid;

    @com.google.gson.annotations.SerializedName("type")
    public String type;

    @com.google.gson.annotations.SerializedName("settings")
    public GroupSetting[] settings;

    public List<GroupSetting> getSettingList()
    {
        // Fixed-size list view backed by the settings array.
        return Arrays.asList(settings);
    }


    public String getType()
    {
        return type;
    }

    public String getUuid()
    {
        return uuid;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares settings element by element and in order with GroupSetting.equals, plus type.
        // The uuid is not compared, so groups with different ids can be equal.
        return Arrays.equals(settings, ((ProfileGroup)obj).getSettingList().toArray()) && type.equals(((ProfileGroup) obj).getType());
    }

    @Override
    public String toString()
    {
        return "ProfileGroup{" + "Id=" + uuid + ", Type='" + type + '\'' + ", Settings={" + Arrays.toString(settings) +
               '}' + '}';
    }

}
