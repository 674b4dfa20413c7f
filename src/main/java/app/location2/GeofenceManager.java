package app.location2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.lanrilor.bizlib.model.GeoPost;

import app.db2.GeoPostDbAdapter;
import app.util2.Logger2;

import java.util.List;

/**
 * Geofencing of the app: with the location permission, the device's last known location is checked
 * against the geofences that the console assigned; a device outside all of them, or one whose user
 * refuses the location permission, is outside the geofence.
 */
public final class GeofenceManager {

    private static final String TAG = "GeofenceManager";
    /** Request code of the location permission request; the activity hands its result back. */
    public static final int PERMISSION_REQUEST = 500;

    private static GeofenceManager instance;

    /**
     * The instance holds no state, so sharing it carries nothing between activities.
     */
    public static synchronized GeofenceManager getInstance() {
        if (instance == null) {
            instance = new GeofenceManager();
        }
        return instance;
    }

    public void startMonitoring(Activity activity) {
        // Without the permission nothing is checked now. The check runs when the activity passes
        // the permission result to handleLocationState.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
            return;
        }
        // fromPermissionRequest is false because the permission was already held.
        handleLocationState(true, activity, false);
    }

    /**
     * @param permissionGranted whether the app may read the location
     * @param fromPermissionRequest whether this answers the permission request of startMonitoring
     */
    public void handleLocationState(boolean permissionGranted, Activity activity, boolean fromPermissionRequest) {
        // A refusal counts as outside the geofence, as the class rule says.
        if (!permissionGranted) {
            Logger2.info(TAG, "location permission refused" + (fromPermissionRequest ? " by the user" : ""));
            notifyGeofenceOutside();
            return;
        }
        Location location = lastKnownLocation(activity);
        // With no fix from either provider, neither inside nor outside is reported, so the device
        // is not flagged until a location is known.
        if (location == null) {
            Logger2.info(TAG, "no location known yet");
            return;
        }
        // The geofences are read from the database again on each check.
        if (!isInside(location, new GeoPostDbAdapter(activity.getApplicationContext()).getAllGeoPosts())) {
            notifyGeofenceOutside();
        }
    }

    public void notifyGeofenceOutside() {
        Logger2.warn(TAG, "device is outside the geofence");
    }

    /** Inside when no geofence is assigned, or when the location lies within one of them. */
    static boolean isInside(Location location, List<GeoPost> geofences) {
        // A null or empty list means no geofence is assigned, so every location is inside.
        if (geofences == null || geofences.isEmpty()) {
            return true;
        }
        // distanceBetween writes the distance in metres into distance[0]. One array is reused for
        // every fence.
        float[] distance = new float[1];
        for (GeoPost fence : geofences) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), fence.latitude, fence.longitude, distance);
            // The boundary counts as inside. With radius 100, a point 100 m away passes, and one
            // 100.5 m away fails for this fence.
            if (distance[0] <= fence.radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * The permission is not checked here; callers reach this only through handleLocationState with
     * permissionGranted true.
     */
    @SuppressWarnings("MissingPermission")
    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // A GPS fix wins, and the network fix is used only when GPS has none. Either may be old.
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
