/*
 * Picks the location manager implementation once and caches it in a static field for later calls.
 * The fused manager is chosen only when the client allows the fused location feature, Google Play
 * services reports success, and its installed version code meets a fixed minimum; otherwise the
 * GPS manager is used.
 */
package app.location;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.util2.Reporter;

public final class LocationManagerFactory {

    public static AfwApp context = AfwApp.getAppContext();
    public static LocationManager2 instance;

    /**
     * Synchronized so concurrent first calls build only one instance; later changes to the three
     * conditions do not change the cached choice.
     */
    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            final boolean featureEnabled = context.getClient().isPackageAllowed("enableFusedLocation");
            final boolean hasPlayService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            final boolean validVersionInstalled = isPlayServicesVersionSupported();
            Reporter.info("LocationManagerFactory", "Checking for which Location Manager to provide: "
                    + featureEnabled + " " + hasPlayService + " " + validVersionInstalled);

            instance = (featureEnabled && hasPlayService && validVersionInstalled)
                    ? new FusedLocationManager() : new GpsLocationManager();
        }
        return instance;
    }

    public static boolean isPlayServicesVersionSupported() {
        final PackageManager packageManager = context.getPackageManager();

        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo("com.google.android.gms", 0);
            // Android P and newer read the long version code; older releases fall back to the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode() >= 205016046;
            } else {
                return packageInfo.versionCode >= 205016046;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Reporter.info("LocationManagerFactory", "Could not find Google Play Services package");
            return false;
        }
    }
}
