package app.profile2;

import android.content.ContentValues;

import app.certificates.ContentRecord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProfileSetting class to contain a configuration profile item's information.
 *
 */
public class ProfileSetting implements Comparable<ProfileSetting>, ContentRecord {
    public static final String[] FIELD_NAMES = new String[]{"profileGroupId", "name", "value", "type"};
    @SerializedName("name")
    @Expose
    public final String name;

    @SerializedName("value")
    @Expose
    public final String value;

    @SerializedName("type")
    @Expose
    public final String type;
    @SerializedName("profile_group_fk")
    @Expose
    public final String profileGroupId;

    /**
     * Creates a setting without a profile group.
     *
     * @param name
     * @param value
     */
    public ProfileSetting(String name, String value) {
        // The two-argument form stores a "string" setting with no group id.
        this(name, value, null);
    }

    public ProfileSetting(String name, String value, String profileGroupId) {
        this(name, value, "string", profileGroupId);

    }

    public ProfileSetting(String name, String value, String type, String profileGroupId) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.profileGroupId = profileGroupId;
    }

    /**
     * Returns the value of the setting as a boolean.
     *
     * @return The boolean value of the setting.
     * @throws DataFormatException if the value is neither "true" nor "false".
     */
    public final boolean getBooleanValue() throws DataFormatException {
        // Throws a NullPointerException when value is null; "TRUE" and "False" are accepted.
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new DataFormatException("The setting is not of the correct format.");
        }
        return value.equalsIgnoreCase("true");
    }

    /**
     * Returns the name of the setting.
     *
     * @return String The name of the setting.
     */
    public final String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the value of the setting as an unformatted string.
     *
     * @return String The unformatted value of the setting.
     */
    public final String getValue() {
        return value;
    }

    /**
     * Returns the JSON formatted object for the profile setting
     *
     * @return the name and value as JSON
     */
    public JSONObject toJson() {
        JSONObject profileSetting = new JSONObject();
        try {
            // Only the value and name go into the JSON; the type and group id are left out.
            profileSetting.put("value", value);
            profileSetting.put("name", name);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return profileSetting;
    }

    /**
     * Stores the ProfileSetting's data in a SQL set of column/value pairs.
     *
     * @return SQL <code>ContentValues</code>
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues uVal = new ContentValues();
        uVal.put("name", getName());
        uVal.put("type", getType());
        // These column names match FIELD_NAMES.
        uVal.put("profileGroupId", profileGroupId);
        uVal.put("value", getValue());
        return uVal;
    }

    @Override
    public String toKey() {
        // The key is the owning group's id, so every setting in a group has the same key.
        return profileGroupId;
    }


    @Override
    public int compareTo(ProfileSetting other) {
        // The order ignores case, so "A" and "a" compare equal; a null name throws.
        return name.compareToIgnoreCase(other.getName());
    }

}
