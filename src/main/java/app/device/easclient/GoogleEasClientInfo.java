/*
 * Client info for the two packages in PACKAGE_NAMES, reporting the device UID only when a matching
 * profile group exists.
 */
package app.device.easclient;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;

import app.db2.ProfileDbAdapter;
import app.wifi.policy.WifiConfigurer;
import app.profile2.ProfileGroup;

public class GoogleEasClientInfo extends EasClientInfo {
    public static final String[] PACKAGE_NAMES = {"com.google.android.apps.work.pim", "com.google.android.gm"};
    public static final EasClientInfoRegistry.Factory FACTORY = new EasClientInfoRegistry.Factory() {
        @Override
        public EasClientInfo create(Context context, String packageName, WifiConfigurer wifiConfigurer) {
            return new GoogleEasClientInfo(context, packageName);
        }
    };

    public GoogleEasClientInfo(Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    public String getClientId() {
        // Each group type is lowercased and checked for either package name, whichever package
        // this instance holds, so both packages get the same id or both get null.
        for (ProfileGroup group : ProfileDbAdapter.getInstance().getAllGroups()) {
            if (group.getType().toLowerCase().contains("com.google.android.gm")
                    || group.getType().toLowerCase().contains("com.google.android.apps.work.pim")) {
                return this.getDeviceUid();
            }
        }
        return null;
    }

    public String getDeviceUid() {
        // Keeps the first 32 characters, which needs a UID at least 32 characters long.
        return LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()).substring(0, 32);
    }
}
