/*
 * Holds one profile: its name, identifier (also its record key), removal and persist settings,
 * status code, geofences and the payload groups it carries. toContentValues flattens the profile
 * into the stored columns, while toJson nests each group's own toJson output under "groups". Gson
 * reads and writes the exposed fields under their profile_* keys. Geofences are created lazily by
 * addGeoFence, so readers should go through getGeoFences or hasGeoFences, which both handle a null
 * list.
 */
package app.profile2;

import android.content.ContentValues;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

import app.certificates.ContentRecord;
import app.certificates.GeoPostRecord;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile implements ContentRecord, Cloneable
{
    /**
     * Columns for querying stored profiles; toContentValues writes every one of them except _ID.
     */
    public static final String[] PROJECTION_COLUMNS = new String[] {
            BaseColumns._ID,
            "name",
            "uniqueId",
            "allowRemoval",
            "allowPersist",
            "removalPassword",
            "sttsId"
    };

    /**
     * Replaced wholesale by setPayloads; addPayload appends under the object lock and ignores null
     * groups.
     */
    @com.google.gson.annotations.SerializedName("profile_payloads")
    @Expose
    public Vector<ProfileGroup> payloads = new Vector<>();

    @com.google.gson.annotations.SerializedName("profile_name")
    @Expose
    public String name;
    @com.google.gson.annotations.SerializedName("profile_identifier")
    @Expose
    public String identifier;
    /**
     * Stays null until addGeoFence adds the first fence or Gson fills it.
     */
    @com.google.gson.annotations.SerializedName("profile_geo_fences")
    @Expose
    public ArrayList<GeoPostRecord> geoFences;

    /**
     * Kept as a string and written as-is to the allowRemoval column.
     */
    @com.google.gson.annotations.SerializedName("profile_allow_removal")
    @Expose
    public String allowRemoval = "";
    @com.google.gson.annotations.SerializedName("profile_geo_password")
    @Expose
    public String geoPassword;
    /**
     * Stored as the text "allowPersist" when true and as an empty string when false.
     */
    @com.google.gson.annotations.SerializedName("profile_geo_persist")
    @Expose
    public boolean persist = false;
    /**
     * Final, so in code only the constructor sets it; toContentValues writes it to the sttsId
     * column.
     */
    @com.google.gson.annotations.SerializedName("profile_geo_status")
    @Expose
    public final int status;
    @com.google.gson.annotations.SerializedName("profile_package_name")
    @Expose
    public String packageName = "";

    /**
     * removalSetting becomes allowRemoval and password becomes geoPassword; payloads start as an
     * empty vector and geoFences as null.
     */
    public Profile(final String name, final String identifier, final String removalSetting, final String password, final int status, final boolean persist)
    {
        this.name = name;
        this.identifier = identifier;
        this.allowRemoval = removalSetting;
        this.geoPassword = password;
        this.status = status;
        this.persist = persist;
    }

    /**
     * Set by the profile manager for one added profile whose notification is to be held back.
     */
    public boolean suppressNotify;

    public void setSuppressNotify(boolean suppressNotify)
    {
        this.suppressNotify = suppressNotify;
    }

    public void setPayloads(Vector<ProfileGroup> groups)
    {
        this.payloads = groups;
    }

    public final void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    @NonNull
    public Vector<ProfileGroup> getPayloads()
    {
        return payloads;
    }

    /**
     * Object.clone copies field references, so the clone shares the same payloads vector and
     * geoFences list with this profile.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName()
    {
        return name;
    }

    public final String getPackageName() { return packageName; }

    public String getGeoPassword()
    {
        return geoPassword;
    }

    public final int getStatus() { return status; }

    @Deprecated
    public final String getIdentifier() { return this.identifier; }

    public boolean hasGeoFences()
    {
        // False both for a null list and for an empty one.
        return geoFences != null && geoFences.size() > 0;
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("name", this.getName());
        values.put("uniqueId", toKey());
        values.put("allowRemoval", getAllowRemoval());
        // For example, persist true stores "allowPersist" and persist false stores "".
        values.put("allowPersist", isPersist() ? "allowPersist" : "");
        values.put("removalPassword", getGeoPassword());
        values.put("sttsId", getStatus());
        return values;
    }

    /**
     * @return the profile identifier, used as its unique key
     */
    @NonNull
    @Override
    public String toKey()
    {
        return identifier;
    }

    public boolean isPersist()
    {
        return persist;
    }

    public String getAllowRemoval()
    {
        return allowRemoval;
    }

    public ArrayList<GeoPostRecord> getGeoFences()
    {
        // When no fences exist, a new empty list is returned but not kept, so adding to it does
        // not change the profile; use addGeoFence instead.
        return geoFences == null ? new ArrayList<>() : geoFences;
    }

    public synchronized void addPayload(ProfileGroup group) {
        if (group != null) {
            payloads.add(group);
        }
    }

    public void setPersist(boolean persist)
    {
        this.persist = persist;
    }

    public void addGeoFence(String coords) {
        // Null or empty coordinates are ignored; each fence is tagged with this profile's
        // identifier.
        if (coords != null && coords.length() != 0) {
            if (this.geoFences == null) {
                this.geoFences = new ArrayList<>();
            }

            this.geoFences.add(new GeoPostRecord(this.identifier, coords));
        }
    }

    public JSONObject toJson()
    {
        JSONObject profileJson = new JSONObject();
        try
        {
            JSONArray groupsSettingsJson = new JSONArray();
            // Each group serializes itself, and the array keeps the order of payloads.
            for( ProfileGroup group : payloads)
            {
                groupsSettingsJson.put(group.toJson());
            }

            profileJson.put("uuid", this.toKey());
            profileJson.put("name", this.getName());
            profileJson.put("groups", groupsSettingsJson);

        }
        catch( JSONException e )
        {
            // On a JSONException the object is returned with whatever keys were put before the
            // failure.
            e.printStackTrace();
        }

        return profileJson;
    }

    public String toJsonString()
    {
        return toJson().toString();
    }

    @Override
    public String toString() {
        return "Profile{" +
                "mGroups=" + payloads +
                ", mName='" + name + '\'' +
                ", mIdentifier='" + identifier + '\'' +
                ", mGeoFences=" + geoFences +
                ", mAllowRemoval='" + allowRemoval + '\'' +
                ", mProfileRemovalPassword='" + geoPassword + '\'' +
                ", mPersist='" + persist + '\'' +
                ", mSttsId=" + status +
                '}';
    }

}
