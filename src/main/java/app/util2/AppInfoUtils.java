/*
 * Gathers static helpers for package and platform details: target SDK level, app label and version
 * name, a start-service call that first checks the intent resolves, a conditional
 * security-provider install, and storing a console version. Each lookup catches package-manager
 * failures and returns 0, null or an empty string instead of throwing. The flag and version
 * helpers use the SDK context's default storage, so they need that context to be set up first.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.sdk.context.SdkContextHolder;
import com.google.android.gms.security.ProviderInstaller;

public class AppInfoUtils {
    public static final String TAG = "d.a.c1.g";

    public static int getTargetSdkVersion(@NonNull Context context) {
        // A null context gives 0, the same value as a package the manager cannot find.
        if (context == null) {
            return 0;
        }
        Context applicationContext = context.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        try {
            return packageManager.getApplicationInfo(applicationContext.getPackageName(), 0).targetSdkVersion;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0;
        }
    }

    public static ComponentName startServiceSafely(Context context, Intent intent) {
        // Starting is attempted only when some service resolves for the intent; otherwise, or when
        // the start throws, the result is null.
        if (context.getPackageManager().resolveService(intent, 0) != null) {
            try {
                return context.startService(intent);
            } catch (Exception e) {
                Logger2.error(TAG, "Exception startService ", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the app's label for the given package, or "" when the manager, the application info
     * or the label is missing, or when any step throws.
     */
    public static String getAppLabel(Context context, String packageName) {
        String label;
        ApplicationInfo applicationInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            CharSequence charSequence = null;
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } else {
                applicationInfo = null;
            }
            if (applicationInfo != null) {
                charSequence = packageManager.getApplicationLabel(applicationInfo);
            }
            if (charSequence != null) {
                label = (String) charSequence;
            } else {
                label = null;
            }
            if (label != null && label.length() > 0) {
                return label;
            }
            return "";
        } catch (Exception e) {
            Logger2.info(" getPackageId().", e);
            return "";
        }
    }

    public static void installProviderIfNeeded(Context context, ProviderInstaller.ProviderInstallListener providerInstallListener) {
        // The install runs unless the stored flag is set to false; with no value stored the
        // default of true means the provider is installed.
        if (SdkContextHolder.getContext().getDefaultStorage().getBoolean("playservices_version_check_required", true)) {
            ProviderInstaller.installIfNeededAsync(context, providerInstallListener);
        }
    }

    public static void saveConsoleVersion(String consoleVersion) {
        // Null or empty values are ignored, so a stored version is never overwritten with blank
        // text.
        if (!TextUtils.isEmpty(consoleVersion)) {
            SdkContextHolder.getContext().getDefaultStorage().edit().putString("console_version", consoleVersion).apply();
        }
    }

    public static String[] getTrustedPackageNames() {
        // A new array is built on each call, so a caller changing its entries does not affect
        // other callers.
        return new String[]{"com.lanrilor.browser", "com.lanrilor.email", "com.lanrilor.contentlocker", "com.lanrilor.chat", "com.lanrilor.androidvideo", "com.lanrilor.vpn", "com.lanrilor.tunnel", "com.lanrilor.lockdown.launcher", "com.lanrilor.notebook", "com.lanrilor.vmsend", "com.lanrilor.androidagent", "com.boxer.email", "com.lanrilor.vmworkspace", "com.socialcast", "com.vmware.view.client.android", "com.lanrilor.sso", "com.lanrilor.cards", "com.vmware.folio", "com.bradaria.peoplesearch", "com.vmware.verify", "com.lanrilor.greetings", "com.bradaria.pivd", "com.vmware.wayo"};
    }

    public static String getSdkVersion() {
        // Only the snapshot suffix is removed, leaving the release number.
        return "20.10.3.37-SNAPSHOT".replace("-SNAPSHOT", "");
    }

    /**
     * An unknown package is logged and, like a missing or empty version name, gives "".
     */
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo packageInfo;
        String versionName;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info(" getPackageId().", e);
            packageInfo = null;
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        } else {
            versionName = null;
        }
        if (versionName != null && versionName.length() > 0) {
            return versionName;
        }
        return "";
    }
}
