package app.packages;

import android.content.pm.PackageManager;

import com.lanrilor.sdk.SDKManager;

/**
 * Install state of a package on this device, as SDKManager.isPackageInstalled finds it.
 */
public class PackageInfoHelper {

    public static final int NOT_INSTALLED = 0;
    public static final int INSTALLED = 1;

    /**
     * Only two states: any package the SDK does not find counts as NOT_INSTALLED.
     */
    public static int getInstallState(String packageName, PackageManager packageManager) {
        return SDKManager.isPackageInstalled(packageName, packageManager) ? INSTALLED : NOT_INSTALLED;
    }
}
