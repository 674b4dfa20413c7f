/*
 * Stores and reads geographic post records in one provider table through AbstractDbAdapter's
 * helpers, keyed by the post's uuid. fromCursor decodes rows into GeoPost objects, while exists
 * and keyFilter both match on the uuid taken from the record's toKey.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.certificates.ContentRecord;
import app.data.provider.GeoPostTable;

import com.lanrilor.bizlib.model.GeoPost;

import java.util.List;

/**
 * Manage geo post db. 
 */
public class GeoPostDbAdapter extends AbstractDbAdapter {

    public GeoPostDbAdapter(Context initContext) {
        super(initContext);
    }

    @Override
    public ContentRecord fromCursor(Uri uri, Cursor c) {
        int uuidIndex = c.getColumnIndex("uuid");
        int nameIndex = c.getColumnIndex( "name");
        int longitudeIndex = c.getColumnIndex("longitude");
        int latitudeIndex = c.getColumnIndex("latitude");
        int radiusIndex = c.getColumnIndex("radius");
        int occupiedIndex = c.getColumnIndex("occupied");
        int deltaIndex = c.getColumnIndex("delta");


        String uuid = c.getString(uuidIndex);
        String name = c.getString(nameIndex);
        double longitude = c.getDouble(longitudeIndex);
        double latitude = c.getDouble(latitudeIndex);
        double radius = c.getDouble(radiusIndex);
        // Both flags read as true only for a stored 1.
        boolean occupied = c.getInt (occupiedIndex) == 1;
        boolean delta = c.getInt(deltaIndex) == 1;

        return new GeoPost(uuid, name, longitude, latitude, radius, occupied, delta);
    }

    @Override
    public boolean exists(ContentRecord record) {
        // Existence means reading the row whose uuid equals the record's key.
        String uuid = record.toKey();
        SqlWhereClause where = createFilter( "uuid", uuid );
        ContentRecord ret = getObject( GeoPostTable.uri, GeoPost.columnNames, where);
        return ret != null;
    }

    @Override
    public SqlWhereClause keyFilter(ContentRecord record) {
        SqlWhereClause where = new SqlWhereClause(SqlWhereClause.equalCondition( "uuid"),
                record.toKey());
        return where;
    }

    public synchronized void saveGeoPost( GeoPost post ) {
        saveObject(post, GeoPostTable.uri);
    }

    public GeoPost getGeoPost( String uuid ) {
        String[] columnsToUse = GeoPost.columnNames;
        SqlWhereClause where = createFilter( "uuid", uuid );
        return (GeoPost)this.getObject(GeoPostTable.uri, columnsToUse, where);
    }

    public List<GeoPost> getAllGeoPosts() {
        // Reads every row with the GeoPost columns and casts the records, relying on fromCursor
        // building GeoPost objects.
        List<GeoPost> returnVal = (List<GeoPost>)(Object)queryObjects( GeoPostTable.uri, GeoPost.columnNames );
        return returnVal;
    }
}
