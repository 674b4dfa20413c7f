package app.tunnel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.sdkinfo.WsLog;

public class TunnelInfo {

    public static final String TAG = "d.a.e1.o1.v.a";
    public Context context;

    public TunnelInfo(Context context) {
        this.context = context;
    }


    /**
     *
     * Retrieve the tunnel version
     * @return String  tunnel version
     */
    public final String getTunnelVersion() {
        Context appContext = context;
        // Stays empty when the tunnel package is missing, which isVersionSupported treats as
        // unsupported.
        String version = "";
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo("com.lanrilor.tunnel", 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            WsLog.logWarning(TAG,"Package not found.",e);
        }
        return version;
    }

    /**
     * Find tunnel label
     * @return Tunnel label
     */
    public String getTunnelLabel() {
        PackageManager pm = context.getPackageManager();
        try {
            final ApplicationInfo info = pm.getApplicationInfo("com.lanrilor.tunnel", PackageManager.GET_META_DATA);
            if (info == null) {
                return null;
            }

            CharSequence label = pm.getApplicationLabel(info);
            // Returns null rather than throwing when the package is absent or has no label.
            return (label == null) ? null : label.toString();
        } catch (final PackageManager.NameNotFoundException e) {
            WsLog.logInfo(TAG, "Tunnel not installed");
            return null;
        }
    }

    /**
     * Check whether tunnel version is equal to or greater than the required version.
     *
     * @return true if tunnel version is equal or higher than the minimum supported version
     */
    public boolean isTunnelVersionSupported() {
        return isVersionSupported(this.getTunnelVersion());
    }

    public final boolean isVersionSupported(String version) {
        // an empty version means the tunnel app is not installed
        if (version == null || version.isEmpty()) {
            return false;
        }
        // Supported means at least 3.3, for example "3.3" gives 0 and "4.0" gives 1.
        try {
            return this.compareVersions(version, "3.3") >= 0;
        } catch (NumberFormatException e) {
            // a version that cannot be parsed is treated as unsupported
            WsLog.logWarning(TAG, "Unparsable tunnel version.", e);
            return false;
        }
    }

    public final int compareVersions(String versionA, String versionB) {
        String[] vals1 = versionA.split("\\.");
        String[] vals2 = versionB.split("\\.");
        int i = 0;

        while(i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            ++i;
        }

        // After the shared equal prefix, the first differing segment is compared by its leading
        // digits, so "3.10" is newer than "3.3" and "3.4-beta" counts as 3.4; if one runs out, the
        // longer wins, so "3.3.1" beats "3.3". A segment without leading digits throws
        // NumberFormatException.
        return i < vals1.length && i < vals2.length?Integer.signum(Integer.valueOf(vals1[i].replaceFirst("\\D.*", "")).compareTo(Integer.valueOf(vals2[i].replaceFirst("\\D.*", "")))):Integer.signum(vals1.length - vals2.length);
    }
}
