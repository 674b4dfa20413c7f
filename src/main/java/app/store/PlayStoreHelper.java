/*
 * Store helper for Google Play. It answers availability by combining the Play services status code
 * with whether the Play Store package is enabled, and it builds market intents for a package.
 * Every package check goes through the application context from AfwApp.
 */
package app.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanrilor.afw.lib.AfwApp;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import app.util2.Logger2;

public class PlayStoreHelper implements StoreHelper {
    @Override
    public boolean isPlayStoreAvailable() {
        // The status is fetched twice, and the store package check runs only when neither fetch
        // reports missing or disabled. Unlike isGmsDevice, this also needs the vending package
        // enabled.
        return (GooglePlayServicesUtil.isGooglePlayServicesAvailable(AfwApp.getAppContext()) != ConnectionResult.SERVICE_MISSING &&
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(AfwApp.getAppContext()) != ConnectionResult.SERVICE_DISABLED && isPackageEnabled("com.android.vending"));
    }

    public final boolean isPackageEnabled(String packageName) {
        boolean enabled;
        try {
            // This reads the enabled flag of the installed ApplicationInfo. A package that is not
            // found is logged and counts as false.
            enabled = AfwApp.getAppContext().getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("Application not found", e);
            enabled = false;
        }
        return enabled;
    }

    /** Google Play services are installed and not disabled. */
    @Override
    public boolean isGmsDevice() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(AfwApp.getAppContext());
        // Only missing or disabled Play services give false, so SERVICE_INVALID or update-required
        // still count as GMS.
        return status != ConnectionResult.SERVICE_MISSING && status != ConnectionResult.SERVICE_DISABLED;
    }

    @Override
    public Intent buildMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
