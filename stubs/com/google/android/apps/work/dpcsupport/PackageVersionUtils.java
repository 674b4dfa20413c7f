/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for a member of the Google DPC support library, which no registry serves: the installed
 * versions of the Play Store and Play services, read from the PackageManager.
 */
public class PackageVersionUtils {

    static final String PLAY_STORE_PACKAGE = "com.android.vending";
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private final Context context;

    public PackageVersionUtils(Context context) {
        this.context = context;
    }

    public boolean isPlayStoreInstalled() {
        return versionCode(PLAY_STORE_PACKAGE) >= 0;
    }

    public boolean isPlayServicesInstalled() {
        return versionCode(PLAY_SERVICES_PACKAGE) >= 0;
    }

    /** The Play Store is recent enough for work accounts. */
    public boolean isPlayStoreVersionCompatible() {
        return isPlayStoreUpToDate(WorkingEnvironmentOptions.Builder.DEFAULT_PLAY_STORE_PREFERRED_VERSION);
    }

    /** Play services are recent enough for work accounts. */
    public boolean isPlayServicesVersionCompatible() {
        return isPlayServicesUpToDate(WorkingEnvironmentOptions.Builder.DEFAULT_PLAY_SERVICES_PREFERRED_VERSION);
    }

    public boolean isPlayStoreUpToDate(int preferredVersion) {
        return versionCode(PLAY_STORE_PACKAGE) >= preferredVersion;
    }

    public boolean isPlayServicesUpToDate(int preferredVersion) {
        return versionCode(PLAY_SERVICES_PACKAGE) >= preferredVersion;
    }

    /** The installed version code, -1 when the package isn't installed. */
    long versionCode(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
