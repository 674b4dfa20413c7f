package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.lanrilor.afw.lib.AfwApp;

import app.util2.Logger2;

/**
 * Location checks, and the console's "force GPS" setting: when location is off and the user is to
 * be made to turn it on, the location settings are opened.
 */
public final class GpsUtils {
    public static final String TAG = "GpsUtils";

    private GpsUtils() {
    }

    public static boolean hasLocationFeature() {
        return AfwApp.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) AfwApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isLocationEnabled();
    }

    public static void forceEnableGps(boolean enable, boolean userForce) {
        if (!enable || !hasLocationFeature() || isLocationEnabled()) {
            return;
        }
        Logger2.info(TAG, "location is off; user force " + userForce);
        if (userForce) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AfwApp.getAppContext().startActivity(intent);
        }
    }
}
