/*
 * Moves geofences saved in a serialized file into the geofence database and reads them back from
 * there. loadGeofences imports a non-empty saved set and then deletes the file. getGeofences runs
 * it before every read and is synchronized, so calls made through it never import concurrently.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.GeoPost;

import app.db2.GeoPostDbAdapter;
import app.profile2.ProfileGroup;
import app.storage3.FileStorage;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public abstract class GeofenceProfileGroup extends ProfileGroup {

	public static void loadGeofences() {
		Serializable object = FileStorage.read("geofence.dat", AfwApp.getAppContext());
		
		if (object == null) {
			return;
		}
		
		if (object instanceof HashSet) {
			@SuppressWarnings("unchecked")
			HashSet<GeoPost> saved = (HashSet<GeoPost>) object;
			
			if (saved.size() > 0) {
				GeoPostDbAdapter geo = new GeoPostDbAdapter(AfwApp.getAppContext());
				
				for (GeoPost g : saved) {
					geo.saveGeoPost(g);
				}
				
				 FileStorage.delete("geofence.dat",AfwApp.getAppContext());
			}
		}
	}

	public static synchronized List<GeoPost> getGeofences() {
		loadGeofences();
		
		GeoPostDbAdapter geo = new GeoPostDbAdapter(AfwApp.getAppContext());
		return geo.getAllGeoPosts();
	}

	protected GeofenceProfileGroup() {
		super(null, null);
	}
}
