/*
 * Stores and reads links between profiles and geo posts, each row pairing a profile_id with a
 * geopost_id under an integer _id. ProfileDbAdapter clears a profile's links with
 * deleteByProfileId, writes new ones through addGeoPost and reads them back with findByProfileId.
 * getGeoPosts turns a profile's links into GeoPost objects held by a separate GeoPostDbAdapter.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanrilor.bizlib.model.GeoPost;

import app.certificates.ContentRecord;
import app.certificates.GeoPostRecord;
import app.data.provider.GeoPostProfileTable;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class GeoPostDbAdapter2 extends AbstractDbAdapter
{
    /**
     * Built in the constructor and used by getGeoPosts to resolve geopost_id values into GeoPost
     * objects.
     */
    public final GeoPostDbAdapter geoPostStore;

    public GeoPostDbAdapter2(Context context, ProfileDbAdapter profileDbAdapter)
    {
        super(context);
        geoPostStore = new GeoPostDbAdapter(context);
    }

    @Override
    public ContentRecord fromCursor(Uri tableUri, Cursor cursor)
    {
        // Columns are found by name, so the cursor must include _id, profile_id and geopost_id.
        int idColumn = cursor.getColumnIndex("_id");
        int profileIdColumn = cursor.getColumnIndex("profile_id");
        int geoPostIdColumn = cursor.getColumnIndex("geopost_id");
        int id = cursor.getInt(idColumn);
        String profileId = cursor.getString(profileIdColumn);
        String geoPostId = cursor.getString(geoPostIdColumn);
        GeoPostRecord record = new GeoPostRecord(id, profileId, geoPostId);
        return record;
    }

    @Override
    public boolean exists(ContentRecord contentRecord)
    {
        GeoPostRecord record = (GeoPostRecord) contentRecord;
        // A link exists when some row has the same profile_id and geopost_id, whatever its _id.
        Object result = getObject(GeoPostProfileTable.uri, GeoPostRecord.COLUMNS, buildSelector(record));
        return result != null;
    }

    public List<GeoPostRecord> findByProfileId(String profileId)
    {
        SqlWhereClause selector = createFilter("profile_id", profileId);
        return (List<GeoPostRecord>) (List) queryObjectsWhere(GeoPostProfileTable.uri, GeoPostRecord.COLUMNS, selector);
    }

    public final SqlWhereClause buildSelector(GeoPostRecord record)
    {
        // Both ids must match, e.g. profile "p1" with geo post "g9" matches only that pair.
        SqlWhereClause whereClause = new SqlWhereClause(SqlWhereClause.equalCondition("profile_id"), record.profileId);
        whereClause.and(SqlWhereClause.equalCondition("geopost_id"), new String[]{record.geoPostId});
        return whereClause;
    }

    public List<GeoPost> getGeoPosts(String profileId)
    {
        List<GeoPostRecord> profileGeoPosts = findByProfileId(profileId);
        List<GeoPost> geoPosts = new ArrayList<>();
        for (GeoPostRecord captureGeoPost : profileGeoPosts)
        {
            GeoPost geoPost = geoPostStore.getGeoPost(captureGeoPost.geoPostId);
            // Links whose geo post is not found are skipped, so the result can be shorter than the
            // link list.
            if(geoPost != null)
            {
                geoPosts.add(geoPost);
            }
        }

        return geoPosts;
    }

    @Override
    public SqlWhereClause keyFilter(ContentRecord record)
    {
        return new SqlWhereClause(SqlWhereClause.equalCondition("_id"), record.toKey());
    }

    /**
     * Synchronized so the exists check and the insert run as one step per adapter instance; an
     * existing pair is left as it is.
     */
    public synchronized void addGeoPost(GeoPostRecord record)
    {
        Logger2.verbose("AbstractDbAdapter.addObject");
        if (!exists(record))
        {
            insertObject(record, GeoPostProfileTable.uri);
            Logger2.debug("ApplicationDbAdapter.addObject");
        }
    }

    public void deleteByProfileId(String keyVal)
    {
        SqlWhereClause whereClause = createFilter("profile_id", keyVal);
        deleteWhere(whereClause);
    }

    public void deleteWhere(SqlWhereClause whereClause)
    {
        deleteObjects(GeoPostProfileTable.uri, whereClause);
    }
}
