package app.packages;

import android.content.pm.PackageManager;

/**
 * Install state of a package on this device.
 */
public class PackageInfoHelper {

    public static final int NOT_INSTALLED = 0;
    public static final int INSTALLED = 1;

    public static int getInstallState(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return NOT_INSTALLED;
        }
    }
}
