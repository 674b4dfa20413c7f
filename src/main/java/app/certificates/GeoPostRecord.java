/*
 * Links a profile id to a geo post id as a record that is stored through ContentValues and
 * serialized with Gson. Only fields marked Expose are written, under the JSON names given, which
 * differ from the storage column names.
 */
package app.certificates;

import android.content.ContentValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoPostRecord implements ContentRecord {
    /**
     * Storage column names; "_id" holds rowId, which toContentValues never writes, so the store
     * assigns it.
     */
    public static final String[] COLUMNS = new String[]{ "_id", "geopost_id", "profile_id" };
    @Expose
    @SerializedName("id")
    public final int rowId;
    @Expose
    @SerializedName("profile_id")
    public final String profileId;
    @Expose
    @SerializedName("profile_geo_post_id")
    public final String geoPostId;

    public GeoPostRecord(String profileId, String geoPostId) {
        // A rowId of -1 marks a record not yet stored, so its toKey is "-1".
        this(-1, profileId, geoPostId);
    }

    public GeoPostRecord(int rowId, String profileId, String geoPostId) {
        this.rowId = rowId;
        this.profileId = profileId;
        this.geoPostId = geoPostId;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("profile_id", profileId);
        contentValues.put("geopost_id", geoPostId);
        return contentValues;
    }

    @Override
    public String toKey() {
        // The key is the decimal row id, so records with the same rowId share a key.
        return Integer.toString(rowId);
    }
}
