/*
 * Reports on Google Play services with two static helpers: one reads the installed package's
 * version code, and the other asks GoogleApiAvailability for a status code, logs it, and maps it
 * to yes or no.
 */
package app.playstore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.util2.Logger2;

public class PlaystoreUtility {


    public static int getPlayServicesVersion(Context context) {
        // -1 stays as the result when the lookup throws NameNotFoundException, that is, when the
        // package is not installed.
        int version = -1;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("PlaystoreUtility", "Couldn't get play services version", e);
        }
        return version;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int result = availability.isGooglePlayServicesAvailable(context);
        Logger2.info("PlaystoreUtility", "isGoogleServiceAvailable --> " + result);
        // Only missing, invalid and disabled count as unavailable, so any other code, such as
        // SERVICE_VERSION_UPDATE_REQUIRED, still returns true.
        return result != ConnectionResult.SERVICE_MISSING &&
                result != ConnectionResult.SERVICE_INVALID &&
                result != ConnectionResult.SERVICE_DISABLED;
    }
}
