/*
 * Reads the application's manifest meta-data bundle and answers boolean lookups from it, falling
 * back to an empty bundle when the package lookup fails or no meta-data is declared.
 */
package app.appwrapper2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.credential.logging.Logger;

public final class AppMetaData {

    public static Bundle getAppMetaData(Context context) {
        Bundle bundle = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppInfoReader", "error while getting app meta data");
        }
        // Bundle.EMPTY stands in for null so getBooleanMetaData can query keys directly, and a
        // missing key then reads as false.
        return bundle == null ? Bundle.EMPTY : bundle;
    }

    public static boolean getBooleanMetaData(Context context, String key) {
        Bundle bundle = getAppMetaData(context);
        return bundle.getBoolean(key);
    }
}
